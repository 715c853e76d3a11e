/*
 * Covers the phone verification and registration screen, opened with the phone under the "tel"
 * extra. Sending a code disables the button and starts a countdown. Finishing checks the passwords
 * locally, then the server checks the code and registers the phone. Success finishes with
 * RESULT_OK, the token in the result and a saved session. A wrong code shows phone_wrong_img, and
 * a phone already registered gets a toast telling the user to log in.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.util.SettingUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class VerifyPhoneActivityTest extends AppTestSupport {

	private static VerifyPhoneActivity open(String tel) {
		return start(VerifyPhoneActivity.class, new Intent().putExtra("tel", tel));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills code and passwords and taps finish. */
	private static void finish(VerifyPhoneActivity verify, String code, String password,
			String again) {
		type(verify, R.id.code_edit, code);
		type(verify, R.id.pass_word_edit, password);
		type(verify, R.id.again_pass_word_edit, again);
		verify.findViewById(R.id.finish_btn).performClick();
	}

	@Test
	public void sendsTheCodeCountsDownAndRegistersReturningTheToken() throws Exception {
		VerifyPhoneActivity verify = open("13912345678");
		// The phone from the extra is shown in the field.
		assertEquals("13912345678", text(verify, R.id.tel_edit));
		TextView send = verify.findViewById(R.id.send_code);
		// Each countdown tick may land before the label is read, so every label shown is kept.
		List<String> labels = new ArrayList<>();
		// The watcher records every label from the click onward, so the first countdown value can
		// be checked even after later ticks have replaced it.
		send.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				labels.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		send.performClick();
		// The button is disabled at once on the click, before any reply arrives.
		assertFalse(send.isEnabled());
		waitForToast("发送成功");
		waitFor(() -> !labels.isEmpty());
		// The countdown starts at "(60)".
		assertEquals("(60)", labels.get(0));
		assertFalse(send.isEnabled());

		finish(verify, server.smsCode("13912345678"), "abc123", "abc123");
		waitFor(verify::isFinishing);
		assertEquals("注册成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		String token = shadowOf(verify).getResultIntent().getStringExtra("token");
		SettingUtils settings = SettingUtils.getInstance(verify);
		// The token in the result must equal the one saved under access_token.
		assertEquals(token, settings.getValue("access_token", "-1"));
		long created = Long.parseLong(settings.getValue("create_time", "-1"));
		assertTrue(created > 0 && Long.parseLong(settings.getValue("expire_time", "-1")) > created);
		// The new token must be accepted by the server.
		assertEquals(0, call("carList", "token", token).get("code").getAsInt());
	}

	@Test
	public void aReplyThatIsNotJsonChangesNothing() {
		VerifyPhoneActivity verify = open("13912345678");
		// A reply body that is not JSON must be ignored, leaving the wrong-code mark hidden.
		verify.apiOnSuccess(4564654, "<html>");
		assertEquals(View.GONE, verify.findViewById(R.id.phone_wrong_img).getVisibility());
	}

	@Test
	public void sendCodeChecksThePhoneNumber() {
		// With a null extra the field is empty, so sending gives the empty-phone toast.
		VerifyPhoneActivity verify = open(null);
		View send = verify.findViewById(R.id.send_code);
		send.performClick();
		assertEquals("手机号不能为空", toast());
		// Seven digits fail the format check, and the button stays enabled.
		type(verify, R.id.tel_edit, "1391234");
		send.performClick();
		assertEquals("手机号格式不对", toast());
		assertTrue(send.isEnabled());
	}

	@Test
	public void passwordRulesAndTheWrongCodeMark() {
		VerifyPhoneActivity verify = open("13912345678");
		// The password toasts come back at once, with no wait, and the screen stays open
		// throughout.
		finish(verify, "000000", "", "");
		assertEquals("密码不能为空", toast());
		finish(verify, "000000", "abc12", "abc12");
		assertEquals("密码长度不能小于六位", toast());
		finish(verify, "000000", "abc123", "abc124");
		assertEquals("两次输入的密码不一样", toast());
		assertFalse(verify.isFinishing());
	}

	@Test
	public void codeCheckMarksAWrongCodeAndARegisteredPhoneIsToldToLogIn() {
		// 13800138000 is already registered on the test server.
		VerifyPhoneActivity verify = open("13800138000");
		View wrong = verify.findViewById(R.id.phone_wrong_img);
		verify.findViewById(R.id.send_code).performClick();
		waitForToast("发送成功");
		finish(verify, "000000", "abc123", "abc123");
		// A wrong code only shows the mark; the screen stays open.
		waitFor(() -> wrong.getVisibility() == View.VISIBLE);
		finish(verify, server.smsCode("13800138000"), "abc123", "abc123");
		// The code check and the registration reply separately, in either order.
		waitFor(() -> "该手机号已经注册,可以直接登录".equals(toast())
				&& wrong.getVisibility() == View.GONE);
		// A registered phone is not registered again, so the screen stays open.
		assertFalse(verify.isFinishing());
	}
}
