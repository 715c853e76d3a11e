/*
 * Collects a driver's application to carry car advertising: the car brand, type and style, monthly
 * mileage, purchase time, ad paste positions, area and, when no access token is stored, a phone
 * number. onCreate fills fields from intent extras. Each row then opens either a picker activity,
 * whose result onActivityResult writes back into fields and text views, or a dialog that sets them
 * directly. getData checks the shown texts in a fixed order and submits through NetworkUtil.Apply
 * with key 4584654, and apiOnSuccess handles the reply under that key. Paste positions travel as
 * indices 0, 1 and 2 joined by "##" in ADLocation, and mil holds the upper bound of the chosen
 * mileage range.
 */
package com.melvafen.home;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.applysucceed.ServeClauseActivity;
import com.melvafen.citylist.CityList;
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

/**
 * 个人意向申请
 *
 */
public class ApplyJoinActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * startActivityForResult 的请求码
	 */
	private static final int OBTAIN_CAR_NAME = 123456;
	/**
	 * These codes are distinct, so each returning picker reaches exactly one case in
	 * onActivityResult.
	 */
	private static final int OBTAIN_CAR_TYPE = 456789;
	private static final int OBTAIN_CAR_STYLE_LIST = 555555;
	private static final int OBTAIN_APPLY = 910111;
	private static final int OBTAIN_CITY_NAME = 12345678;
	private ImageButton left_btn;
	private ImageButton right_btn;
	private TextView center_title;
	private RelativeLayout brand_layout;
	private RelativeLayout car_type_layout;
	private RelativeLayout car_style_layout;
	private RelativeLayout mil_layout;
	private RelativeLayout buy_car_time_layout;
	private RelativeLayout paste_layout;
	private RelativeLayout area_layout;
	private RelativeLayout tel_layout;
	private TextView buy_time_tv;
	private TextView car_brand_tv;
	private TextView car_type_tv;
	private TextView car_style_tv;
	private TextView apply_car_mil_tv;
	private TextView car_paste_position_tv;
	private TextView area_tv;
	private EditText tel_edit;
	private Button apply_btn;
	/**
	 * Requests sent through this instance use key 4584654, the same key apiOnSuccess switches on
	 * to handle the reply.
	 */
	private NetworkUtil util = new NetworkUtil(this);
	private List<StyleListModel> CarsStylelist = new ArrayList<StyleListModel>();
	private String car_name;
	private String car_id;
	private String car_type_name;
	private String car_style_id;
	private String car_style_name;
	private String city_id;
	private String city_name;
	private String selectCity;
	/**
	 * The value "-1" marks a user with no stored access token; it decides whether the phone row is
	 * shown and which branch of getData runs.
	 */
	private String token;
	private Intent intent;
	/**
	 * These fields are used only by the ADLocation decoding in InItView; ShowSelectDialog declares
	 * locals with the same names, so a new selection never mixes with these.
	 */
	String labels = "";
	String bodySides = "";
	String rearSides = "";
	String rear = "";
	StringBuffer buffer = new StringBuffer();

	private String ADLocation;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Because this is true, showMyTimeDialog uses the five-argument picker setup with hour and
	 * minute wheels.
	 */
	private boolean hasTime = true;
	/**
	 * Milliseconds since the epoch, defaulting to now; it seeds the picker wheels and getTime
	 * converts it to seconds for submission.
	 */
	private long selectTime = new Date().getTime();
	/**
	 * The index order here matches the cases in ShowDialog and the mil values "100", "300", "500"
	 * and "1000" decoded in InItView.
	 */
	private String[] mStrings = { "0-100km", "100-300km", "300-500km",
			"500-1000km" };
	private AlertDialog dialog;
	private String mil;
	WheelMain wheelMain;

	/**
	 * Holds the last "##"-joined selection built in ShowSelectDialog and keeps its value between
	 * dialog openings.
	 */
	String fg;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_join);

		// A missing stored token yields "-1", the not-logged-in marker checked in InItView and
		// getData.
		token = SettingUtils.getInstance(ApplyJoinActivity.this).getValue(
				"access_token", "-1");

		car_name = getIntent().getStringExtra("car_name");
		car_id = getIntent().getStringExtra("car_id");
		car_type_name = getIntent().getStringExtra("car_type_name");

		// The list is cast unchecked and passed on unchanged to CarsStyleActivity when the style
		// row is tapped.
		this.CarsStylelist = (List<StyleListModel>) getIntent()
				.getSerializableExtra("list");
		car_style_id = getIntent().getStringExtra("car_style_id");
		car_style_name = getIntent().getStringExtra("car_style_name");
		ADLocation = getIntent().getStringExtra("ADLocation");
		mil = getIntent().getStringExtra("mil");

		InItTop();
		InItView();
	}

	private void InItTop() {
		ViewGroup topRl = (ViewGroup) findViewById(R.id.apply_join_top_layout);
		left_btn = (ImageButton) topRl.findViewById(R.id.left_btn);
		center_title = (TextView) topRl.findViewById(R.id.center_title);
		left_btn.setOnClickListener(this);
		center_title.setText("申请加入");
	}

	private void InItView() {
		brand_layout = (RelativeLayout) findViewById(R.id.brand_layout);
		car_type_layout = (RelativeLayout) findViewById(R.id.car_type_layout);
		car_style_layout = (RelativeLayout) findViewById(R.id.car_style_layout);
		mil_layout = (RelativeLayout) findViewById(R.id.mil_layout);
		buy_car_time_layout = (RelativeLayout) findViewById(R.id.buy_car_time_layout);
		paste_layout = (RelativeLayout) findViewById(R.id.paste_layout);
		area_layout = (RelativeLayout) findViewById(R.id.area_layout);

		tel_layout = (RelativeLayout) findViewById(R.id.tel_layout);

		buy_time_tv = (TextView) findViewById(R.id.buy_time_tv);
		car_brand_tv = (TextView) findViewById(R.id.car_brand);
		car_type_tv = (TextView) findViewById(R.id.car_type);
		car_style_tv = (TextView) findViewById(R.id.car_style);
		apply_car_mil_tv = (TextView) findViewById(R.id.apply_car_mil_tv);
		car_paste_position_tv = (TextView) findViewById(R.id.car_paste_position);
		area_tv = (TextView) findViewById(R.id.area_tv);
		tel_edit = (EditText) findViewById(R.id.tel_edit);
		apply_btn = (Button) findViewById(R.id.apply_btn);

		brand_layout.setOnClickListener(this);
		car_type_layout.setOnClickListener(this);
		car_style_layout.setOnClickListener(this);

		mil_layout.setOnClickListener(this);
		buy_car_time_layout.setOnClickListener(this);
		paste_layout.setOnClickListener(this);
		area_layout.setOnClickListener(this);
		apply_btn.setOnClickListener(this);

		car_brand_tv.setText(car_name);
		car_type_tv.setText(car_type_name);
		car_style_tv.setText(car_style_name);
		// ADLocation 形如 0##1，转换为粘贴位置文字
		try {
			// The labels are always concatenated in the fixed order body sides, rear sides, rear,
			// whatever the order of codes. For example, "2##0" gives "车身两侧车尾". If ADLocation is
			// null, split throws, the catch logs it, and the text view keeps its layout value.
			String[] split = ADLocation.split("##");
			for (int i = 0; i < split.length; i++) {
				Log.e("bell", "split" + split[i]);
				if (split[i].equals("0")) {
					bodySides = "车身两侧";
				} else if (split[i].equals("1")) {
					rearSides = "车尾两侧";
				} else if (split[i].equals("2")) {
					rear = "车尾";
				}
				labels = bodySides + rearSides + rear;

			}
			if (!Util.IsNull(labels)) {
				Log.e("anshuai", "str2=====" + labels);
				// Only lengths 2, 4, 6, 8 and 10 occur, because two labels are four characters
				// long and the rear label is two. With 6, "车身两侧车尾" becomes "车身两侧,车尾". With 10,
				// commas go after characters 4 and 8.
				if (labels.length() == 2) {
					car_paste_position_tv.setText(labels);
				} else if (labels.length() == 4) {
					car_paste_position_tv.setText(labels);
				} else if (labels.length() == 6) {
					car_paste_position_tv.setText(labels.substring(0, 4) + ","
							+ labels.substring(4, 6));
				} else if (labels.length() == 8) {
					car_paste_position_tv.setText(labels.substring(0, 4) + ","
							+ labels.substring(4, 8));
				} else if (labels.length() == 10) {
					car_paste_position_tv.setText(labels.substring(0, 4) + ","
							+ labels.substring(4, 8) + ","
							+ labels.substring(8, 10));
				}
			}

			else {
				car_paste_position_tv.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A logged-in user never reaches the phone check in getData, so the row is hidden.
		if (!token.equals("-1")) {
			tel_layout.setVisibility(View.GONE);
		}

		try {
			// Maps the stored upper bound back to its range text. A null mil throws and is caught,
			// and any other value leaves the text unchanged.
			if (mil.equals("100")) {
				apply_car_mil_tv.setText("0-100km");
			}else if(mil.equals("300")) {
				apply_car_mil_tv.setText("100-300km");
			}else if(mil.equals("500")){
				apply_car_mil_tv.setText("300-500km");
			}else if(mil.equals("1000")) {
				apply_car_mil_tv.setText("500-1000km");
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_layout://品牌
			intent = new Intent(ApplyJoinActivity.this, BrandListActivity.class);
			startActivityForResult(intent, OBTAIN_CAR_NAME);
			break;
		case R.id.car_type_layout:
			intent = new Intent(ApplyJoinActivity.this,
					CarsTypeListActivity.class);
			intent.putExtra("car_id", car_id);
			startActivityForResult(intent, OBTAIN_CAR_TYPE);
			break;
		case R.id.car_style_layout:
			intent = new Intent(ApplyJoinActivity.this, CarsStyleActivity.class);
			intent.putExtra("list", (Serializable) CarsStylelist);
			startActivityForResult(intent, OBTAIN_CAR_STYLE_LIST);
			break;
		case R.id.mil_layout:

			// ShowDialog builds a fresh dialog on every tap, so showPopupWindow finds it not
			// showing and shows it.
			ShowDialog();
			showPopupWindow();
			break;

		// 购车时间
		case R.id.buy_car_time_layout:
			showMyTimeDialog();
			break;
		case R.id.paste_layout:
			ShowSelectDialog();
			break;
		case R.id.area_layout:
			intent = new Intent(ApplyJoinActivity.this, CityList.class);
			startActivityForResult(intent, OBTAIN_CITY_NAME);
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

	/**
	 * 弹出购车时间选择对话框
	 */
	private void showMyTimeDialog() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The wheels start at the last confirmed time, or at the current time before any
		// confirmation.
		calendar.setTime(new Date(selectTime));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		if (hasTime)
			wheelMain.initDateTimePicker(year, month, day, hour, min);
		else
			wheelMain.initDateTimePicker(year, month, day);
		new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Date selectDate = null;
						try {
							// DateFormat.parse reads only the leading yyyy-MM-dd part of the wheel
							// text. If parsing fails, selectTime keeps its previous value, while
							// the label below is still updated.
							selectDate = dateFormat.parse(wheelMain.getTime());
							selectTime = selectDate.getTime();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						buy_time_tv.setText(wheelMain.getTime());

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	
	private void ShowSelectDialog() {
		// Flags 0, 1 and 2 stand for body sides, rear sides and rear, matching the codes used in
		// ADLocation. They start false on every opening, regardless of earlier selections, and
		// each checkbox listener sets only its own flag.
		final ArrayList<Boolean> list = new ArrayList<Boolean>(3);

		CommonRemDialog dialog = new CommonRemDialog(ApplyJoinActivity.this);
		for (int i = 0; i < 3; i++) {
			list.add(false);

		}
		dialog.setOnButtonTopClickListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					list.set(0, true);
				} else {
					list.set(0, false);
				}
			}
		});
		dialog.setOnBottomClickListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					list.set(1, true);
				} else {
					list.set(1, false);
				}
			}
		});
		dialog.setOnThreeClickListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					list.set(2, true);
				} else {
					list.set(2, false);
				}
			}
		});
		dialog.setOnFinishClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				car_paste_position_tv.setText("");

				// These locals shadow the fields of the same names, so the labels decoded in
				// InItView don't leak into the new text.
				String labels = "";
				String bodySides = "";
				String rearSides = "";
				String rear = "";
				StringBuffer buffer=new StringBuffer();
				// Checking the first and third boxes, for example, builds "0##2##".
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i)) {
						// 被选中
						buffer.append(i+"##");
					}

				}
				
				try {
					 // Dropping the last two characters turns "0##2##" into "0##2". With nothing
					 // checked the buffer is empty, substring(0, -2) throws, and the catch
					 // swallows it. The label then stays cleared and fg keeps its prior value.
					 fg = buffer.toString().substring(0,
							buffer.toString().length() - 2);
					 String[] split=fg.split("##");
					 Log.e("anshuai", "fg=====" +fg);
					 Log.e("bell", "split"+split);
					for (int i = 0; i < split.length; i++) {
					Log.e("bell", "split"+split[i]);
					if (split[i].equals("0")) {
						bodySides = "车身两侧";
					} else if (split[i].equals("1")) {
						rearSides = "车尾两侧";
					} else if (split[i].equals("2")) {
						rear= "车尾";
					}
					labels = bodySides + rearSides + rear;

				}
				if (!Util.IsNull(labels)) {
					Log.e("anshuai", "str2=====" + labels);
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
				}

				else {
					car_paste_position_tv.setText("");
				}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// This assignment sits outside the try, so ADLocation always takes fg, and getData
				// submits that value rather than the displayed text.
				ADLocation=fg;

			}
		});
		dialog.show();

	}

	// 选择月行驶
	private void ShowDialog() {
		// Each item sets both the label and mil, the range's upper bound. For example, which 2
		// shows "300-500km" and sets mil to "500".
		dialog = new AlertDialog.Builder(this)
				.setTitle("请选择每月均行驶里程")
				.setItems(mStrings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							apply_car_mil_tv.setText(mStrings[0]);
							mil = "100";
							break;
						case 1:
							apply_car_mil_tv.setText(mStrings[1]);
							mil = "300";
							break;
						case 2:
							apply_car_mil_tv.setText(mStrings[2]);
							mil = "500";
							break;
						case 3:
							apply_car_mil_tv.setText(mStrings[3]);
							mil = "1000";
							break;

						default:
							break;
						}

					}
				}).create();
	}

	// 显示或关闭里程选择对话框
	public void showPopupWindow() {

		// Toggles the dialog: a showing dialog is dismissed, otherwise it is shown. The dialog
		// must already have been created by ShowDialog, since a null dialog reaches show().
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}

	}

	// 获得时间
	private String getTime() {
		// Integer division drops the milliseconds, so 1500000000999 becomes "1500000000".
		String time = selectTime / 1000 + "";
		if (Util.IsNull(time)) {
			time = null;
		}

		return time;
	}

	// 校验输入框数据并提交申请
	private void getData() {
		Log.e("anshuai", "ADLocation2=====" + ADLocation);
		// 已经登录过的
		if (!token.equals("-1")) {

			// The first empty text, in this order, shows its toast and stops; the request goes out
			// only when all seven are filled.
			if (Util.IsNull(car_brand_tv.getText().toString())) {
				ShowMyToast("请选择汽车品牌");
			} else if (Util.IsNull(car_type_tv.getText().toString())) {
				ShowMyToast("请选择汽车车型");
			} else if (Util.IsNull(car_style_tv.getText().toString())) {
				ShowMyToast("请选择汽车车款");
			} else if (Util.IsNull(apply_car_mil_tv.getText().toString())) {
				ShowMyToast("请输入每月行驶公里数");
			} else if (Util.IsNull(buy_time_tv.getText().toString())) {
				ShowMyToast("请选择购车时间");
			} else if (Util.IsNull(car_paste_position_tv.getText().toString())) {
				ShowMyToast("请选择广告粘贴位置");
			} else if (Util.IsNull(area_tv.getText().toString())) {
				ShowMyToast("请选择购车地区");
			} else {
				// Submits the fields car_style_id, mil and ADLocation rather than the displayed
				// texts, plus the time in seconds and the area text.
				util.Apply(4584654, token, car_style_id,
						mil, ADLocation, getTime(),
						area_tv.getText().toString());
			}

		}

		else {
			// Same checks as the logged-in branch, followed by a check on the phone number.
			if (Util.IsNull(car_brand_tv.getText().toString())) {
				ShowMyToast("请选择汽车品牌");
			} else if (Util.IsNull(car_type_tv.getText().toString())) {
				ShowMyToast("请选择汽车车型");
			} else if (Util.IsNull(car_style_tv.getText().toString())) {
				ShowMyToast("请选择汽车车款");
			} else if (Util.IsNull(apply_car_mil_tv.getText().toString())) {
				ShowMyToast("请输入每月行驶公里数");
			} else if (Util.IsNull(buy_time_tv.getText().toString())) {
				ShowMyToast("请选择购车时间");
			} else if (Util.IsNull(car_paste_position_tv.getText().toString())) {
				ShowMyToast("请选择广告粘贴位置");
			} else if (Util.IsNull(area_tv.getText().toString())) {
				ShowMyToast("请选择购车地区");
			}  else if (Util.IsNull(tel_edit.getText().toString())) {
				ShowMyToast("请输入手机号码");
			} else if (token.equals("-1")) {
				intent = new Intent(ApplyJoinActivity.this,
						VerifyPhoneActivity.class);
				intent.putExtra("tel", tel_edit.getText().toString());
				startActivityForResult(intent, OBTAIN_APPLY);

			}

			else {
				util.Apply(4584654, token, car_style_id,
						mil, ADLocation, getTime(),
						area_tv.getText().toString());
			}

		}

	}

	@Override
	public void apiOnFailure(int key, String msg) {
		super.apiOnFailure(key, msg);
	}

	@Override
	public void apiOnSuccess(int key, String msg) {
		Gson gson = new Gson();
		switch (key) {
		case 4584654://申请加入
			Log.e("anshuai", "申请汽车广告JSON===" + msg);
			try {
				BaseParsing entity = gson.fromJson(msg, BaseParsing.class);
				// Code 0 means success, 110 means this car style was already applied for, and any
				// other code counts as failure.
				if (entity.getCode() == 0) {
					showShortToast("申请成功");
					lockScreen("审核通过后会给予您通知");
					// Waits 3000 ms off the UI thread while the lock message shows. It then saves
					// the phone text as "account", opens ServeClauseActivity and finishes this
					// screen.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(3000);
								intent = new Intent(ApplyJoinActivity.this,
										ServeClauseActivity.class);
								SettingUtils.getInstance(ApplyJoinActivity.this)
										.saveValue("account",
												tel_edit.getText().toString());
								startActivity(intent);
								finish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();

				} else if (entity.getCode() == 110) {
					showShortToast("你已经申请过该车款");
				} else {
					showShortToast("申请失败");
				}
			} catch (NullPointerException ex) {
				Log.e("anshuai", ex.toString() + "><" + msg);
				showShortToast("申请失败");
			} catch (JsonParseException ex) {
				Log.e("anshuai", ex.toString() + "><" + msg);
				showShortToast("申请失败");
			}

			break;
		}
		// The superclass handler runs for every key, after the key-specific handling.
		super.apiOnSuccess(key, msg);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves all fields unchanged. The superclass handler is called only
		// inside this branch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case OBTAIN_CAR_NAME:
				car_name = data.getStringExtra("car_name");
				car_id = data.getStringExtra("car_id");
				car_brand_tv.setText(car_name);
				// A new brand changes car_id, which the type picker depends on, so the type text
				// is cleared; the style text is left as it was.
				car_type_tv.setText(null);
				break;

			case OBTAIN_CAR_TYPE:
				car_type_name = data.getStringExtra("car_type_name");
				// The type picker also returns a default style and a fresh style list, which the
				// style row later passes to CarsStyleActivity.
				car_style_name = data.getStringExtra("car_style_name");
				car_style_id = data.getStringExtra("car_style_id");
				CarsStylelist = (List<StyleListModel>) data
						.getSerializableExtra("list");
				car_type_tv.setText(car_type_name);
				car_style_tv.setText(car_style_name);
				break;
			case OBTAIN_CAR_STYLE_LIST:
				car_style_id = data.getExtras().getString("car_style_id");
				car_style_name = data.getExtras().getString("car_style_name");
				car_style_tv.setText(car_style_name);
				break;
			case OBTAIN_APPLY:
				// Stores the token returned by phone verification and reruns getData. Any token
				// other than "-1" then sends the application straight away.
				token = data.getStringExtra("token");
				getData();
				break;

			case OBTAIN_CITY_NAME:
				city_id = data.getExtras().getString("city_id");
				city_name = data.getExtras().getString("city_name");

				Log.e("anshuai", data.getExtras().getString("city_name"));

				selectCity = data.getExtras().getString("selectCity");
				// Spaces are stripped from both parts before joining, so "A B" and " C" give
				// "ABC".
				area_tv.setText(selectCity.replace(" ", "")
						+ city_name.replace(" ", ""));
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
