/*
 * Walks from the home screen through the type picker for the brand at row 6, then through the
 * style picker. The type picker's result carries the type name, the type id and a serialized style
 * list under "list". That same list is handed to the style picker, and a tap there returns a style
 * id and name.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;

import org.junit.Test;

/** The type picker for the chosen brand, then the style picker over that type's styles. */
public class CarsTypeListActivityTest extends AppTestSupport {

	@Test
	public void typePickerReturnsTypeAndStylesThenStylePickerReturnsStyle() {
		HomeActivity home = start(HomeActivity.class, null);
		HomeActivityTest.pick(home, R.id.brand_layout, BrandListActivity.class, 6); // 大众
		home.findViewById(R.id.type_layout).performClick();
		// next(home) is the intent the type row's click started, so the type picker sees the brand
		// that pick just chose.
		CarsTypeListActivity types = start(CarsTypeListActivity.class, next(home));
		ListView typeList = types.findViewById(R.id.cars_type_listview);
		waitFor(() -> typeList.getCount() > 0);
		assertEquals("汽车车型", text(types, R.id.center_title));
		assertEquals(3, typeList.getCount());
		assertEquals("帕萨特", ((TextView) typeList.getAdapter()
				.getView(1, null, typeList).findViewById(R.id.itemTv)).getText().toString());
		shadowOf(typeList).performItemClick(0);
		Intent type = shadowOf(types).getResultIntent();
		assertEquals("朗逸", type.getStringExtra("car_type_name"));
		assertEquals("2501", type.getStringExtra("car_type_id"));

		// The apply screens hand the returned style list to the style picker.
		CarsStyleActivity styles = start(CarsStyleActivity.class,
				new Intent().putExtra("list", type.getSerializableExtra("list")));
		// The count is read at once, with no wait, so the style list must be filled from the
		// passed list while the activity starts.
		ListView styleList = styles.findViewById(R.id.cars_type_listview);
		assertEquals(2, styleList.getCount());
		shadowOf(styleList).performItemClick(1);
		Intent style = shadowOf(styles).getResultIntent();
		// Style ids in this data extend the type id: 250102 falls under type 2501.
		assertEquals("250102", style.getStringExtra("car_style_id"));
		assertEquals("2015款 1.4TSI DSG 豪华版", style.getStringExtra("car_style_name"));
	}
}
