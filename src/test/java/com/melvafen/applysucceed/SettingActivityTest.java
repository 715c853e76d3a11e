/*
 * Checks that logout in settings clears the token and starts home with Flag "-1". It also checks
 * that the password screen shows the phone it was given and its begin button opens income.
 */
package com.melvafen.applysucceed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.home.HomeActivity;
import com.melvafen.util.SettingUtils;

import org.junit.Test;

public class SettingActivityTest extends AppTestSupport {

	@Test
	public void settingsLogoutClearsSessionAndOpensHome() throws Exception {
		demoSession();
		SettingActivity setting = start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.logout_btn).performClick();
		assertEquals("-1", SettingUtils.getInstance(setting).getValue("access_token", "-1"));
		// The home intent is taken through next, which removes it from the recorded starts.
		Intent home = next(setting);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("-1", home.getStringExtra("Flag"));
	}

	@Test
	public void inputPasswordShowsThePhoneAndBeginsWithIncome() {
		InputPasswordActivity input = start(InputPasswordActivity.class,
				new Intent().putExtra("tel", "13800138000"));
		assertEquals("13800138000", text(input, R.id.tel_num));
		input.findViewById(R.id.begin_btn).performClick();
		assertEquals(SeeIncomeActivity.class.getName(), next(input).getComponent().getClassName());
	}
}
