/*
 * Shows the signed-in user's income: yesterday's earnings, the total, the balance and a list of
 * detail rows. Each time the screen resumes, it reads the stored access token and, when one
 * exists, asks NetworkUtil for income info. The reply arrives through apiOnSuccess, where Gson
 * parses it into model and mList, the text views are filled and the list adapter is refreshed. The
 * share and withdraw buttons open other screens, and the withdraw button carries the balance from
 * model. The top-right button opens a car list whose OK result closes this screen, and back must
 * be pressed twice within three seconds to close it.
 */
package com.melvafen.applysucceed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.home.ShareActivity;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.DetailModel;
import com.melvafen.model.SeeIncomeModel;
import com.melvafen.money.WithdrawMoneyActivity;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.SeeIncomeParsing;
import com.melvafen.util.SettingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class SeeIncomeActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton left_btn;
	private TextView center_title;
	private ImageButton right_btn;
	private Intent intent ;
	
	private NetworkUtil util = new NetworkUtil(this);
	
	/**
	 * Starts as an empty model and is replaced by each successful reply; the withdraw button reads
	 * the balance from whichever model is current.
	 */
	private SeeIncomeModel model = new SeeIncomeModel();
	private TextView yesterday_money_tv ;
	private TextView total_tv ;
	private TextView blance_tv ;
	private ListView mListView ;
	private SeeIncomeAdapter adapter;
	/**
	 * Given to the adapter at creation; later replies pass their own list to the adapter through
	 * setList instead of filling this one.
	 */
	private List<DetailModel> mList = new ArrayList<DetailModel>();
	private Button share_btn ;
	private Button money_btn ;
	private String token ;
	
	/**
	 * 控制退出程序
	 */
	private boolean isExit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_income);
		Log.e("dev_b", "onCreate");
		InItTop();
		InItView();
	}

	private void InItTop() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.see_income_top_layout);
		left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
		center_title = (TextView) viewGroup.findViewById(R.id.center_title);
		right_btn = (ImageButton) viewGroup.findViewById(R.id.right_btn);
		right_btn.setImageResource(R.drawable.check_topbar_me_icon);
		left_btn.setVisibility(ViewGroup.INVISIBLE);
		right_btn.setVisibility(ViewGroup.VISIBLE);
		center_title.setText("查看收益");		
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		
	}
	
	private void InItView() {
		yesterday_money_tv = (TextView) findViewById(R.id.yesterday_money_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		blance_tv = (TextView) findViewById(R.id.blance_tv);
		mListView = (ListView) findViewById(R.id.listview);
		share_btn = (Button) findViewById(R.id.share_btn);
		money_btn = (Button) findViewById(R.id.money_btn);
		
		share_btn.setOnClickListener(this);
		money_btn.setOnClickListener(this);
		
		adapter = new SeeIncomeAdapter(this, mList);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.right_btn:
			intent = new Intent(this,MyCarListActivity.class);
			// Request code 123456 is matched in onActivityResult, where an OK result closes this
			// screen as well.
			startActivityForResult(intent,123456);
			break;
		case R.id.share_btn:
			startActivity(new Intent(this,ShareActivity.class));
			break;
		case R.id.money_btn:
			intent = new Intent(this,WithdrawMoneyActivity.class);
			// Before the first successful reply, this is the balance of the initial empty model.
			intent.putExtra("Blance", model.getBlance());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Called from onResume, so the figures reload every time the screen returns to the foreground.
	 * A token of "-1", the default when none is stored, sends no request, and the views keep
	 * whatever they showed.
	 */
	private void getData(){
		token = SettingUtils.getInstance(this).getValue("access_token", "-1");
		if (!token.equals("-1")) {
			// 458465 is the request id that comes back as key in apiOnSuccess. It must match the
			// case label there.
			util.IncomeInfo(458465, token);
		}
	}
	
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		super.apiOnSuccess(key, strMsg);
		Gson gson = new Gson();
		switch (key) {

		case 458465:		//查询收益
			Log.e("dev_b", "查看收益====" +strMsg);
			try{
				SeeIncomeParsing parsing = gson.fromJson(strMsg, SeeIncomeParsing.class);
				// Only code 0 updates the screen; any other code leaves the previous figures in
				// place.
				if (parsing.getCode() == 0) {
					model = parsing.getData();
					// A yesterday value of "0" is replaced by a no-income message in larger text;
					// a null value throws here and ends in the NullPointerException handler.
					if (model.getYesterday().equals("0")) {
						yesterday_money_tv.setTextSize(50);
						yesterday_money_tv.setText("暂无收益");
					}else {
						yesterday_money_tv.setText(model.getYesterday());
					}
					total_tv.setText(model.getTotal());
					blance_tv.setText(model.getBlance());
					mList = model.getDetail();
					// A null or empty detail list skips the adapter update, so rows from an
					// earlier reply stay visible.
					if (mList != null && mList.size()>0) {
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
					}
				}
			}catch (NullPointerException e) {
				// Reached when Gson returns null for an empty reply or a field read above is null;
				// the raw reply is logged and the screen keeps its old values.
				Log.e("dev_a", e.toString() + "><" +strMsg);
			}catch (JsonParseException e) {
				Log.e("dev_a", e.toString() + "><" +strMsg);
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * Created on the thread that builds the activity; the delayed message from ToQuitTheApp clears
	 * isExit, which closes the window for a second back press.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	/**
	 * The first press arms isExit and schedules its reset in 3000 ms, and a second press before
	 * then finishes the activity. Example: presses at 0 s and 2 s close it, while presses at 0 s
	 * and 4 s only show the toast twice.
	 */
	private void ToQuitTheApp() {
		if (isExit) {
			finish();
		} else {
			isExit = true;
			showShortToast("再按一次退出快快养车");
			mHandler.sendEmptyMessageDelayed(0, 3000); 
		}
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ToQuitTheApp();
			// Returning here keeps the back key's down event from the default handling, so only
			// ToQuitTheApp decides whether the screen closes.
			return false;
		}

		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Failures while reading the token or starting the request are printed and do not stop
			// the resume.
			getData();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is handled; any other result is ignored, and the superclass is not
		// called for it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 123456:
				finish();
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
