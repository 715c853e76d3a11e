/*
 * Checks MyDialog's two constructors. The full one shows the title, input hint and both button
 * labels, and it passes every button click to the given listener with the clicked view. The
 * one-argument form has no listener and closes on a tap.
 */
package com.melvafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvafen.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

	@Test
	public void showsItsTextsAndHandsBothClicksToTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> clicked = new ArrayList<Integer>();
		// The listener records view ids, so the final list shows that both clicks arrived,
		// positive first.
		MyDialog dialog = new MyDialog(activity, R.style.MyDialogStyle, "提现密码", "请输入密码",
				"确定", "取消", v -> clicked.add(v.getId()));
		dialog.show();
		assertEquals("提现密码", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("请输入密码", ((EditText) dialog.findViewById(R.id.et_input)).getHint().toString());
		View ok = dialog.findViewById(R.id.bt_positive), cancel = dialog.findViewById(R.id.bt_negative);
		assertEquals("确定", ((TextView) ok).getText().toString());
		assertEquals("取消", ((TextView) cancel).getText().toString());
		ok.performClick();
		cancel.performClick();
		assertEquals(List.of(R.id.bt_positive, R.id.bt_negative), clicked);
	}

	@Test
	public void withoutAListenerATapClosesTheDialog() {
		MyDialog dialog = new MyDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.show();
		dialog.findViewById(R.id.bt_positive).performClick();
		assertFalse(dialog.isShowing());
	}
}
