/*
 * Drives the brand picker through its real UI in Robolectric. openFromHome clicks the brand row on
 * the home screen, starts the picker from the intent that click produced and waits until the list
 * has rows; list and row then read that list. One test checks the grouped rows and the result a
 * tap returns. One checks the pinned header states and the letter bar. The last turns the active
 * network off to show the list comes back only from what an earlier online load left behind.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.view.BladeView;
import com.melvafen.view.PinnedHeaderListView;
import com.melvafen.view.PinnedHeaderListView.PinnedHeaderAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BrandListActivityTest extends AppTestSupport {

	/** Opens the brand picker from the home screen and waits for its rows. */
	private static BrandListActivity openFromHome() {
		HomeActivity home = start(HomeActivity.class, null);
		home.findViewById(R.id.brand_layout).performClick();
		BrandListActivity brands = start(BrandListActivity.class, next(home));
		// The load is asynchronous, so the wait needs both an adapter and at least one row; before
		// that, getCount would see zero or fail on a null adapter.
		waitFor(() -> list(brands).getAdapter() != null && list(brands).getCount() > 0);
		return brands;
	}

	private static PinnedHeaderListView list(Activity brands) {
		return (PinnedHeaderListView) brands.findViewById(R.id.listView);
	}

	/** Row text: the group header (or "") and the brand name, e.g. "B|宝马". */
	private static String row(BrandListActivity brands, int position) {
		// Each row is inflated from the adapter with no recycled view, so its text depends only on
		// the position and not on what is on screen.
		View row = list(brands).getAdapter().getView(position, null, list(brands));
		TextView header = row.findViewById(R.id.group_title);
		// The header shows only on the first row of a letter group, so a row with a hidden header
		// gives an empty prefix, e.g. "|奔驰" for the second B row.
		return (header.getVisibility() == View.VISIBLE ? header.getText() : "") + "|"
				+ ((TextView) row.findViewById(R.id.itemTv)).getText();
	}

	@Test
	public void showsBrandsGroupedByLetterAndReturnsTheTappedOne() {
		BrandListActivity brands = openFromHome();
		// The 13 rows run over groups A (row 0), B (rows 1-4), C (rows 5-6), F (from row 7) and on
		// to X at row 12.
		assertEquals(13, list(brands).getCount());
		assertEquals("A|奥迪", row(brands, 0));
		assertEquals("B|宝马", row(brands, 1));
		assertEquals("|奔驰", row(brands, 2));
		assertEquals("C|长安", row(brands, 5));
		assertEquals("F|丰田", row(brands, 7));
		assertEquals("X|现代", row(brands, 12));
		View first = list(brands).getAdapter().getView(0, null, list(brands));
		assertEquals(R.drawable.logo_aodi_s,
				shadowOf(first.findViewById(R.id.car_img).getBackground()).getCreatedFromResId());

		// Tapping row 1 must finish the picker with RESULT_OK and that row's name and id as the
		// string extras "car_name" and "car_id".
		shadowOf(list(brands)).performItemClick(1);
		Intent result = shadowOf(brands).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
		assertEquals("宝马", result.getStringExtra("car_name"));
		assertEquals("5", result.getStringExtra("car_id"));
	}

	private static void touchLetter(BladeView bar, int letter) {
		// The bar is split into 26 equal bands, one per letter, and y is the middle of a band: for
		// letter 2 (C) on a bar 520 px high, 520 × 2.5 / 26 = 50.
		float y = bar.getHeight() * (letter + 0.5f) / 26;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// Idling the main looper runs the posted scroll and header update before the asserts read
		// them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void letterBarJumpsAndPinnedHeaderFollows() throws ReflectiveOperationException {
		BrandListActivity brands = openFromHome();
		PinnedHeaderListView list = list(brands);
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) list.getAdapter();
		// A (row 0) and B (rows 1-4): the last row of a group lets the next header push it up.
		assertEquals(PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(0));
		assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(1));
		assertEquals(PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(4));
		assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(12));
		// A negative position lies outside the list, so no header is drawn.
		assertEquals(PinnedHeaderAdapter.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(-1));

		// The pinned header view is private to PinnedHeaderListView, so reflection reads it to see
		// which letter it shows after a jump.
		java.lang.reflect.Field field = PinnedHeaderListView.class.getDeclaredField("mHeaderView");
		field.setAccessible(true);
		TextView header = (TextView) field.get(list);
		BladeView bar = brands.findViewById(R.id.mLetterListView);
		touchLetter(bar, 2); // C
		assertEquals(5, list.getFirstVisiblePosition());
		assertEquals("C", header.getText().toString());
		touchLetter(bar, 4); // E has no brands: the next group, F
		assertEquals(7, list.getFirstVisiblePosition());
		assertEquals("F", header.getText().toString());
	}

	@Test
	public void offlineShowsTheCachedListOrAsksToGoOnline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored for the online load below.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Started with no network and no earlier load, the screen only toasts and never sets an
		// adapter.
		BrandListActivity empty = start(BrandListActivity.class, null);
		waitForToast("请联网后查看");
		assertNull(list(empty).getAdapter());

		shadowOf(cm).setActiveNetworkInfo(online);
		// One online load comes first, so the offline start below has stored data to show.
		openFromHome();
		shadowOf(cm).setActiveNetworkInfo(null);
		BrandListActivity cached = start(BrandListActivity.class, null);
		waitFor(() -> list(cached).getAdapter() != null);
		assertEquals(13, list(cached).getCount());
		assertEquals("A|奥迪", row(cached, 0));
	}
}
