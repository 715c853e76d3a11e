/*
 * Runs the phone-number registration screen: the user enters a number, asks for an SMS code, types
 * the code and a password twice, and submits. Each request goes through NetworkUtil with an
 * integer key, and apiOnSuccess switches on that same key to show toasts, toggle the check images,
 * or save the session values and finish with RESULT_OK. A background thread counts down on the
 * resend button by posting messages to a Handler, and both share the seconds field. onCreate must
 * run InItTop and InItView before any click, because the listeners and view fields are set there.
 */
package com.melvafen.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.InputPasswordModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BaseParsing;
import com.melvafen.parsing.InputPasswordParsing;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton left_btn;
	private TextView center_title;
	private EditText tel_edit, code_edit, pass_word_edit, again_pass_word_edit;
	private Button send_code, finish_btn;
	/**
	 * The countdown thread decrements it and the handler resets it to 60 when the countdown ends;
	 * if the thread is interrupted it keeps whatever value it had.
	 */
	private int seconds = 60;// 总秒数
	private Thread thread;
	/**
	 * Built during construction with this activity as its argument; each request sends an integer
	 * key that has a matching case in apiOnSuccess.
	 */
	private NetworkUtil util = new NetworkUtil(this);
	private String tel;
	private ImageView phone_wrong_img, phone_ok_img,phone_ok_img02;

	private void InItTop() {
		ViewGroup viewTop = (ViewGroup) findViewById(R.id.apply_join_top_layout);
		left_btn = (ImageButton) viewTop.findViewById(R.id.left_btn);
		center_title = (TextView) viewTop.findViewById(R.id.center_title);
		left_btn.setOnClickListener(this);
		center_title.setText("验证号码");
	}

	private void InItView() {
		tel_edit = (EditText) findViewById(R.id.tel_edit);
		code_edit = (EditText) findViewById(R.id.code_edit);
		pass_word_edit = (EditText) findViewById(R.id.pass_word_edit);
		again_pass_word_edit = (EditText) findViewById(R.id.again_pass_word_edit);
		send_code = (Button) findViewById(R.id.send_code);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		phone_wrong_img = (ImageView) findViewById(R.id.phone_wrong_img);
		phone_ok_img = (ImageView) findViewById(R.id.phone_ok_img);
		phone_ok_img02 = (ImageView) findViewById(R.id.phone_ok_img02);
		send_code.setOnClickListener(this);
		finish_btn.setOnClickListener(this);
		// Fills in the number passed in the "tel" extra, which onCreate reads before calling this
		// method.
		tel_edit.setText(tel);
		pass_word_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// Hides phone_ok_img while the password field has focus, and shows it again on leaving
			// only if something was typed; length and match are not checked here.
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					phone_ok_img.setVisibility(View.GONE);
				} else {
					if (!Util.IsNull(pass_word_edit.getText().toString())) {
						phone_ok_img.setVisibility(View.VISIBLE);
					}

				}
			}
		});
		// textWatcher is a field set at construction, so it already exists when this line runs.
		again_pass_word_edit.addTextChangedListener(textWatcher);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_phone);
		tel = getIntent().getStringExtra("tel");
		InItTop();
		InItView();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		// Both requests go out on the same click: the code-check reply only toggles
		// phone_wrong_img, and UserRegister sends registration whenever its own password checks
		// pass.
		case R.id.finish_btn:
			checkToMessageRegistered();
			UserRegister();
			break;
		case R.id.send_code:
			checkToPhoneRegistered();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}

	}

	private void getData() {
		// Key 46547 links this request to the apiOnSuccess case that toasts when the reply code is
		// 0.
		util.GetRegisterCode(46547, tel_edit
				.getText().toString());
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		// Parsed once for all keys. If strMsg is null or not JSON, parsing stays null, and the
		// getCode calls below throw the NullPointerException each case catches.
		BaseParsing parsing = null;
		try {
			parsing = gson.fromJson(strMsg, BaseParsing.class);
		} catch (JsonParseException e) {
			Log.e("VerifyPhone", e.toString() + "><" + strMsg);
		}
		switch (key) {
		case 46547:
			Log.e("VerifyPhone", "发送验证码" + strMsg);
			try {
				if (parsing.getCode() == 0) {
					showShortToast("发送成功");
				}
			} catch (NullPointerException e) {
				Log.e("VerifyPhone", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("VerifyPhone", e.toString() + "><" + strMsg);
			}
			break;
		case 456452:
			Log.e("VerifyPhone", "用户注册");
			try {
				// This reply is parsed again as InputPasswordParsing because it carries a data
				// object; if that object is null, the first getter throws and the catch below
				// stops any values from being saved.
				InputPasswordParsing inputPasswordParsing = gson.fromJson(
						strMsg, InputPasswordParsing.class);
				InputPasswordModel inputPasswordModel = inputPasswordParsing
						.getData();
				if (inputPasswordParsing.getCode() == 0) {
					// All five session values are written before setResult and finish, and the
					// token also goes back to the caller in the result intent.
					SettingUtils.getInstance(this).saveValue(
							"userId",
							inputPasswordModel.getUserId());
					SettingUtils.getInstance(this).saveValue(
							"access_token",
							inputPasswordModel.getToken());
					SettingUtils.getInstance(this).saveValue(
							"expire_Token",
							inputPasswordModel.getExpireToken());
					SettingUtils.getInstance(this).saveValue(
							"expire_time",
							inputPasswordModel.getExpireTime());
					SettingUtils.getInstance(this).saveValue(
							"create_time",
							inputPasswordModel.getCreateTime());
					Intent intent = new Intent();
					intent.putExtra("token", inputPasswordModel.getToken());
					showShortToast("注册成功");
					setResult(RESULT_OK, intent);
					finish();
				} else if (inputPasswordParsing.getCode() == 123) {
					showShortToast("该手机号已经注册,可以直接登录");
				}
			} catch (NullPointerException e) {
				Log.e("VerifyPhone", e.toString());
			} catch (JsonParseException e) {
				Log.e("VerifyPhone", e.toString());
			}
			break;
		case 4564654:// 验证验证码
			try {
				// Code 0 hides the wrong-code marker and any other code shows it.
				if (parsing.getCode() == 0) {
					phone_wrong_img.setVisibility(View.GONE);
				} else {
					phone_wrong_img.setVisibility(View.VISIBLE);
				}
			} catch (NullPointerException e) {
				Log.e("VerifyPhone", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("VerifyPhone", e.toString() + "><" + strMsg);
			}
			break;
		default:
			break;
		}
		// The BaseActivity version is empty, so this call currently adds nothing.
		super.apiOnSuccess(key, strMsg);
	}

	/********  判断手机号码是否正确  *******/
	private void checkToPhoneRegistered() {
		tel = tel_edit.getText().toString();
		if (Util.IsNull(tel)) {
			showShortToast("手机号不能为空");
		} else {
			if (Util.isMobileNO(tel)) {
				getData();
				// Disabled before the countdown starts, so a second tap cannot start another
				// thread; message 1011 enables it again.
				send_code.setEnabled(false);
				startSend();
			} else {
				showShortToast("手机号格式不对");
			}
		}

	}
	
	private void checkToMessageRegistered() {
		String check_Code = code_edit.getText().toString();
		if (Util.IsNull(check_Code)) {
			showShortToast("验证码不能为空");
		} else {
			util.CheckRegisteCode(
					4564654, check_Code,
					tel_edit.getText().toString());
		}
		
	}

	/**
	 * 注册倒计时
	 */
	private void startSend() {
		// 发送验证码倒数计时
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Starting from 60, the button reads (60) after one second and (1) after
					// sixty, then message 1011 follows. The wait is on the Runnable's own monitor,
					// which nothing notifies, so it works as a one-second pause that an interrupt
					// ends.
					while (seconds > 0) {

						synchronized (this) {
							wait(1000);
						}

						Message msg = Message.obtain();
						msg.what = 1010;
						msg.arg1 = seconds;
						handler.sendMessage(msg);
						// Decremented after sending, so each message carries the value from before
						// the decrement.
						seconds--;

					}
					Message msg = Message.obtain();
					msg.what = 1011;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown, so it does not run on after the screen is gone.
		if (thread != null) {
			thread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Built during construction, so it is bound to the looper of the thread that creates the
	 * activity, and handleMessage updates the button there instead of on the countdown thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1010:
				send_code.setText("(" + msg.arg1 + ")");
				break;
			case 1011:
				send_code.setEnabled(true);
				send_code.setText("重新发送");
				// Resetting here gives the next send a full 60-second countdown.
				seconds = 60;
				break;

			}
		}

	};
	
	public void UserRegister() {
		String check_Code = code_edit.getText().toString();
		String pass_word_edit_text = pass_word_edit.getText().toString();
		String again_pass_word_text = again_pass_word_edit.getText().toString();
		// The empty message appears only when both fields are empty; if only one is empty, a later
		// check reports it, e.g. an empty first field fails the six-character check.
		if (Util.IsNull(pass_word_edit_text)
				&& Util.IsNull(again_pass_word_text)) {
			showShortToast("密码不能为空");
		} else {
			if (pass_word_edit_text.length() >= 6) {
				if (pass_word_edit_text.equals(again_pass_word_text)) {
					// Both texts are equal at this point; only the result of Util.encryption is
					// passed to Register, not the raw text.
					String password = Util.encryption(again_pass_word_text);
					util.Register(456452,
							tel_edit.getText().toString(), check_Code,
							password);// 注册
				} else {
					showShortToast("两次输入的密码不一样");
				}
			} else {
				showShortToast("密码长度不能小于六位");
			}
		}
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after each edit of the confirm field and shows phone_ok_img02 only while the
			// two texts match exactly; editing the first field later does not run this check
			// again.
			if (s.toString().equals(pass_word_edit.getText().toString())) {
				phone_ok_img02.setVisibility(View.VISIBLE);
			}else {
				phone_ok_img02.setVisibility(View.GONE);
			}
		}

	};
}
