/*
 * Collects the details of a car application on one form and sends them in a single request: brand,
 * type, style, monthly mileage, purchase date, ad placement and region. Brand, type, style and
 * city come back from picker activities through onActivityResult, keyed by the request codes.
 * Mileage, date and placement come from dialogs built in this class. The picked values land in
 * fields and text views, and getData checks the text views in a fixed order before passing the
 * fields to NetworkUtil.Apply. The reply arrives in apiOnSuccess under the same key 4584654 that
 * getData sends, where a zero code shows a notice and closes the screen after three seconds.
 */
package com.melvafen.again;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.citylist.CityList;
import com.melvafen.home.BrandListActivity;
import com.melvafen.home.CarsStyleActivity;
import com.melvafen.home.CarsTypeListActivity;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.StyleListModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BaseParsing;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;
import com.melvafen.view.CommonRemDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AgainApplyJoinActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton left_btn;
	private TextView center_title;

	String fg;
	private RelativeLayout brand_layout, type_layout, car_style_layout,
			buy_car_time_layout, paste_layout, mil_layout, area_layout,
			tel_layout;
	private TextView car_brand_tv, car_type_tv, car_style_tv, buy_time_tv,
			car_mil, car_paste_position_tv, area_tv;
	private Button apply_btn;
	private NetworkUtil util = new NetworkUtil(this);
	/**
	 * Request codes for startActivityForResult; each picker gets its own so onActivityResult can
	 * tell which result came back, so the four values must stay distinct.
	 */
	private static final int OBTAIN_CAR_NAME = 123456;
	private static final int OBTAIN_CAR_TYPE = 456789;
	private static final int OBTAIN_CAR_STYLE_LIST = 555555;
	private static final int OBTAIN_CITY_NAME = 12345678;
	/**
	 * These are filled only from picker results; car_id must be set by the brand picker before the
	 * type picker is opened, since it is passed along as the "car_id" extra.
	 */
	private String car_id, car_name, car_type_name, car_style_name;
	private String token;
	private String mil;
	private String car_style_id;
	private String city_id, city_name, selectCity;
	private String ADLocation;
	/**
	 * Style options handed to the style picker; the list starts empty and is replaced by the
	 * "list" extra returned from the type picker.
	 */
	private List<StyleListModel> list = new ArrayList<StyleListModel>();
	private AlertDialog dialog;
	String labels = "", bodySides = "", rearSides = "", rear = "";
	StringBuffer buffer = new StringBuffer();

	private void InItTop() {
		ViewGroup view = (ViewGroup) findViewById(R.id.apply_join_top_layout);
		left_btn = (ImageButton) view.findViewById(R.id.left_btn);
		center_title = (TextView) view.findViewById(R.id.center_title);
		left_btn.setOnClickListener(this);
		center_title.setText("申请加入");
	}

	private void InItView() {
		brand_layout = (RelativeLayout) findViewById(R.id.brand_layout);
		type_layout = (RelativeLayout) findViewById(R.id.car_type_layout);
		car_style_layout = (RelativeLayout) findViewById(R.id.car_style_layout);
		buy_car_time_layout = (RelativeLayout) findViewById(R.id.buy_car_time_layout);
		paste_layout = (RelativeLayout) findViewById(R.id.paste_layout);
		mil_layout = (RelativeLayout) findViewById(R.id.mil_layout);
		area_layout = (RelativeLayout) findViewById(R.id.area_layout);
		tel_layout = (RelativeLayout) findViewById(R.id.tel_layout);

		car_brand_tv = (TextView) findViewById(R.id.car_brand);
		car_type_tv = (TextView) findViewById(R.id.car_type);
		car_style_tv = (TextView) findViewById(R.id.car_style);
		buy_time_tv = (TextView) findViewById(R.id.buy_time_tv);
		car_mil = (TextView) findViewById(R.id.apply_car_mil_tv);
		car_paste_position_tv = (TextView) findViewById(R.id.car_paste_position);
		area_tv = (TextView) findViewById(R.id.area_tv);
		apply_btn = (Button) findViewById(R.id.apply_btn);

		brand_layout.setOnClickListener(this);
		type_layout.setOnClickListener(this);
		car_style_layout.setOnClickListener(this);
		mil_layout.setOnClickListener(this);
		buy_car_time_layout.setOnClickListener(this);
		paste_layout.setOnClickListener(this);
		area_layout.setOnClickListener(this);
		apply_btn.setOnClickListener(this);

		// The phone row is hidden and gets no click listener on this form.
		tel_layout.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_join);
		// "-1" is the fallback when no access_token is stored; getData returns without sending
		// anything in that case.
		token = SettingUtils.getInstance(this).getValue("access_token", "-1");
		InItTop();
		InItView();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_layout:
			Intent intent = new Intent(AgainApplyJoinActivity.this,
					BrandListActivity.class);
			startActivityForResult(intent, OBTAIN_CAR_NAME);
			break;
		case R.id.car_type_layout:
			Intent intent2 = new Intent(AgainApplyJoinActivity.this,
					CarsTypeListActivity.class);
			intent2.putExtra("car_id", car_id);
			startActivityForResult(intent2, OBTAIN_CAR_TYPE);
			break;
		case R.id.car_style_layout:
			Intent intent3 = new Intent(AgainApplyJoinActivity.this,
					CarsStyleActivity.class);
			intent3.putExtra("list", (Serializable) list);
			startActivityForResult(intent3, OBTAIN_CAR_STYLE_LIST);
			break;
		case R.id.mil_layout:
			// ShowDialog builds a fresh mileage dialog on every click, so showPopupWindow finds it
			// not yet showing and shows it.
			ShowDialog();
			showPopupWindow();
			break;
		case R.id.buy_car_time_layout:
			showMyTimeDialog();
			break;
		case R.id.paste_layout:
			ShowSelectDialog();
			break;
		case R.id.area_layout:
			Intent intent4 = new Intent(AgainApplyJoinActivity.this,
					CityList.class);
			startActivityForResult(intent4, OBTAIN_CITY_NAME);
			break;
		case R.id.apply_btn:
			getData();
			break;
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	WheelMain wheelMain;
	private boolean hasTime = true;
	/**
	 * Starts at the current time so the picker opens on today; it is replaced by the parsed choice
	 * once confirmed, and getTime sends it in seconds.
	 */
	private long selectTime = new Date().getTime();
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private void showMyTimeDialog() {

		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		// hasTime is always true here, so the wheel is set up with hour and minute as well as the
		// date.
		wheelMain = new WheelMain(timepickerview, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(selectTime));
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to the wheel as is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		if (hasTime)
			wheelMain.initDateTimePicker(year, month, day, hour, min);
		else
			wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(this)
				.setTitle("选择时间").setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Only the yyyy-MM-dd pattern is parsed, so on success selectTime
							// becomes the start of the chosen day in the default time zone; if
							// parsing fails it keeps its old value, yet the label still shows the
							// wheel's text.
							selectTime = dateFormat.parse(
									wheelMain.getTime()).getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						buy_time_tv.setText(wheelMain.getTime());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private String[] mStrings = { "0-100km", "100-300km", "300-500km",
			"500-1000km" };

	/**
	 * Each item maps to the upper bound of its range, which is what is sent as mil: picking
	 * "100-300km" (index 1) sets the label to that text and mil to "300".
	 */
	private void ShowDialog() {

		dialog = new AlertDialog.Builder(AgainApplyJoinActivity.this).setTitle(
				"请选择每月均行驶里程").setItems(mStrings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					car_mil.setText(mStrings[0]);
					mil = "100";
					break;
				case 1:
					car_mil.setText(mStrings[1]);
					mil = "300";
					break;
				case 2:
					car_mil.setText(mStrings[2]);
					mil = "500";
					break;
				case 3:
					car_mil.setText(mStrings[3]);
					mil = "1000";
					break;

				default:
					break;
				}

			}
		}).create();
	}

	public void showPopupWindow() {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}

	private void ShowSelectDialog() {

		// One flag per placement checkbox, indexed 0 to 2 in the order top, bottom, third
		// listener; the list lives only for this dialog, so each opening starts with nothing
		// checked.
		final ArrayList<Boolean> checked = new ArrayList<Boolean>(3);
		final CommonRemDialog dialog = new CommonRemDialog(this);
		for (int j = 0; j < 3; j++)
			checked.add(false);

		dialog.setOnButtonTopClickListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checked.set(0, true);
				} else {
					checked.set(0, false);
				}
			}
		});
		dialog.setOnBottomClickListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checked.set(1, true);
				} else {
					checked.set(1, false);
				}
			}
		});
		dialog.setOnThreeClickListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checked.set(2, true);
				} else {
					checked.set(2, false);
				}
			}
		});

		dialog.setOnFinishClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				car_paste_position_tv.setText("");
				String labels = "";
				String bodySides = "";
				String rearSides = "";
				String rear = "";
				StringBuffer buffer = new StringBuffer();
				// Checked indices are joined with "##"; for boxes 0 and 2 the buffer is "0##2##",
				// trimmed to fg = "0##2", which is also what getData sends as ADLocation.
				for (int i = 0; i < checked.size(); i++) {
					if (checked.get(i)) {
						buffer.append(i).append("##");
					}

				}
				try {
					// With nothing checked the buffer is empty and substring throws; the catch
					// logs it, the label stays blank and fg keeps its previous value.
					fg = buffer.toString().substring(0,
							buffer.toString().length() - 2);
					String[] split = fg.split("##");
					Log.e("applydebug", "fg=====" + fg);
					Log.e("splitdebug", "split" + split);
					for (int j = 0; j < split.length; j++) {
						Log.e("splitdebug", "split" + split[j]);

						if (split[j].equals("0")) {
							bodySides = "车身两侧";
						} else if (split[j].equals("1")) {
							rearSides = "车尾两侧";
						} else if (split[j].equals("2")) {
							rear = "车尾";
						}

						// Labels are always joined in the fixed order body sides, rear sides,
						// rear, whatever order the indices came in.
						labels = bodySides + rearSides + rear;

					}

					// Labels are 4 or 2 characters long; separate them with commas by length
					if (!Util.IsNull(labels)) {
						Log.e("applydebug", "str2=====" + labels);
						// Worked example: boxes 0 and 2 give a 4-character and a 2-character
						// label, length 6, shown as the first 4 characters, a comma, then the last
						// 2; all three boxes give length 10 and two commas.
						if (labels.length() == 2) {
							car_paste_position_tv.setText(labels);
						} else if (labels.length() == 4) {
							car_paste_position_tv.setText(labels);

						} else if (labels.length() == 6) {

							car_paste_position_tv.setText(labels.substring(0, 4)
									+ "," + labels.substring(4, 6));
						} else if (labels.length() == 8) {

							car_paste_position_tv.setText(labels.substring(0, 4)
									+ "," + labels.substring(4, 8));
						} else if (labels.length() == 10) {
							car_paste_position_tv.setText(labels.substring(0, 4)
									+ "," + labels.substring(4, 8) + ","
									+ labels.substring(8, 10));
						}
						return;
					} else {
						car_paste_position_tv.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		dialog.show();
	}

	private String getTime() {
		// Milliseconds become whole seconds as text; for example, 1500 ms becomes "1".
		String time = selectTime / 1000 + "";
		if (Util.IsNull(time)) {
			showShortToast("请选择开始时间");
			time = null;
		}
		return time;
	}

	private void getData() {
		// ADLocation is taken from fg, the index string built by the placement dialog, not from
		// the label text.
		ADLocation = fg;
		Log.e("applydebug", "ADLocation2=====" + ADLocation);
		if (token.equals("-1")) {
			return;
		}
		// Checks run top to bottom and only the first empty field gets a toast; nothing is sent
		// until every label has text.
		if (Util.IsNull(car_brand_tv.getText().toString())) {
			ShowMyToast("请选择汽车品牌");
		}

		else if (Util.IsNull(car_type_tv.getText().toString())) {
			ShowMyToast("请选择汽车车型");
		}

		else if (Util.IsNull(car_style_tv.getText().toString())) {
			ShowMyToast("请选择汽车车款");
		}

		else if (Util.IsNull(car_mil.getText().toString())) {
			ShowMyToast("请输入每月行驶公里数");
		}

		else if (Util.IsNull(buy_time_tv.getText().toString())) {
			ShowMyToast("请选择购车时间");
		}

		else if (Util.IsNull(car_paste_position_tv.getText().toString())) {
			ShowMyToast("请选择广告粘贴位置");
		}
		else if (Util.IsNull(area_tv.getText().toString())) {
			ShowMyToast("请选择购车地区");
		}

		else {
			// The key 4584654 is echoed back to apiOnSuccess, which uses it to pick out this
			// reply; the area is sent as the label text, not as city_id.
			util.Apply(4584654, token, car_style_id, mil,
					ADLocation, getTime(), area_tv.getText().toString());

		}

	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, final String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		case 4584654:
			Log.e("applydebug", "再次申请汽车广告JSON===" + strMsg);
			try {
				// A zero code means success; any other code shows a failure toast, and a null or
				// malformed reply is only logged.
				BaseParsing parsing = gson
						.fromJson(strMsg, BaseParsing.class);
				if (parsing.getCode() == 0) {
					showShortToast("申请成功");
					lockScreen("审核通过后会给予您通知");
					// The extra thread waits three seconds so the notice shown by lockScreen stays
					// visible before the activity closes.
					Thread td = new Thread() {
						public void run() {
							try {
								Thread.sleep(3000);
								finish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					};
					td.start();
				} else {
					showShortToast("申请失败");
				}
			} catch (NullPointerException e) {
				Log.e("applydebug", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("applydebug", e.toString() + "><" + strMsg);
			}

			break;

		default:
			break;
		}
		// The base handler runs after the switch for every key, including this one.
		super.apiOnSuccess(key, strMsg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are used; a cancelled picker leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case OBTAIN_CAR_NAME:
				car_name = data.getStringExtra("car_name");
				car_id = data.getStringExtra("car_id");
				car_brand_tv.setText(car_name);
				// A new brand clears the type text so getData asks for the type again; the style
				// text and car_style_id keep their old values.
				car_type_tv.setText(null);
				break;
			case OBTAIN_CAR_TYPE:
				car_type_name = data.getStringExtra("car_type_name");
				car_style_name = data.getStringExtra("car_style_name");
				// The type picker returns a default style and the style list together, so the
				// style can be accepted as is or changed through the style picker using this list.
				car_style_id = data.getStringExtra("car_style_id");
				list = (List<StyleListModel>) data
						.getSerializableExtra("list");
				car_type_tv.setText(car_type_name);
				car_style_tv.setText(car_style_name);
				break;
			case OBTAIN_CAR_STYLE_LIST:
				car_style_id = data.getExtras().getString("car_style_id");
				car_style_name = data.getExtras().getString("car_style_name");
				car_style_tv.setText(car_style_name);
				break;
			case OBTAIN_CITY_NAME:
				city_id = data.getExtras().getString("city_id");
				city_name = data.getExtras().getString("city_name");
				Log.e("applydebug", data.getExtras().getString("city_name"));
				selectCity = data.getExtras().getString("selectCity");
				// Spaces are stripped from both parts before joining; for example, "A B" and "C D"
				// show as "ABCD".
				area_tv.setText(selectCity.replace(" ", "")
						+ city_name.replace(" ", ""));
				break;

			default:
				break;
			}
		}
	}

}
