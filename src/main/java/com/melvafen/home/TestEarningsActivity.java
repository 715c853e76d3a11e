/*
 * Shows an estimate of earnings for a car and lets the user change the inputs to that estimate.
 * The screen starts with the brand, type, style, mileage bucket and ad-position codes from the
 * launching Intent and shows them. It then sends them through NetworkUtil.TestYearIncome under
 * request key 564564. apiOnSuccess turns the response into a rounded total and a per-day figure.
 * Picking a mileage, a set of paste positions or a new type calls getData again. The non-empty fg
 * from the paste dialog replaces ADLocation for requests and for the ApplyJoinActivity launch.
 */
package com.melvafen.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.StyleListModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.TestEarningsParsing;
import com.melvafen.util.Util;
import com.melvafen.view.CommonRemDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***
 * 车辆收益测试界面
 */
public class TestEarningsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the brand picker's result from the type picker's result in
     * onActivityResult.
     */
    private static final int OBTAIN_CAR_NAME = 123456;
    private static final int OBTAIN_CAR_TYPE = 456789;
    private String car_id;
    private String car_type_id;
    private String car_name;
    private String car_type_name;
    private ImageButton left_btn, right_btn;
    private RelativeLayout brand_layout, type_layout, mil_layout, paste_layout;
    private TextView center_title, car_brand, car_type, test_earnings_car_mil_tv, car_paste_position,
            shoyi, day_yield_tv;
    private Button share_btn, apply_btn;
    private Intent intent;
    /**
     * Built with this activity as its owner; apiOnSuccess switches on the same key 564564 that
     * getData passes to TestYearIncome.
     */
    private NetworkUtil util = new NetworkUtil(this);
    private List<StyleListModel> list = new ArrayList<StyleListModel>();
    /**
     * fg holds the "##"-joined indices ticked in the paste dialog, such as "0##2". When it is not
     * empty it overwrites ADLocation in getData and before the apply launch.
     */
    String fg, ADLocation;
    /**
     * Upper bound of the monthly mileage range as a string ("100", "300", "500" or "1000").
     * InItView and ShowDialog map it to and from the labels in mStrings.
     */
    String mil;
    private AlertDialog dialog;
    /**
     * One checked flag per paste position, indexed 0 to 2 in the same order the codes are decoded.
     */
    ArrayList<Boolean> dialoglist;
    /**
     * Only InItView fills these label fields; the paste dialog's finish listener declares local
     * variables with the same names.
     */
    String labels = "";
    String bodySides = "";
    String rearSides = "";
    String rear = "";
    StringBuffer buffer = new StringBuffer();
    private String car_style_id;
    private String car_style_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_earnings);

        // 获取车辆名称，车辆id
        car_name = getIntent().getStringExtra("car_name");
        car_id = getIntent().getStringExtra("car_id");
        car_type_id = getIntent().getStringExtra("car_type_id");
        car_type_name = getIntent().getStringExtra("car_type_name");
        // Unchecked cast of the serialized extra; the list is only carried forward to
        // ApplyJoinActivity.
        list = (List<StyleListModel>) getIntent().getSerializableExtra("list");
        car_style_name = getIntent().getStringExtra("car_style_name");
        car_style_id = getIntent().getStringExtra("car_style_id");
        mil = getIntent().getStringExtra("car_mil");
        ADLocation = getIntent().getStringExtra("ADLocation");
        Log.e("anshuai", "ADLocation=====" + ADLocation);

        // InItView binds shoyi and day_yield_tv before getData sends the request whose success
        // handler writes into them.
        InItTop();
        InItView();
        getData();
    }

    private void InItTop() {
        ViewGroup group = (ViewGroup) findViewById(R.id.test_earnings_top_layout);
        left_btn = (ImageButton) group.findViewById(R.id.left_btn);
        center_title = (TextView) group.findViewById(R.id.center_title);
        left_btn.setOnClickListener(this);
        center_title.setText("测试收益");

    }

    private void InItView() {

        shoyi = (TextView) findViewById(R.id.shoyi);
        day_yield_tv = (TextView) findViewById(R.id.day_yield_tv);

        brand_layout = (RelativeLayout) findViewById(R.id.brand_layout);
        type_layout = (RelativeLayout) findViewById(R.id.type_layout);
        mil_layout = (RelativeLayout) findViewById(R.id.mil_layout);
        paste_layout = (RelativeLayout) findViewById(R.id.paste_layout);

        car_brand = (TextView) findViewById(R.id.car_brand);
        car_type = (TextView) findViewById(R.id.car_type);
        test_earnings_car_mil_tv = (TextView) findViewById(R.id.test_earnings_car_mil_tv);
        car_paste_position = (TextView) findViewById(R.id.car_paste_position);
        share_btn = (Button) findViewById(R.id.share_btn);
        apply_btn = (Button) findViewById(R.id.apply_btn);

        brand_layout.setOnClickListener(this);
        type_layout.setOnClickListener(this);
        mil_layout.setOnClickListener(this);
        paste_layout.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        apply_btn.setOnClickListener(this);
        car_brand.setText(car_name);
        car_type.setText(car_type_name);

        try {
            // A null ADLocation throws here and is caught below, leaving the position text as laid
            // out. Example: "0##2" yields "车身两侧" plus "车尾", six characters, shown as "车身两侧,车尾".
            String[] split = ADLocation.split("##");
            for (int j = 0; j < split.length; j++) {
                Log.e("bell", "split" + split[j]);

                if (split[j].equals("0")) {
                    bodySides = "车身两侧";
                } else if (split[j].equals("1")) {
                    rearSides = "车尾两侧";
                } else if (split[j].equals("2")) {
                    rear = "车尾";
                }
                // Rebuilt on every pass in the fixed order 0, 1, 2, whatever order the codes
                // arrive in; a repeated code only reassigns the same text.
                labels = bodySides + rearSides + rear;
            }

            if (!Util.IsNull(labels)) {
                Log.e("anshuai", "str2=====" + labels);
                // The length identifies the combination, because the two-sided labels are four
                // characters and "车尾" is two. A length of 2 or 4 is a single label, 6 and 8 are
                // two labels, and 10 is all three; commas go after each four-character label.
                if (labels.length() == 2) {
                    car_paste_position.setText(labels);

                } else if (labels.length() == 4) {
                    car_paste_position.setText(labels);
                } else if (labels.length() == 6) {
                    car_paste_position.setText(labels.substring(0, 4) + "," + labels.substring(4, 6));

                } else if (labels.length() == 8) {
                    car_paste_position.setText(labels.substring(0, 4) + "," + labels.substring(4, 8));
                } else if (labels.length() == 10) {
                    car_paste_position.setText(labels.substring(0, 4) + "," + labels.substring(4, 8)
                            + "," + labels.substring(8, 10));
                }
            } else {
                car_paste_position.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null mil throws and is caught; a value outside the four buckets leaves the text
            // view unchanged.
            if (mil.equals("100")) {
                test_earnings_car_mil_tv.setText("0-100km");
            } else if (mil.equals("300")) {
                test_earnings_car_mil_tv.setText("100-300km");
            } else if (mil.equals("500")) {
                test_earnings_car_mil_tv.setText("300-500km");
            } else if (mil.equals("1000")) {
                test_earnings_car_mil_tv.setText("500-1000km");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.brand_layout:
                intent = new Intent(TestEarningsActivity.this, BrandListActivity.class);
                startActivityForResult(intent, OBTAIN_CAR_NAME);
                break;
            case R.id.type_layout:
                intent = new Intent(TestEarningsActivity.this, CarsTypeListActivity.class);
                intent.putExtra("car_id", car_id);
                startActivityForResult(intent, OBTAIN_CAR_TYPE);
                break;
            case R.id.mil_layout:
                // ShowDialog builds a new, unshown dialog each time, so showPopupWindow always
                // takes its show branch here.
                ShowDialog();
                showPopupWindow();

                break;
            case R.id.paste_layout:
                ShowSelectDialog();
                break;
            case R.id.share_btn:
                // This local intent shadows the field of the same name.
                Intent intent = new Intent(this, ShareActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_btn:
                Intent applyIntent = new Intent(this, ApplyJoinActivity.class);
                applyIntent.putExtra("car_name", car_name);
                applyIntent.putExtra("car_id", car_id);
                applyIntent.putExtra("car_type_name", car_type_name);
                applyIntent.putExtra("list", (Serializable) list);
                applyIntent.putExtra("car_style_id", car_style_id);
                applyIntent.putExtra("car_style_name", car_style_name);
                applyIntent.putExtra("mil", mil);
                // Copies the latest paste selection into ADLocation so the apply screen receives
                // the same codes the last request used.
                if (!Util.IsNull(fg)) {
                    ADLocation = fg;
                }
                applyIntent.putExtra("ADLocation", ADLocation);
                startActivity(applyIntent);
                break;

        }
    }

    /**
     * Index order matches the which values in ShowDialog, which map to mil 100, 300, 500 and 1000.
     */
    private String[] mStrings = {"0-100km", "100-300km", "300-500km", "500-1000km"};

    /**
     * Only creates the dialog; showPopupWindow displays it.
     */
    private void ShowDialog() {
        dialog = new AlertDialog.Builder(this).setTitle("请选择每月均行驶里程")
                .setItems(mStrings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                test_earnings_car_mil_tv.setText(mStrings[0]);
                                mil = "100";
                                // Each pick stores the new bucket and requests the estimate again
                                // with it.
                                getData();

                                break;
                            case 1:
                                test_earnings_car_mil_tv.setText(mStrings[1]);
                                mil = "300";
                                getData();
                                break;
                            case 2:
                                test_earnings_car_mil_tv.setText(mStrings[2]);
                                mil = "500";
                                getData();
                                break;
                            case 3:
                                test_earnings_car_mil_tv.setText(mStrings[3]);
                                mil = "1000";
                                getData();
                                break;

                            default:
                                break;
                        }
                    }
                }).create();
    }

    /**
     * Toggles the dialog. It must be called after ShowDialog, or dialog is null on the first call.
     */
    public void showPopupWindow() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * Sends the current type id, mileage bucket and position codes. When fg is non-empty it
     * replaces ADLocation, so later requests keep the dialog's choice.
     */
    private void getData() {
        if (!Util.IsNull(fg)) {
            ADLocation = fg;
        }
        util.TestYearIncome(564564, car_type_id, mil, ADLocation);
    }

    @Override
    public void apiOnFailure(int key, String strMsg) {
        super.apiOnFailure(key, strMsg);
    }

    @Override
    public void apiOnSuccess(int key, String strMsg) {
        Gson gson = new Gson();

        switch (key) {
            case 564564:
                Log.e("anshuai", "测试收益" + strMsg);
                // A null parse result or null data, malformed JSON and data that is not a number
                // are caught below and only logged.
                try {
                    TestEarningsParsing parsing = gson
                            .fromJson(strMsg, TestEarningsParsing.class);
                    // Only code 0 updates the two figures; any other code leaves them unchanged.
                    if (parsing.getCode() == 0) {
                        String money = parsing.getData();
                        // The text goes through a float before BigDecimal, so the total is rounded
                        // half up from the float value. For example, "1234.5" shows as 1235.
                        float d = Float.parseFloat(money);
                        BigDecimal bd1 = new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP);
                        shoyi.setText("" + bd1.setScale(0, BigDecimal.ROUND_HALF_UP));

                        // The per-day figure divides the exact decimal text by 300 at two places,
                        // half up. For example, 1234.5 / 300 = 4.115, which shows as "4.12元".
                        BigDecimal bd = new BigDecimal(money).divide(new BigDecimal(300), 2,
                                BigDecimal.ROUND_HALF_UP);
                        day_yield_tv.setText(bd.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                    }
                } catch (NullPointerException e) {
                    Log.e("anshuai", e.toString() + "><" + strMsg);
                }

                catch (JsonParseException e) {
                    Log.e("anshuai", e.toString() + "><" + strMsg);
                }

                catch (NumberFormatException e) {
                    Log.e("anshuai", e.toString() + "><" + strMsg);
                }

                break;

        }
        // Runs after the local handling, for every key.
        super.apiOnSuccess(key, strMsg);
    }

    private void ShowSelectDialog() {

        // Starts with all three flags false each time the dialog opens, matching the new, unticked
        // dialog.
        dialoglist = new ArrayList<Boolean>(3);
        CommonRemDialog dialog = new CommonRemDialog(TestEarningsActivity.this);
        for (int j = 0; j < 3; j++) {
            dialoglist.add(false);
        }
        // Top, bottom and third checkboxes set flags 0, 1 and 2, which decode to 车身两侧, 车尾两侧 and
        // 车尾.
        dialog.setOnButtonTopClickListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dialoglist.set(0, true);

                } else {
                    dialoglist.set(0, false);
                }
            }
        });

        dialog.setOnBottomClickListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dialoglist.set(1, true);

                } else {
                    dialoglist.set(1, false);
                }
            }
        });
        dialog.setOnThreeClickListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dialoglist.set(2, true);

                } else {
                    dialoglist.set(2, false);
                }
            }
        });

        dialog.setOnFinishClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the text first, so a failed decode below leaves the position blank.
                car_paste_position.setText("");
                String labels = "";
                String bodySides = "";
                String rearSides = "";
                String rear = "";
                StringBuffer buffer = new StringBuffer();
                // Appends each ticked index with a separator. For example, ticking the first and
                // third boxes gives "0##2##".
                for (int i = 0; i < dialoglist.size(); i++) {
                    if (dialoglist.get(i)) {

                        buffer.append(i + "##");
                    }

                }

                try {
                    // Selected indices joined by "##", without the trailing separator
                    fg = buffer.toString().substring(0, buffer.toString().length() - 2);
                    String[] split = fg.split("##");
                    Log.e("anshuai", "fg=====" + fg);
                    // Logs the array reference, not its contents; the loop below logs each
                    // element.
                    Log.e("bell", "split" + split);
                    for (int j = 0; j < split.length; j++) {
                        Log.e("bell", "split" + split[j]);

                        if (split[j].equals("0")) {
                            bodySides = "车身两侧";
                        } else if (split[j].equals("1")) {
                            rearSides = "车尾两侧";
                        } else if (split[j].equals("2")) {
                            rear = "车尾";
                        }
                        labels = bodySides + rearSides + rear;
                    }

                    // Same length-to-format mapping as in InItView. For example, all three ticked
                    // gives ten characters, shown as "车身两侧,车尾两侧,车尾".
                    if (!Util.IsNull(labels)) {
                        Log.e("anshuai", "str2=====" + labels);
                        if (labels.length() == 2) {
                            car_paste_position.setText(labels);

                        } else if (labels.length() == 4) {
                            car_paste_position.setText(labels);
                        } else if (labels.length() == 6) {
                            car_paste_position.setText(labels.substring(0, 4) + ","
                                    + labels.substring(4, 6));

                        } else if (labels.length() == 8) {
                            car_paste_position.setText(labels.substring(0, 4) + ","
                                    + labels.substring(4, 8));
                        } else if (labels.length() == 10) {
                            car_paste_position.setText(labels.substring(0, 4) + ","
                                    + labels.substring(4, 8) + "," + labels.substring(8, 10));
                        }
                    } else {
                        car_paste_position.setText("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the decode above failed, with whatever fg and ADLocation hold
                // then.
                getData();
            }
        });

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns no data, so nothing is read in that case.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case OBTAIN_CAR_NAME:
                    // A new brand clears the type and its style, which belong to the old brand.
                    // Earnings are fetched again only after a type is picked.
                    car_name = data.getStringExtra("car_name");
                    car_id = data.getStringExtra("car_id");
                    car_brand.setText(car_name);
                    // car_type_id is null until a type is picked, so the next getData must come
                    // after OBTAIN_CAR_TYPE.
                    car_type.setText(null);
                    car_type_name = null;
                    car_type_id = null;
                    car_style_name = null;
                    car_style_id = null;
                    break;
                case OBTAIN_CAR_TYPE:
                    car_type_name = data.getStringExtra("car_type_name");
                    car_type_id = data.getStringExtra("car_type_id");
                    car_style_name = data.getStringExtra("car_style_name");
                    car_style_id = data.getStringExtra("car_style_id");
                    // Replaces the list with the picker's, which is then forwarded on apply.
                    list = (List<StyleListModel>) data.getSerializableExtra("list");
                    car_type.setText(car_type_name);
                    // Requests the estimate again for the new type, using the current mileage and
                    // positions.
                    getData();

                    break;

                default:
                    break;
            }
        }
    }

}
