/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, then submits that code for checking. The send button checks the number, sends
 * the reset request and starts a 60-second worker thread. That thread posts countdown messages to
 * a Handler on the UI thread, which relabels the button and re-enables it when the count ends.
 * Server replies arrive in apiOnSuccess, told apart by the integer key given to NetworkUtil. An
 * accepted code opens ResetPassWordActivity with the phone number and code and closes this screen;
 * a rejected one shows the error image.
 */
package com.melvafen.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BaseParsing;
import com.melvafen.util.Util;
import com.google.gson.Gson;

/**
 * 帐号验证界面
 *
 */
public class ForgetPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton left_btn;
	private TextView center_title;

	private EditText froget_password_tel_edit, froget_password_code_edit;
	private Button froget_password_send_code;
	private Button next_btn;
	/**
	 * Seconds left in the resend countdown; the worker thread lowers it and the handler sets it
	 * back to 60, so two threads write it.
	 */
	private int seconds = 60;
	private Thread send_message_thread;
	private String tel;
	private NetworkUtil util = new NetworkUtil(this);
	private ImageView phone_wrong_img;

	/**
	 * 顶部的标题栏
	 */
	private void InItTop() {
		ViewGroup top_layout = (ViewGroup) findViewById(R.id.forget_password_top_layout);
		left_btn = (ImageButton) top_layout.findViewById(R.id.left_btn);
		center_title = (TextView) top_layout.findViewById(R.id.center_title);
		left_btn.setOnClickListener(this);
		center_title.setText("找回密码");
	}

	/**
	 * 初始化控件
	 */
	private void InItView() {
		froget_password_tel_edit = (EditText) findViewById(R.id.froget_password_tel_edit);
		froget_password_code_edit = (EditText) findViewById(R.id.froget_password_code_edit);
		froget_password_send_code = (Button) findViewById(R.id.froget_password_send_code);
		next_btn = (Button) findViewById(R.id.next_btn);
		phone_wrong_img = (ImageView) findViewById(R.id.phone_wrong_img);
		froget_password_send_code.setOnClickListener(this);
		next_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		InItTop();
		InItView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.froget_password_send_code:
			checkToPhoneRegistered();
			break;
		case R.id.next_btn:
			checkToMessageRegistered();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求获取验证码
	 */
	private void getData() {
		// apiOnSuccess matches the key 45645646 to treat the reply as the code-sending result.
		util.ResetPasswordRequest(45645646, froget_password_tel_edit.getText()
				.toString());
	}

	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {

		case 45645646:
			Log.e("lumen", "发送验证码" + strMsg);
			BaseParsing baseParsing = gson.fromJson(strMsg, BaseParsing.class);
			// Only code 0 gets a message; the countdown runs on whatever the reply says.
			if (baseParsing.getCode() == 0) {
				showShortToast("发送成功");
			}

			break;
		// 验证验证码接口
		case 13213213:
			// Reply to CheckResetCode under key 13213213; on code 0 the phone number and code are
			// read again from the edit boxes as they stand when the reply arrives.
			BaseParsing parsing = gson.fromJson(strMsg, BaseParsing.class);
			if (parsing.getCode() == 0) {
				phone_wrong_img.setVisibility(View.GONE);
				Intent intent = new Intent(ForgetPassWordActivity.this,
						ResetPassWordActivity.class);
				intent.putExtra("tel_number", froget_password_tel_edit
						.getText().toString());
				intent.putExtra("code", froget_password_code_edit.getText()
						.toString());
				startActivity(intent);
				finish();
			} else {
				phone_wrong_img.setVisibility(View.VISIBLE);

			}
			break;
		default:
			break;
		}
		super.apiOnSuccess(key, strMsg);
	}

	/**
	 * 发送验证码验证
	 */
	private void checkToPhoneRegistered() {
		tel = froget_password_tel_edit.getText().toString();
		if (Util.IsNull(tel)) {
			showShortToast("手机号不能为空");
		} else if (!Util.isMobileNO(tel)) {
			showShortToast("手机号格式不对");
		} else {
			getData();
			// Stays disabled until the handler gets message 1011 at the end of the countdown, so
			// no second send is possible meanwhile.
			froget_password_send_code.setEnabled(false);
			startSend();// 开始倒计时
		}
	}

	/**
	 * 验证信息验证
	 */
	private void checkToMessageRegistered() {
		String mes = froget_password_code_edit.getText().toString();
		if (Util.IsNull(mes)) {
			showShortToast("验证码不能为空");
		} else {
			util.CheckResetCode(13213213,
					froget_password_tel_edit.getText().toString(), mes);
		}
	}

	/**
	 * 开始重新发送倒计时
	 */
	private void startSend() {
		send_message_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Starting from 60 this posts 60, 59, ..., 1 about a second apart, then
					// message 1011.
					while (seconds > 0) {
						synchronized (this) {
							// Waits on the Runnable's own monitor, which nothing notifies, so it
							// acts as a one-second sleep; an interrupt from onDestroy ends the
							// loop without sending 1011.
							wait(1000);
						}
						Message msg = Message.obtain();
						msg.what = 1010;
						msg.arg1 = seconds;
						handler.sendMessage(msg);
						--seconds;
					}
					Message msg = Message.obtain();
					msg.what = 1011;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		send_message_thread.start();
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown, so it does not run on after the screen is gone.
		if (send_message_thread != null) {
			send_message_thread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Created while the activity is built on the main thread, so it uses that thread's looper and
	 * may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1010:
				froget_password_send_code.setText("(" + msg.arg1 + ")");
				break;
			case 1011:
				froget_password_send_code.setEnabled(true);
				froget_password_send_code.setText("重新发送");
				// The next press starts again from 60.
				seconds = 60;
				break;
			default:
				break;
			}
		}
	};
}
