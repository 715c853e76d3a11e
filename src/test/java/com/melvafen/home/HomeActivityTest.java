package com.melvafen.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends AppTestSupport {

	@Test
	public void launcherShowsJoinedCarsAndAverageIncome() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage("com.melvafen.android");
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		HomeActivity home = start(HomeActivity.class, launch);
		waitFor(() -> !text(home, R.id.join_num).isEmpty());
		assertEquals("1", text(home, R.id.join_num));
		assertEquals(call("appAvgNum").getAsJsonObject("data").get("avgYearIncome").getAsString(),
				text(home, R.id.year_income));
	}
}
