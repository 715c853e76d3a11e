/*
 * Reads the phone and code extras in onCreate, checks the two typed passwords when the finish
 * button is pressed, and sends the MD5 hash of the password through NetworkUtil. The reply comes
 * back in apiOnSuccess under the same key the request used. A code of 0 closes the screen; any
 * other code shows a failure toast and keeps the screen open.
 */
package com.melvafen.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BaseParsing;
import com.melvafen.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Sets a new password for the phone in the "tel_number" extra, with the reset code checked on the
 * previous screen in the "code" extra. The password rules are those of registration.
 */
public class ResetPassWordActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton left_btn;
	private TextView center_title;
	private EditText pass_word_edit, again_pass_word_edit;
	private Button reset_password_finish_btn;
	/**
	 * Built with this screen as its callback, so replies come back to apiOnSuccess here.
	 */
	private NetworkUtil util = new NetworkUtil(this);
	private String tel_number;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);
		tel_number = getIntent().getStringExtra("tel_number");
		code = getIntent().getStringExtra("code");
		InItTop();
		InItView();
	}

	private void InItTop() {
		ViewGroup top_layout = (ViewGroup) findViewById(R.id.reset_password_top_layout);
		left_btn = (ImageButton) top_layout.findViewById(R.id.left_btn);
		center_title = (TextView) top_layout.findViewById(R.id.center_title);
		left_btn.setOnClickListener(this);
		center_title.setText("重置密码");
	}

	private void InItView() {
		pass_word_edit = (EditText) findViewById(R.id.pass_word_edit);
		again_pass_word_edit = (EditText) findViewById(R.id.again_pass_word_edit);
		reset_password_finish_btn = (Button) findViewById(R.id.reset_password_finish_btn);
		reset_password_finish_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_password_finish_btn:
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
	 * The checks run in order and stop at the first one that fails: the blank check, a length
	 * under six characters, then a mismatch. Only a password that passes all three is hashed and
	 * sent. The length is counted before any trimming, so spaces count toward the six.
	 */
	private void getData() {
		String password = pass_word_edit.getText().toString();
		String again = again_pass_word_edit.getText().toString();
		if (Util.IsNull(password) && Util.IsNull(again)) {
			showShortToast("密码不能为空");
		} else if (password.length() < 6) {
			showShortToast("密码长度不能小于六位");
		} else if (!password.equals(again)) {
			showShortToast("两次输入的密码不一样");
		} else {
			util.ResetPassword(7894561, tel_number, code, Util.encryption(password));
		}
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		switch (key) {
		case 7894561:
			try {
				// A reply that Gson cannot parse, or one that yields no object, is only logged
				// with its raw body; no toast is shown and the screen stays open.
				BaseParsing parsing = new Gson().fromJson(strMsg, BaseParsing.class);
				if (parsing.getCode() == 0) {
					showShortToast("密码重置成功");
					finish();
				} else {
					showShortToast("密码重置失败");
				}
			} catch (NullPointerException e) {
				Log.e("ResetPassWord", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("ResetPassWord", e.toString() + "><" + strMsg);
			}
			break;
		default:
			break;
		}
		// The base screen's handler also runs, for every key, after the branch above.
		super.apiOnSuccess(key, strMsg);
	}
}
