/*
 * Checks the car list screen against the stub's seeded data. Rows are read by inflating adapter
 * views directly, after the adapter count has been waited for. The tests cover the demo car's
 * details, the under-review label and position texts for a new user's three applications, the
 * offline fallback to a reply cached under MyCarsListCookie, and logout closing the income screen
 * through a result.
 */
package com.melvafen.applysucceed;

import static com.melvafen.applysucceed.SeeIncomeActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.melvafen.AppTestSupport;
import com.melvafen.again.AgainApplyJoinActivity;
import com.melvafen.android.R;
import com.melvafen.home.HomeActivity;
import com.melvafen.home.ShareActivity;
import com.melvafen.util.SettingUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyCarListActivityTest extends AppTestSupport {

	private static ListView loaded(MyCarListActivity cars, int count) {
		ListView list = cars.findViewById(R.id.listview);
		// Polls for exactly this count; a list that settles on another count times out.
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	private static String opened(MyCarListActivity cars, int button) {
		cars.findViewById(button).performClick();
		return next(cars).getComponent().getClassName();
	}

	@Test
	public void myCarsShowPhoneAndCarDetails() throws Exception {
		demoSession();
		SeeIncomeActivity income = start(SeeIncomeActivity.class, new Intent());
		income.findViewById(R.id.right_btn).performClick();
		// The list is started from the intent the income screen made, so it sees what that screen
		// sent.
		MyCarListActivity cars = start(MyCarListActivity.class, next(income));
		ListView list = loaded(cars, 1);
		assertEquals("13800138000", text(cars, R.id.car_num));
		int[] ids = {R.id.my_car_name_tv, R.id.my_car_type_tv, R.id.my_car_style_tv,
				R.id.buy_car_time_tv, R.id.ad_content_tv, R.id.time_tv, R.id.ad_position_tv,
				R.id.earnings_tv};
		// Paired by index with ids. time_tv shows the start and end dates joined by "-".
		String[] shown = {"大众", "朗逸", "2015款 1.6L 自动舒适版", "2014-05-20", "清凉饮品夏日促销",
				"2025-01-01-2025-12-31", "车身两侧,车尾", "1260"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], rowText(list, 0, ids[i]));
		}
		// A null convertView makes the adapter inflate a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.applyResult_tv).getVisibility());
		// The brand "大众" gets the logo_dazhong_m background.
		assertEquals(R.drawable.logo_dazhong_m,
				shadowOf(row.findViewById(R.id.my_car_img).getBackground()).getCreatedFromResId());
		assertEquals(ShareActivity.class.getName(), opened(cars, R.id.share_btn));
		assertEquals(AgainApplyJoinActivity.class.getName(), opened(cars, R.id.apply_car_btn));
	}

	@Test
	public void carsUnderReviewShowTheLabelAndTheirPositions() throws Exception {
		// The three cars get position codes "1", "1##2" and "0##1##2". Per the assertions, 0, 1
		// and 2 read 车身两侧, 车尾两侧 and 车尾, joined by commas.
		SeeIncomeActivityTest.newUserSession(server, "1", "1##2", "0##1##2");
		ListView list = loaded(start(MyCarListActivity.class, new Intent()), 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.applyResult_tv).getVisibility());
		// A car under review shows the label and hides linear_layout.
		assertEquals(View.GONE, row.findViewById(R.id.linear_layout).getVisibility());
		assertEquals("新车辆审核中", rowText(list, 0, R.id.applyResult_tv));
		assertEquals("车尾两侧", rowText(list, 0, R.id.ad_position_tv));
		assertEquals("车尾两侧,车尾", rowText(list, 1, R.id.ad_position_tv));
		assertEquals("车身两侧,车尾两侧,车尾", rowText(list, 2, R.id.ad_position_tv));
	}

	@Test
	public void offlineShowsTheCachedListOrAsksToGoOnline() throws Exception {
		demoSession();
		// The first load runs online, which fills the cached reply the offline case then reads.
		loaded(start(MyCarListActivity.class, new Intent()), 1);
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the next screen act offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MyCarListActivity offline = start(MyCarListActivity.class, new Intent());
		assertEquals("大众", rowText(offline.findViewById(R.id.listview), 0, R.id.my_car_name_tv));
		// A truncated cached reply gives an empty list rather than an error.
		SettingUtils.getInstance(app).saveValue("MyCarsListCookie", "{\"code\":0,");
		assertEquals(0, ((ListView) start(MyCarListActivity.class, new Intent())
				.findViewById(R.id.listview)).getCount());
		// With no cache and no network, only the toast is shown.
		SettingUtils.getInstance(app).saveValue("MyCarsListCookie", null);
		start(MyCarListActivity.class, new Intent());
		assertEquals("请联网后查看", toast());
	}

	@Test
	public void logoutClearsSessionOpensHomeAndClosesIncome() throws Exception {
		demoSession();
		SeeIncomeActivity income = start(SeeIncomeActivity.class, new Intent());
		income.findViewById(R.id.right_btn).performClick();
		Intent request = next(income);
		MyCarListActivity cars = start(MyCarListActivity.class, request);
		cars.findViewById(R.id.logout_tv).performClick();
		SettingUtils settings = SettingUtils.getInstance(cars);
		// Both keys read back as the default, so no session is left stored.
		assertEquals("-1", settings.getValue("access_token", "-1"));
		assertEquals("-1", settings.getValue("account", "-1"));
		assertEquals("", text(cars, R.id.car_num));
		assertEquals(HomeActivity.class.getName(), next(cars).getComponent().getClassName());
		assertTrue(cars.isFinishing());
		// The car screen's result code is handed to the income screen, as onActivityResult would
		// be, and the income screen then closes.
		shadowOf(income).receiveResult(request, shadowOf(cars).getResultCode(), null);
		assertTrue(income.isFinishing());
	}
}
