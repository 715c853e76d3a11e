/*
 * Tests the home screen: what it shows at launch from the server, the toast on a failed request,
 * and the order in which the test-earnings button checks the form. pick and positions are shared
 * with other tests. pick runs the picker activity a click started and feeds its result back
 * through receiveResult; positions opens the ad-position dialog and taps boxes. The form fills as
 * brand, type, mileage, then positions, and picking a brand again clears the type.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.model.StyleListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class HomeActivityTest extends AppTestSupport {

	@Test
	public void launcherShowsJoinedCarsAndAverageIncome() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The manifest's launcher entry must resolve to HomeActivity.
		Intent launch = pm.getLaunchIntentForPackage("com.melvafen.android");
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		HomeActivity home = start(HomeActivity.class, launch);
		// join_num starts empty and is filled when the reply arrives, so a non-empty value means
		// the reply was applied.
		waitFor(() -> !text(home, R.id.join_num).isEmpty());
		assertEquals("1", text(home, R.id.join_num));
		// The yearly income shown must equal the server's own avgYearIncome, fetched directly
		// through call.
		assertEquals(call("appAvgNum").getAsJsonObject("data").get("avgYearIncome").getAsString(),
				text(home, R.id.year_income));
	}

	@Test
	public void failedRequestShowsItsToast() {
		// With the server stopped the request fails: the toast appears and join_num keeps its
		// empty text.
		server.stop();
		HomeActivity home = start(HomeActivity.class, null);
		waitForToast("请求失败");
		assertEquals("", text(home, R.id.join_num));
	}

	/** Drives the picker that the click started, taps its row and feeds the result back. */
	static void pick(Activity from, int layout, Class<? extends Activity> picker, int row) {
		from.findViewById(layout).performClick();
		Intent started = next(from);
		Activity screen = start(picker, started);
		// BrandListActivity uses a different list id from the type and style pickers, so the id is
		// chosen by the picker class.
		ListView list = screen.findViewById(picker == BrandListActivity.class ? R.id.listView
				: R.id.cars_type_listview);
		// The wait lasts until the list holds the row to tap, because pickers may fill their lists
		// after a request.
		waitFor(() -> list.getAdapter() != null && list.getCount() > row);
		shadowOf(list).performItemClick(row);
		// receiveResult delivers the picker's result to the onActivityResult of from, keyed to the
		// intent it started, as the system would.
		shadowOf(from).receiveResult(started, Activity.RESULT_OK,
				shadowOf(screen).getResultIntent());
	}

	/** Opens the position dialog and ticks the given boxes (R.id.check01...). */
	static Dialog positions(Activity screen, int... boxes) {
		screen.findViewById(R.id.paste_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each click toggles a box, so passing an id twice leaves that box unticked.
		for (int box : boxes) {
			dialog.findViewById(box).performClick();
		}
		return dialog;
	}

	private static int image(Dialog dialog, int id) {
		return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void testButton(HomeActivity home, String toast) {
		home.findViewById(R.id.test_earnings_btn).performClick();
		// Each blocked tap only toasts and starts nothing, so next stays null.
		assertEquals(toast, toast());
		assertNull(next(home));
	}

	@Test
	public void testButtonChecksEachFieldInOrderThenOpensTestEarnings() {
		HomeActivity home = start(HomeActivity.class, null);
		testButton(home, "请选择汽车品牌");
		// Starting the home screen must also have logged at least one line under the "PushManager"
		// tag.
		assertFalse(ShadowLog.getLogsForTag("PushManager").isEmpty());

		pick(home, R.id.brand_layout, BrandListActivity.class, 0);
		assertEquals("奥迪", text(home, R.id.car_brand));
		testButton(home, "请选择汽车车型");

		pick(home, R.id.type_layout, CarsTypeListActivity.class, 0);
		assertEquals("A4L", text(home, R.id.car_type));
		testButton(home, "请输入每月行驶里程");

		home.findViewById(R.id.mil_layout).performClick();
		// Item 1 of the mileage dialog is "100-300km"; it is later sent as car_mil "300".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("100-300km", text(home, R.id.car_mil_tv));
		testButton(home, "请选择广告粘贴位置");

		// Checked and unchecked boxes show different images; finish shows the chosen names.
		Dialog dialog = positions(home, R.id.check01, R.id.check02, R.id.check03,
				R.id.check02);
		// check02 is ticked twice, so only check01 and check03 stay on; ticked check01 shows the
		// "on" image while unticked check02 keeps its numbered one.
		assertEquals(R.drawable.home_ad_location_on, image(dialog, R.id.check01));
		assertEquals(R.drawable.home_ad_location_1, image(dialog, R.id.layout_01));
		assertEquals(R.drawable.home_ad_location_2, image(dialog, R.id.check02));
		assertEquals(R.drawable.home_ad_location_on, image(dialog, R.id.layout_02));
		dialog.findViewById(R.id.btn_finish).performClick();
		// The names shown are the ticked positions joined by a comma.
		assertEquals("车身两侧,车尾", text(home, R.id.car_paste_position));

		home.findViewById(R.id.test_earnings_btn).performClick();
		Intent test = next(home);
		assertEquals(TestEarningsActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("奥迪", test.getStringExtra("car_name"));
		assertEquals("2", test.getStringExtra("car_id"));
		assertEquals("201", test.getStringExtra("car_type_id"));
		assertEquals("A4L", test.getStringExtra("car_type_name"));
		assertEquals("300", test.getStringExtra("car_mil"));
		// ADLocation joins the zero-based indexes of the ticked boxes with "##", so boxes 1 and 3
		// give "0##2".
		assertEquals("0##2", test.getStringExtra("ADLocation"));
		// The type picker's style list is passed on; the first A4L row carries two styles.
		assertEquals(2, ((List<StyleListModel>) test.getSerializableExtra("list")).size());
	}

	@Test
	public void aNewBrandAsksForTheTypeAgain() {
		HomeActivity home = start(HomeActivity.class, null);
		pick(home, R.id.brand_layout, BrandListActivity.class, 0);
		pick(home, R.id.type_layout, CarsTypeListActivity.class, 0);
		// A second brand pick clears the type, so the button stops at the type check again.
		pick(home, R.id.brand_layout, BrandListActivity.class, 1);
		assertEquals("宝马", text(home, R.id.car_brand));
		assertEquals("", text(home, R.id.car_type));
		testButton(home, "请选择汽车车型");
	}
}
