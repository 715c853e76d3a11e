/*
 * Checks the two-level city picker. The province list holds 34 entries. Tapping position 9 swaps
 * in that province's cities and sets the title. The left button brings the provinces back. Tapping
 * a city finishes with RESULT_OK and the city id, city name and province as extras.
 */
package com.melvafen.citylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;

import org.junit.Test;

public class CityListTest extends AppTestSupport {

	private static ListView list(CityList picker, int id) {
		return (ListView) picker.findViewById(id);
	}

	@Test
	public void picksAProvinceThenACityAndReturnsIt() {
		CityList picker = start(CityList.class, new Intent());
		ListAdapter provinces = list(picker, R.id.city_list).getAdapter();
		assertEquals(34, provinces.getCount());
		assertEquals("北京市", provinces.getItem(0));
		assertEquals("江苏省", provinces.getItem(9));
		// Position and id are both 9; a null view is enough for the click handler here.
		list(picker, R.id.city_list).performItemClick(null, 9, 9);
		assertEquals("江苏省", text(picker, R.id.center_title));
		assertEquals("南京市", list(picker, R.id.citys).getAdapter().getItem(0));

		// Back from the city list to provinces stays on the same screen, and the count is 34
		// again.
		picker.findViewById(R.id.left_btn).performClick();
		assertEquals(34, list(picker, R.id.city_list).getAdapter().getCount());
		list(picker, R.id.city_list).performItemClick(null, 9, 9);
		list(picker, R.id.citys).performItemClick(null, 4, 4);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// City position 4 in this province returns id "1005".
		assertEquals("1005", result.getStringExtra("city_id"));
		assertEquals("苏州市", result.getStringExtra("city_name"));
		assertEquals("江苏省", result.getStringExtra("selectCity"));
	}
}
