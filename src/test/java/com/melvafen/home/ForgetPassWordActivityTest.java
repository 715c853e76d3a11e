/*
 * Covers the forgotten-password flow: the phone-and-code screen opened from login, then the reset
 * screen it starts. Each step is checked through its toasts and against the test server.
 * oldPasswordLogin logs in on the server directly with the old password, so its code shows whether
 * a reset took effect: 1 after a good reset, 0 after a rejected one.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.util.Util;

import org.junit.Test;

public class ForgetPassWordActivityTest extends AppTestSupport {
	/**
	 * This is the phone the test server knows as registered; before any reset its password is
	 * "123456".
	 */
	private static final String DEMO = "13800138000";

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void setPassword(Activity reset, String password, String again) {
		type(reset, R.id.pass_word_edit, password);
		type(reset, R.id.again_pass_word_edit, again);
		reset.findViewById(R.id.reset_password_finish_btn).performClick();
	}

	private static int oldPasswordLogin() throws Exception {
		// The password goes through Util.encryption before the call, and the "code" field of the
		// reply comes back as an int.
		return call("login", "phone", DEMO, "password", Util.encryption("123456")).get("code").getAsInt();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.forget_pw_btn).performClick();
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class, next(login));
		type(forget, R.id.froget_password_tel_edit, DEMO);
		Button send = forget.findViewById(R.id.froget_password_send_code);
		send.performClick();
		waitForToast("发送成功");
		// Once a code is sent, the button text becomes a bracketed countdown such as "(59)" and
		// the button stays disabled while it runs.
		waitFor(() -> send.getText().toString().matches("\\(\\d+\\)"));
		assertFalse(send.isEnabled());
		// server.smsCode gives the code the test server issued for this phone, so the check can
		// pass.
		type(forget, R.id.froget_password_code_edit, server.smsCode(DEMO));
		forget.findViewById(R.id.next_btn).performClick();
		// A correct code finishes this screen, and the reset screen is then started from the
		// intent it launched.
		waitFor(forget::isFinishing);
		ResetPassWordActivity reset = start(ResetPassWordActivity.class, next(forget));
		setPassword(reset, "654321", "654321");
		waitForToast("密码重置成功");
		assertTrue(reset.isFinishing());
		// Logging in with the new password from a fresh login screen shows that the server stored
		// it.
		LoginActivityTest.logIn(start(LoginActivity.class, new Intent()), DEMO, "654321");
		waitForToast("登录成功");
		assertEquals(1, oldPasswordLogin());
	}

	@Test
	public void phoneAndCodeChecks() {
		ForgetPassWordActivity forget = start(ForgetPassWordActivity.class, new Intent());
		Button send = forget.findViewById(R.id.froget_password_send_code);
		send.performClick();
		assertEquals("手机号不能为空", toast());
		// Ten digits fail the format check, and the button stays enabled because nothing was sent.
		type(forget, R.id.froget_password_tel_edit, "1380013800");
		send.performClick();
		assertEquals("手机号格式不对", toast());
		assertTrue(send.isEnabled());
		type(forget, R.id.froget_password_tel_edit, DEMO);
		forget.findViewById(R.id.next_btn).performClick();
		assertEquals("验证码不能为空", toast());
		type(forget, R.id.froget_password_code_edit, "000000");
		forget.findViewById(R.id.next_btn).performClick();
		// A wrong code is reported by showing phone_wrong_img instead of a toast, and the screen
		// stays open.
		waitFor(() -> forget.findViewById(R.id.phone_wrong_img).getVisibility() == View.VISIBLE);
		assertFalse(forget.isFinishing());
	}

	@Test
	public void newPasswordFollowsTheRegistrationRules() throws Exception {
		// A reset code for DEMO is requested on the server directly; the reset screen is then
		// given "x" as its code, which does not match the issued one.
		call("resetCode", "phone", DEMO);
		ResetPassWordActivity reset = start(ResetPassWordActivity.class,
				new Intent().putExtra("tel_number", DEMO).putExtra("code", "x"));
		// The checks run in order: empty, shorter than six, then mismatched. Each is reported by a
		// toast at once, with no wait.
		setPassword(reset, "", "");
		assertEquals("密码不能为空", toast());
		setPassword(reset, "12345", "12345");
		assertEquals("密码长度不能小于六位", toast());
		setPassword(reset, "654321", "654320");
		assertEquals("两次输入的密码不一样", toast());
		setPassword(reset, "654321", "654321");
		waitForToast("密码重置失败");
		// The rejected reset left the old password working, so the server login still returns 0.
		assertEquals(0, oldPasswordLogin());
	}
}
