/*
 * Collects a card number, a bank and an account holder name and submits them to bind a new bank
 * card. Tapping the bank row opens ChoseBankActivity for a result, and onActivityResult writes the
 * picked name into bank_tv. The finish button validates the inputs and sends the bind request with
 * the stored token; apiOnSuccess handles the reply by request key and, on success, returns the
 * card number and bank name to the caller.
 */
package com.melvafen.money;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BaseParsing;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/*******************************************************
 * 
 *
 * 绑定银行卡
 *
 *
 */
public class BindBankCardActivity extends BaseActivity implements
		View.OnClickListener {

	// 选择银行的标识
	private static final int CHOSE_BANK_FLAG = 123456;
	//请求网络的工具类
	private NetworkUtil util = new NetworkUtil(this);
	// 顶部导航条按钮
	private ImageButton left_btn, right_btn;
	private TextView center_title;
	//卡号,对应的卡的账户名
	private EditText card_num_et, account_et;
	//开户行
	private TextView bank_tv;
	//选择银行布局
	private RelativeLayout bank_layout;
	//完成按钮
	private Button finish_btn;
	//选择的银行名称
	private String chose_bank;
	//存储头
	private String token;

	/**
	 * 初始化顶部导航条
	 */
	private void InItTop() {
		ViewGroup layout = (ViewGroup) findViewById(R.id.bind_bankcard_top_layout);
		left_btn = (ImageButton) layout.findViewById(R.id.left_btn);
		center_title = (TextView) layout.findViewById(R.id.center_title);
		right_btn = (ImageButton) layout.findViewById(R.id.right_btn);
		center_title.setText("绑定银行卡");
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}
	/**
	 * 初始化控件
	 */
	private void InItView() {
		card_num_et = (EditText) findViewById(R.id.card_num_et);
		bank_tv = (TextView) findViewById(R.id.bank_tv);
		account_et = (EditText) findViewById(R.id.account_et);
		bank_layout = (RelativeLayout) findViewById(R.id.bank_layout);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		bank_layout.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bankcard);
		// Defaults to "-1" when no token is stored; sent with the bind request.
		token = SettingUtils.getInstance(this).getValue("access_token", "-1");
		InItTop();// 顶部导航条初始化
		InItView();// 初始化Layout中的控件
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:// 返回
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			finish();
			break;
		case R.id.bank_layout:// 跳转选择银行的页面
			Intent intent = new Intent(this, ChoseBankActivity.class);
			startActivityForResult(intent, CHOSE_BANK_FLAG);
			break;
		case R.id.finish_btn://完成
			getData();
			break;
		default:
			break;
		}
	}
	/**
	 * 请求数据
	 */
	private void getData() {
		// The checks run in order and only the first failing one shows a toast. For example, a
		// 16-digit number with the bank and name filled stops at the length check and sends
		// nothing; numbers of 19 or more characters pass.
		String kahao = card_num_et.getText().toString();
		String bank_name = bank_tv.getText().toString();
		String account = account_et.getText().toString();
		if (Util.IsNull(kahao)) {
			showShortToast("请输入卡号");
		} else if (Util.IsNull(bank_name)) {
			showShortToast("请选择银行");
		}else if (Util.IsNull(account)) {
			showShortToast("请输入用户名");
		}else if (kahao.length() < 19) {
			showShortToast("请输入十九位卡号");
		} else {
			// Key 1001 routes the reply to the bind branch in apiOnSuccess.
			util.BindBankCard(1001, token, kahao, bank_name, account);
		}
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		case 1001:// 绑定银行卡
			Log.e("anshuai", "绑定银行卡=====" + strMsg);
			try {
				BaseParsing parsing = gson.fromJson(strMsg, BaseParsing.class);
				// Code 0 returns the card number and bank name read back from the input fields,
				// under the same extra names the card list uses for a picked card.
				if (parsing.getCode() == 0) {
					showShortToast("绑定成功");
					Intent intent = new Intent();
					intent.putExtra("card_num", card_num_et.getText().toString());
					intent.putExtra("bank_name", bank_tv.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				} else if( parsing.getCode() == 200){
					ShowMyToast("抱歉,您已经添加过此卡号，无需再次添加");
				}
			} catch (NullPointerException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			}
			break;
		}
		super.apiOnSuccess(key, strMsg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply for CHOSE_BANK_FLAG updates the bank field; backing out of the
		// picker leaves the earlier choice in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOSE_BANK_FLAG:
				// Reads the chose_bank extra set by ChoseBankActivity; bank_tv is what getData
				// later validates and sends.
				chose_bank = data.getStringExtra("chose_bank");
				bank_tv.setText(chose_bank);
				break;
			}
		}
	}
}
