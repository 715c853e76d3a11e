/*
 * Checks the income estimate screen reached from a filled home form. open fills the form with the
 * first brand and type, a mileage item and ad positions, then starts TestEarningsActivity from the
 * intent the test button launched. waitForIncome waits for the yearly figure, then checks the
 * daily one. Changing mileage, positions or type here must recompute both figures, and apply
 * passes the current values on.
 */
package com.melvafen.home;

import static com.melvafen.home.HomeActivityTest.pick;
import static com.melvafen.home.HomeActivityTest.positions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.model.StyleListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class TestEarningsActivityTest extends AppTestSupport {

	private static void mileage(android.app.Activity screen, int item) {
		screen.findViewById(R.id.mil_layout).performClick();
		// Items are zero-based, so item 1 is "100-300km".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Fills the home form with 奥迪 A4L, the mileage item and the boxes, and opens the test. */
	private static TestEarningsActivity open(int mileageItem, int... boxes) {
		HomeActivity home = start(HomeActivity.class, null);
		pick(home, R.id.brand_layout, BrandListActivity.class, 0);
		pick(home, R.id.type_layout, CarsTypeListActivity.class, 0);
		mileage(home, mileageItem);
		positions(home, boxes).findViewById(R.id.btn_finish).performClick();
		home.findViewById(R.id.test_earnings_btn).performClick();
		return start(TestEarningsActivity.class, next(home));
	}

	private static void waitForIncome(TestEarningsActivity test, String yearly, String daily) {
		// The yearly text changes when a reply arrives, so waiting for the expected value also
		// moves past any earlier figure still shown.
		waitFor(() -> yearly.equals(text(test, R.id.shoyi)));
		// The daily figure is the unrounded yearly amount divided by 300, shown to two places with
		// 元 after it.
		assertEquals(daily, text(test, R.id.day_yield_tv));
	}

	@Test
	public void showsYearlyIncomeRoundedAndDailyYieldThenShares() {
		// A4L: 2415 x 1.5 (100-300km) x 1 position = 3622.5 a year, 12.075 a day.
		TestEarningsActivity test = open(1, R.id.check01);
		assertEquals("奥迪", text(test, R.id.car_brand));
		assertEquals("100-300km", text(test, R.id.test_earnings_car_mil_tv));
		assertEquals("车身两侧", text(test, R.id.car_paste_position));
		waitForIncome(test, "3623", "12.08元");

		test.findViewById(R.id.share_btn).performClick();
		assertEquals(ShareActivity.class.getName(), next(test).getComponent().getClassName());
	}

	@Test
	public void repickingAsksAgainAndApplyCarriesTheNewValues() {
		TestEarningsActivity test = open(0, R.id.check01);
		waitForIncome(test, "2415", "8.05元");
		mileage(test, 3);
		// Item 3 scales by 2.5: 2415 × 2.5 = 6037.5, shown as 6038, and 6037.5 / 300 = 20.125,
		// shown as 20.13.
		waitForIncome(test, "6038", "20.13元");
		positions(test, R.id.check01, R.id.check02, R.id.check03)
				.findViewById(R.id.btn_finish).performClick();
		assertEquals("车身两侧,车尾两侧,车尾", text(test, R.id.car_paste_position));
		// Three positions triple it: 6037.5 × 3 = 18112.5, shown as 18113, which is 60.375 a day,
		// shown as 60.38.
		waitForIncome(test, "18113", "60.38元");
		pick(test, R.id.type_layout, CarsTypeListActivity.class, 1); // Q5: 2630
		assertEquals("Q5", text(test, R.id.car_type));
		// The type change keeps mileage and positions: 2630 × 2.5 × 3 = 19725 a year, and 19725 /
		// 300 = 65.75 a day.
		waitForIncome(test, "19725", "65.75元");

		test.findViewById(R.id.apply_btn).performClick();
		Intent apply = next(test);
		assertEquals(ApplyJoinActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("奥迪", apply.getStringExtra("car_name"));
		assertEquals("2", apply.getStringExtra("car_id"));
		assertEquals("Q5", apply.getStringExtra("car_type_name"));
		assertEquals(1, ((List<StyleListModel>) apply.getSerializableExtra("list")).size());
		// Mileage item 3 is sent as "1000", and the three boxes as the indexes "0##1##2".
		assertEquals("1000", apply.getStringExtra("mil"));
		assertEquals("0##1##2", apply.getStringExtra("ADLocation"));
	}

	@Test
	public void aNewBrandDropsTheOldTypeAndStyle() {
		TestEarningsActivity test = open(0, R.id.check01);
		pick(test, R.id.brand_layout, BrandListActivity.class, 1);
		// A brand picked here clears the type text, so apply then sends the new brand id with no
		// type name or style id.
		assertEquals("", text(test, R.id.car_type));
		test.findViewById(R.id.apply_btn).performClick();
		Intent apply = next(test);
		assertEquals("5", apply.getStringExtra("car_id"));
		assertNull(apply.getStringExtra("car_type_name"));
		assertNull(apply.getStringExtra("car_style_id"));
	}

	@Test
	public void aSuccessReplyWithoutANumberLeavesTheIncome() {
		TestEarningsActivity test = open(0, R.id.check01);
		waitForIncome(test, "2415", "8.05元");
		// A reply with code 0 but no number in data must leave the figure shown unchanged.
		test.apiOnSuccess(564564, "{\"code\":0,\"data\":\"\"}");
		assertEquals("2415", text(test, R.id.shoyi));
	}
}
