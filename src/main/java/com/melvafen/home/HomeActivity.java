/*
 * Collects the car details used to estimate advertising earnings, and shows overall statistics
 * fetched at start-up. Brand and type come back from picker screens through onActivityResult,
 * matched by request code. Mileage comes from a list dialog, and the sticker positions from a
 * CommonRemDialog with three check boxes, whose choices are kept in fg. The test button checks
 * that all four choices exist and passes them to TestEarningsActivity. The login screen is opened
 * for a result, so a successful login closes this screen too.
 */
package com.melvafen.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.HomeModel;
import com.melvafen.model.PostionModle;
import com.melvafen.model.StyleListModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.HomeParsing;
import com.melvafen.util.PushUtils;
import com.melvafen.util.Util;
import com.melvafen.view.CommonRemDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 汽车品牌布局
	 */
	private RelativeLayout brand_layout;
	// 汽车车型布局
	private RelativeLayout type_layout;
	// 汽车里程布局
	private RelativeLayout mil_layout;
	// 汽车粘贴位置布局
	private RelativeLayout paste_layout;
	// 加入的人数布局和年收入布局
	private LinearLayout bottom_layout;
	// 车型具体里程
	private TextView car_mil_tv;
	// 点击测试收益按钮
	private Button test_earnings_btn;
	/**
	 * Filled from the statistics reply in apiOnSuccess.
	 */
	private TextView join_num, year_income;
	// 车辆品牌和车辆类型
	private TextView car_brand, car_type;
	private RelativeLayout home_login_layout;
	// 登录apk的文本信息
	private TextView login_app;
	/**
	 * Brand name and id come from BrandListActivity; the type, style and list fields come from
	 * CarsTypeListActivity, and the type fields are reset to null when a new brand is picked.
	 */
	private String car_name;
	private String car_id;
	private String car_type_name;
	private String car_type_id;
	private String car_style_name;
	private String car_style_id;
	/**
	 * Upper bound of the chosen mileage range as text, set by the ShowDialog list.
	 */
	private String car_mil;
	private String token;
	// 广告位置
	private String ADLocation;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final static int OBTAIN_CAR_NAME = 123456;
	private final static int OBTAIN_CAR_TYPE = 456789;
	// 结束Activity
	private final static int OBTAIN_ACTIVITY_FINISH = 999999;
	// 广告位置
	private TextView car_paste_position;


	private PostionModle postionModle = new PostionModle();
	private HomeModel model = new HomeModel();
	private NetworkUtil util = new NetworkUtil(this);
	/**
	 * Style list returned by the type picker and passed on as a Serializable extra; starts as an
	 * empty ArrayList.
	 */
	private List<StyleListModel> list = new ArrayList<StyleListModel>();
	/**
	 * 弹出Dialog
	 */
	private AlertDialog dialog;
	private CheckBox check01;
	/**
	 * Checked sticker positions as box indexes joined by "##", e.g. "0##2"; null until the
	 * dialog's finish button is first pressed, empty when nothing was checked.
	 */
	String fg;

	/**
	 * Item order matches the cases in ShowDialog, which map each range to its upper bound.
	 */
	private String[] mStrings = { "0-100km", "100-300km", "300-500km",
			"500-1000km" };

	/**
	 * 初始化控件
	 */
	private void InItView() {
		brand_layout = (RelativeLayout) findViewById(R.id.brand_layout); // 车辆品牌
		type_layout = (RelativeLayout) findViewById(R.id.type_layout); // 车辆类型
		mil_layout = (RelativeLayout) findViewById(R.id.mil_layout); // 车辆行驶里程
		paste_layout = (RelativeLayout) findViewById(R.id.paste_layout);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		car_mil_tv = (TextView) findViewById(R.id.car_mil_tv);
		test_earnings_btn = (Button) findViewById(R.id.test_earnings_btn);
		join_num = (TextView) findViewById(R.id.join_num);
		year_income = (TextView) findViewById(R.id.year_income);
		car_brand = (TextView) findViewById(R.id.car_brand);
		car_type = (TextView) findViewById(R.id.car_type);
		login_app = (TextView) findViewById(R.id.login_app);
		home_login_layout = (RelativeLayout) findViewById(R.id.home_login_layout);
		// 广告位置
		car_paste_position = (TextView) findViewById(R.id.car_paste_position);
		brand_layout.setOnClickListener(this);
		type_layout.setOnClickListener(this);
		mil_layout.setOnClickListener(this);
		paste_layout.setOnClickListener(this);
		test_earnings_btn.setOnClickListener(this);
		home_login_layout.setOnClickListener(this);
		login_app.setText(Html.fromHtml("<u>已有帐号,登录</u>")); // 已有帐号，登录

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		InItView();
		// Sent once per creation; the reply arrives in apiOnSuccess under key 10045.
		getData();
	}

	private void initWithApiKey() {
		// 使用api_key来初始化
		PushManager.startWork(getApplicationContext(),
				0,
				PushUtils.getMetaValue(this, "api_key"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_layout: // 汽车品牌布局
			Intent intent = new Intent(HomeActivity.this,
					BrandListActivity.class);
			startActivityForResult(intent, OBTAIN_CAR_NAME);
			break;
		case R.id.type_layout: // 汽车车型布局
			// The types are listed per brand, so a brand is picked first.
			if (Util.IsNull(car_id)) {
				showShortToast("请选择汽车品牌");
				break;
			}
			Intent intent2 = new Intent(HomeActivity.this,
					CarsTypeListActivity.class);
			intent2.putExtra("car_id", car_id);
			startActivityForResult(intent2, OBTAIN_CAR_TYPE);
			break;
		case R.id.mil_layout: // 车辆每月行驶里程
			// A new dialog is built on every click, so showPopupWindow finds it not showing and
			// shows it.
			ShowDialog();
			showPopupWindow();
			break;
		case R.id.paste_layout: // 汽车粘贴位置
			Log.e("corvo", "fg=" + fg);
			ShowSelectDialog();
			break;
		case R.id.test_earnings_btn: // 测试收益按钮
			// Runs on every press, before and whatever the result of the checks below.
			initWithApiKey();
			ADLocation = fg;
			// Checks run in the order brand, type, mileage, position, and stop at the first
			// missing one with its toast.
			if (Util.IsNull(car_name)) {
				showShortToast("请选择汽车品牌");
			} else if (Util.IsNull(car_type_name)) {
				showShortToast("请选择汽车车型");
			} else if (Util.IsNull(car_mil_tv.getText().toString())) {
				showShortToast("请输入每月行驶里程");
			} else if (Util.IsNull(ADLocation)) {
				showShortToast("请选择广告粘贴位置");
			} else {
				Intent intent5 = new Intent(HomeActivity.this,
						TestEarningsActivity.class);
				intent5.putExtra("car_name", car_name); // 汽车品牌
				intent5.putExtra("car_id", car_id); // 汽车id
				intent5.putExtra("car_type_id", car_type_id); // 汽车类型Id
				intent5.putExtra("car_type_name", car_type_name); // 汽车类型名称
				// The cast needs the list to be Serializable: an ArrayList at first, later
				// whatever the type picker returned.
				intent5.putExtra("list", (Serializable) list);
				// 行驶里程
				intent5.putExtra("car_mil", car_mil);
				// 广告位置
				intent5.putExtra("ADLocation", ADLocation);
				startActivity(intent5);
			}
			break;
		case R.id.home_login_layout: // 已有账号,登录
			Intent intent3 = new Intent(HomeActivity.this, LoginActivity.class);
			startActivityForResult(intent3, OBTAIN_ACTIVITY_FINISH);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求首页
	 */
	private void getData() {
		util.GetAppAvgNum(10045);
	}

	public void apiOnFailure(int key, String strMsg) {
		// Every failed request shows the same toast before the base class handling.
		showShortToast("请求失败");
		super.apiOnFailure(key, strMsg);
	}

	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		// 获取首页统计信息
		case 10045:
			try {
				HomeParsing parsing = gson.fromJson(strMsg, HomeParsing.class);
				if (parsing.getCode() == 0) {
					model = parsing.getData();
					join_num.setText(model.getTotalCarsNum()); // 汽车总数
					year_income.setText(model.getAvgYearIncome()); // 年平均收益
				}
			} catch (NullPointerException e) {
				Log.e("lumen", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("lumen", e.toString() + "><" + strMsg);
			}

			break;

		default:
			break;
		}
		super.apiOnSuccess(key, strMsg);
	}

	/**
	 * 广告粘贴位置
	 */
	private void ShowSelectDialog() {
		final CommonRemDialog dialog = new CommonRemDialog(this);
		// New flags, all false, on each opening: index 0 is set by the top box, 1 by the bottom
		// box, 2 by the third.
		final ArrayList<Boolean> checked = new ArrayList<Boolean>(3);
		for (int j = 0; j < 3; j++) {
			checked.add(false);
		}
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
		// 完成
		dialog.setOnFinishClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String labels = "";
					String bodySides = "";
					String rearSides = "";
					String rear = "";
					StringBuffer sf = new StringBuffer();
					// Writes each checked index followed by "##", e.g. boxes 0 and 2 give "0##2##"
					// before the trailing separator is removed.
					for (int i = 0; i < checked.size(); i++) {
						if (checked.get(i)) {
							sf.append(i + "" + "##");
						}
					}
					// Drops the trailing "##", giving "0##2". With nothing checked fg is empty, and
					// the label is cleared below.
					fg = sf.length() == 0 ? "" : sf.toString().substring(0,
							sf.toString().length() - 2);
					// "0##2" splits into "0" and "2"; an empty fg gives one empty string that
					// matches no branch, so labels stays empty.
					String[] split = fg.split("##");
					Log.e("lumen", "fg=====" + fg);
					Log.e("corvo", "split" + split);
					for (int j = 0; j < split.length; j++) {
						Log.e("corvo", "split" + split[j]);
						if (split[j].equals("0")) {
							bodySides = "车身两侧";
						} else if (split[j].equals("1")) {
							rearSides = "车尾两侧";
						} else if (split[j].equals("2")) {
							rear = "车尾";
						}

						// Labels are joined in a fixed order, body sides, rear sides, rear,
						// whatever order the boxes were checked in.
						labels = bodySides + rearSides + rear;
					}
					if (!Util.IsNull(labels)) {
						Log.e("lumen", "str2=====" + labels);
						// The three labels have 4, 4 and 2 characters, so the length names the
						// mix: 2 is rear alone, 4 one side label, 6 a side label plus rear (e.g.
						// "车身两侧,车尾"), 8 both side labels, 10 all three; longer cases put commas
						// between labels.
						if (labels.length() == 2) {
							car_paste_position.setText(labels);
						} else if (labels.length() == 4) {
							car_paste_position.setText(labels);
						} else if (labels.length() == 6) {
							car_paste_position.setText(labels.substring(0, 4)
									+ "," + labels.substring(4, 6));
						} else if (labels.length() == 8) {
							car_paste_position.setText(labels.substring(0, 4)
									+ "," + labels.substring(4, 8));
						} else if (labels.length() == 10) {
							car_paste_position.setText(labels.substring(0, 4)
									+ "," + labels.substring(4, 8) + ","
									+ labels.substring(8, 10));
						}
					} else {
						car_paste_position.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 弹出Dialog
	 */
	private void ShowDialog() {

		dialog = new AlertDialog.Builder(this)
				.setTitle("请选择每月均行驶里程")
				.setItems(mStrings, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							car_mil_tv.setText(mStrings[0]);
							// Stores the range's upper bound, e.g. "0-100km" gives "100".
							car_mil = "100";
							break;
						case 1:
							car_mil_tv.setText(mStrings[1]);
							car_mil = "300";
							break;
						case 2:
							car_mil_tv.setText(mStrings[2]);
							car_mil = "500";
							break;
						case 3:
							car_mil_tv.setText(mStrings[3]);
							car_mil = "1000";
							break;
						}
					}
				}).create();
	}

	// 显示对话框
	public void showPopupWindow() {
		// Toggles the dialog: a showing one is dismissed, otherwise it is shown.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case OBTAIN_CAR_NAME:
				// 汽车品牌
				car_name = data.getStringExtra("car_name");
				// 汽车id
				car_id = data.getStringExtra("car_id");
				car_brand.setText(car_name);
				// The type belongs to the old brand, so it is cleared and must be picked again.
				car_type.setText(null);
				car_type_name = null;
				car_type_id = null;
				break;
			case OBTAIN_CAR_TYPE:
				// 汽车类型
				car_type_name = data.getStringExtra("car_type_name");
				// 汽车类型id
				car_type_id = data.getStringExtra("car_type_id");
				// 汽车款式名称
				car_style_name = data.getStringExtra("car_style_name");
				// 汽车款式id
				car_style_id = data.getStringExtra("car_style_id");
				// Replaces the style list with the one the picker returned.
				list = (List<StyleListModel>) data
						.getSerializableExtra("list");
				car_type.setText(car_type_name);
				break;
			case OBTAIN_ACTIVITY_FINISH:
				// LoginActivity returns RESULT_OK only after a successful login, so the home screen
				// closes then.
				finish();
				break;
			default:
				break;
			}

		}
	}

}
