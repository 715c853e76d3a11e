/*
 * Covers a logged-in user applying for another car. The form is opened from the car list, filled
 * by feeding picker results back and tapping its dialogs, submitted, and then checked against the
 * stub server's own car list. A second test opens the progress screen with car extras, waits for
 * the bar to reach half, and checks where its two buttons lead.
 */
package com.melvafen.again;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.applysucceed.MyCarListActivity;
import com.melvafen.applysucceed.SeeIncomeActivityTest;
import com.melvafen.home.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class AgainApplyJoinActivityTest extends AppTestSupport {

	/** Clicks a row that opens a picker and feeds the picker's result back. */
	private static void pick(Activity form, int row, Intent result) {
		form.findViewById(row).performClick();
		// next(form) takes the intent the click just started, so the result is matched to that
		// request.
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, result);
	}

	@Test
	public void loggedInUserAppliesForAnotherCar() throws Exception {
		String token = demoSession();
		MyCarListActivity cars = start(MyCarListActivity.class, new Intent());
		cars.findViewById(R.id.apply_car_btn).performClick();
		AgainApplyJoinActivity form = start(AgainApplyJoinActivity.class, next(cars));
		pick(form, R.id.brand_layout, new Intent().putExtra("car_name", "奥迪").putExtra("car_id", "2"));
		pick(form, R.id.car_type_layout, new Intent().putExtra("car_type_name", "A4L")
				.putExtra("car_type_id", "201").putExtra("list", new ArrayList<>()));
		pick(form, R.id.car_style_layout, new Intent().putExtra("car_style_id", "20101")
				.putExtra("car_style_name", "2015款 35 TFSI 自动标准型"));
		form.findViewById(R.id.mil_layout).performClick();
		// Item 1 of the mileage dialog is picked; the value is not checked here.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		form.findViewById(R.id.buy_car_time_layout).performClick();
		// The date wheels are confirmed at their start values. idle lets work posted by the dialog
		// run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.paste_layout).performClick();
		// In the positions dialog, check01 and check03 become "车身两侧,车尾" on screen and "0,2" on the
		// server.
		Dialog positions = ShadowDialog.getLatestDialog();
		((CheckBox) positions.findViewById(R.id.check01)).setChecked(true);
		((CheckBox) positions.findViewById(R.id.check03)).setChecked(true);
		positions.findViewById(R.id.btn_finish).performClick();
		assertEquals("车身两侧,车尾", text(form, R.id.car_paste_position));
		pick(form, R.id.area_layout, new Intent().putExtra("city_id", "101")
				.putExtra("city_name", "朝阳区").putExtra("selectCity", "北京市"));
		form.findViewById(R.id.apply_btn).performClick();
		waitForToast("申请成功");
		// The demo account already has one car, so the new one is second, at index 1.
		JsonArray list = call("carList", "token", token).getAsJsonObject("data").getAsJsonArray("carList");
		assertEquals(2, list.size());
		JsonObject car = list.get(1).getAsJsonObject();
		assertEquals("2015款 35 TFSI 自动标准型", car.getAsJsonObject("carInfo").get("carModel").getAsString());
		assertEquals("0,2", car.getAsJsonObject("ADInfo").get("ADLocation").getAsString());
		// After success the form finishes itself, later and off the click.
		waitFor(form::isFinishing);
	}

	@Test
	public void applyProgressShowsTheCarAndItsState() throws Exception {
		demoSession();
		ApplyProgressActivity progress = start(ApplyProgressActivity.class, new Intent()
				.putExtra("car_style_id", "250101").putExtra("car_type_name", "朗逸")
				.putExtra("car_style_name", "2015款 1.6L 自动舒适版"));
		assertEquals("朗逸", text(progress, R.id.car_name));
		assertEquals("2015款 1.6L 自动舒适版", text(progress, R.id.car_style));
		ProgressBar bar = progress.findViewById(R.id.progress);
		// The bar is filled after the server replies, so the test waits for the value.
		waitFor(() -> bar.getProgress() == 50);
		// Half the bar is coloured: the colour is clipped at the progress level.
		assertEquals(5000, ((ClipDrawable) bar.getProgressDrawable()).getLevel());
		progress.findViewById(R.id.share_layout).performClick();
		assertEquals(ShareActivity.class.getName(), next(progress).getComponent().getClassName());
		// next consumed the share intent, so this call reads the intent from the second click.
		progress.findViewById(R.id.apply_new_car_layout).performClick();
		assertEquals(AgainApplyJoinActivity.class.getName(),
				next(progress).getComponent().getClassName());
	}
}
