/*
 * Checks the account and password fields, then sends the login request with the password passed
 * through Util.encryption, and handles the reply in apiOnSuccess under key 1001. On success it
 * saves the user id, tokens, times and account through SettingUtils, returns RESULT_OK to the
 * caller, opens SeeIncomeActivity and closes itself; any other outcome shows a failure toast. The
 * other buttons open the password-recovery and new-account screens.
 */
package com.melvafen.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.applysucceed.SeeIncomeActivity;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.InputPasswordModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.InputPasswordParsing;
import com.melvafen.push.PushFrontia;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText accounts_et, password_et; // 帐号编辑框和密码编辑框
	private Button login_button, forget_pw_btn;// 登录按钮和忘记密码
	private TextView apply_new_account_tv; // 申请新帐号
	private NetworkUtil util = new NetworkUtil(this);
	private PushFrontia frontia;

	private void InItView() {
		accounts_et = (EditText) findViewById(R.id.accounts_et);
		password_et = (EditText) findViewById(R.id.password_et);
		login_button = (Button) findViewById(R.id.login_button);
		forget_pw_btn = (Button) findViewById(R.id.forget_pw_btn);
		apply_new_account_tv = (TextView) findViewById(R.id.apply_new_account_tv);
		login_button.setOnClickListener(this);
		apply_new_account_tv.setOnClickListener(this);
		forget_pw_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Log.e("corvo", "1111onCreate");
		frontia = (PushFrontia) getApplication();
		InItView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.forget_pw_btn: // 忘记密码
			startActivity(new Intent(LoginActivity.this,
					ForgetPassWordActivity.class));
			break;
		case R.id.apply_new_account_tv: // 申请新帐号
			startActivity(new Intent(LoginActivity.this, ApplyJoinActivity.class));
			break;
		case R.id.login_button: // 点击登录按钮
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录请求
	 */
	private void getData() {
		String accounts = accounts_et.getText().toString();
		String passward = password_et.getText().toString();
		// Checks in turn for an empty account, an empty password, and a password shorter than 6
		// characters; the request goes out only when all pass.
		if (Util.IsNull(accounts)) {
			showShortToast("帐号不能为空");
		} else if (Util.IsNull(passward)) {
			showShortToast("密码不能为空");
		} else if (passward.length() < 6) {
			showShortToast("密码不能小于6位");
		} else {
			// Only the encrypted form is sent; key 1001 sends the reply to the matching case in
			// apiOnSuccess.
			String password = Util.encryption(passward);
			util.toLogin(1001, accounts, password);
		}
	}

	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		case 1001:
			Log.e("lumen", "login response received");
			// Parse and null errors are logged and reported as a failed login.
			try {
				InputPasswordParsing inputPasswordParsing = gson.fromJson(
						strMsg, InputPasswordParsing.class);
				// Read before the code check but used only when the code is 0.
				InputPasswordModel model = inputPasswordParsing.getData();
				if (inputPasswordParsing.getCode() == 0) {
					showShortToast("登录成功");
					// 保存用户Id
					SettingUtils.getInstance(this).saveValue("userId",
							model.getUserId());
					SettingUtils.getInstance(this).saveValue("access_token",
							model.getToken());
					SettingUtils.getInstance(this).saveValue("expire_Token",
							model.getExpireToken());
					SettingUtils.getInstance(this).saveValue("expire_time",
							model.getExpireTime());
					SettingUtils.getInstance(this).saveValue("create_time",
							model.getCreateTime());
					SettingUtils.getInstance(this).saveValue("account",
							accounts_et.getText().toString());

					// Set before finish so a caller that used startActivityForResult gets
					// RESULT_OK; HomeActivity closes itself on it.
					setResult(RESULT_OK);
					Intent intent = new Intent(LoginActivity.this,
							SeeIncomeActivity.class);
					startActivity(intent);
					finish();
				} else {
					showShortToast("登录失败");
				}
			} catch (NullPointerException e) {
				Log.e("lumen", e.toString() + "><" + strMsg);
				showShortToast("登录失败");
			} catch (JsonParseException e) {
				Log.e("lumen", e.toString() + "><" + strMsg);
				showShortToast("登录失败");
			}

			break;

		default:
			break;
		}
		super.apiOnSuccess(key, strMsg);
	}

}
