/*
 * Checks the income screen. The demo account has seeded amounts; a fresh user with one car under
 * review has none. A back press must be repeated within the window to leave. newUserSession and
 * rowText are shared with the car list tests.
 */
package com.melvafen.applysucceed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.money.WithdrawMoneyActivity;
import com.melvafen.stub.StubServer;
import com.melvafen.util.Util;

import org.junit.Test;

import java.time.Duration;

public class SeeIncomeActivityTest extends AppTestSupport {

	/** Registers a new user through the stub, applies for a car per position code, keeps the session. */
	public static String newUserSession(StubServer server, String... adLocations) throws Exception {
		// The phone is fixed, which works because each test gets a fresh stub server.
		String phone = "13900139000";
		call("registerCode", "phone", phone);
		// registerCode must come first; smsCode returns the code the stub issued for that phone.
		String token = call("register", "phone", phone, "code", server.smsCode(phone), "password",
				Util.encryption("abcdef")).getAsJsonObject("data").get("token").getAsString();
		// There is one application per position code, up to three. A fourth code would overrun
		// styles.
		String[] styles = {"20101", "50101", "80101"};
		for (int i = 0; i < adLocations.length; i++) {
			call("apply", "token", token, "styleId", styles[i], "mil", "100", "ADLocation",
					adLocations[i], "buyTime", "1400000000", "area", "北京市朝阳区");
		}
		return session(phone, token);
	}

	/**
	 * A fresh row is inflated on each call, independent of what the list shows.
	 */
	public static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void incomeShowsAmountsAndCarRowsAndOpensWithdraw() throws Exception {
		demoSession();
		SeeIncomeActivity income = start(SeeIncomeActivity.class, new Intent());
		// Only total_tv is waited for; the other amounts are assumed to be filled by the same
		// reply.
		waitFor(() -> !text(income, R.id.total_tv).isEmpty());
		assertEquals("18", text(income, R.id.yesterday_money_tv));
		assertEquals("1260", text(income, R.id.total_tv));
		assertEquals("860", text(income, R.id.blance_tv));
		ListView list = income.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2015款 1.6L 自动舒适版", rowText(list, 0, R.id.car_name));
		assertEquals("1260", rowText(list, 0, R.id.car_income));
		income.findViewById(R.id.money_btn).performClick();
		Intent withdraw = next(income);
		assertEquals(WithdrawMoneyActivity.class.getName(), withdraw.getComponent().getClassName());
		// The balance goes to the withdraw screen as the string extra "Blance".
		assertEquals("860", withdraw.getStringExtra("Blance"));
	}

	@Test
	public void noIncomeYesterdayAndCarUnderReview() throws Exception {
		// A single car with position code "0" and no income yet.
		newUserSession(server, "0");
		SeeIncomeActivity income = start(SeeIncomeActivity.class, new Intent());
		waitFor(() -> !text(income, R.id.total_tv).isEmpty());
		assertEquals("暂无收益", text(income, R.id.yesterday_money_tv));
		assertEquals("新车辆审核中", rowText(income.findViewById(R.id.listview), 0, R.id.car_income));
	}

	@Test
	public void backLeavesOnlyWhenPressedTwiceWithinThreeSeconds() {
		SeeIncomeActivity income = start(SeeIncomeActivity.class, new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		income.dispatchKeyEvent(back);
		assertEquals("再按一次退出快快养车", toast());
		// Exactly 3000 ms passes, so the next press counts as a first press again and does not
		// close the screen; the third press falls within the window and does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		income.dispatchKeyEvent(back);
		assertFalse(income.isFinishing());
		income.dispatchKeyEvent(back);
		assertTrue(income.isFinishing());
	}
}
