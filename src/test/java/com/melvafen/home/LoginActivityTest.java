/*
 * Covers login. logIn fills the account and password fields and taps the button. stored reads the
 * saved session through SettingUtils and returns "-1" when a key is absent. The first test follows
 * login from the home screen to the income screen and checks that the session works on the server;
 * the second checks each field rule in order.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.applysucceed.SeeIncomeActivity;
import com.melvafen.util.SettingUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestSupport {

	static void logIn(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.accounts_et)).setText(account);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	static String stored(String key) {
		return SettingUtils.getInstance(RuntimeEnvironment.getApplication()).getValue(key, "-1");
	}

	@Test
	public void loginFromHomeStoresSessionOpensIncomeAndClosesHome() throws Exception {
		HomeActivity home = start(HomeActivity.class, new Intent());
		home.findViewById(R.id.home_login_layout).performClick();
		Intent started = next(home);
		LoginActivity login = start(LoginActivity.class, started);
		logIn(login, "13800138000", "123456");
		// Login replies asynchronously, so the test waits for the screen to finish before reading
		// the toast.
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals(SeeIncomeActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("13800138000", stored("account"));
		long created = Long.parseLong(stored("create_time"));
		// The saved session must have a positive creation time and an expiry later than it.
		assertTrue(created > 0 && Long.parseLong(stored("expire_time")) > created);
		// The server must accept the stored token, answering carList with code 0.
		assertEquals(0, call("carList", "token", stored("access_token")).get("code").getAsInt());
		// Passing the login result back to home must make home finish as well.
		shadowOf(home).receiveResult(started, shadowOf(login).getResultCode(),
				shadowOf(login).getResultIntent());
		assertTrue(home.isFinishing());
	}

	@Test
	public void loginChecksFieldsAndReportsAWrongPassword() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		logIn(login, "", "123456");
		assertEquals("帐号不能为空", toast());
		logIn(login, "13800138000", "");
		assertEquals("密码不能为空", toast());
		logIn(login, "13800138000", "12345");
		// Five characters fail the six-character minimum, which is reported at once with no wait.
		assertEquals("密码不能小于6位", toast());
		logIn(login, "13800138000", "654321");
		waitForToast("登录失败");
		assertFalse(login.isFinishing());
		// A wrong password stores no token, so the "-1" default comes back.
		assertEquals("-1", stored("access_token"));
	}
}
