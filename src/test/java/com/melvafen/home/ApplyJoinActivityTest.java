/*
 * Drives the first-time application form field by field. Pressing apply before a field is filled
 * must show that field's toast, which fixes the order of the checks. The new-user test ends with
 * phone verification: the test registers directly at the stub and hands back the token. It then
 * checks the success dialog, the server's stored car, the next screen and the saved account. The
 * second test prefills the form through extras for a logged-in user, then checks the duplicate
 * reply and the failure with a bad token.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.applysucceed.ServeClauseActivity;
import com.melvafen.citylist.CityList;
import com.melvafen.util.SettingUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ApplyJoinActivityTest extends AppTestSupport {

	private static void apply(ApplyJoinActivity form, String expectedToast) {
		form.findViewById(R.id.apply_btn).performClick();
		// Validation toasts show right away, so no wait is needed.
		assertEquals(expectedToast, toast());
	}

	/** Picks 2020-05-17 on the buy-time wheels and confirms. */
	private static void pickBuyTime(ApplyJoinActivity form) {
		form.findViewById(R.id.buy_car_time_layout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.year)).setValue(2020);
		((NumberPicker) dialog.findViewById(R.id.month)).setValue(5);
		((NumberPicker) dialog.findViewById(R.id.day)).setValue(17);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle runs what the confirm button posted, so buy_time_tv is filled when this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickArea(ApplyJoinActivity form) {
		form.findViewById(R.id.area_layout).performClick();
		Intent city = next(form);
		assertEquals(CityList.class.getName(), city.getComponent().getClassName());
		// The names carry spaces. The form shows "江苏省南京市", so spaces are dropped and the province
		// comes first.
		shadowOf(form).receiveResult(city, Activity.RESULT_OK, new Intent()
				.putExtra("city_id", "1003").putExtra("city_name", "南京 市")
				.putExtra("selectCity", "江苏 省"));
	}

	/** Taps the first row of a picker's list and returns its result. */
	private static Intent tapFirst(Activity picker) {
		ListView list = picker.findViewById(R.id.cars_type_listview);
		// The picker fills its list after the server replies, so the test waits for both the
		// adapter and a row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		// The picker's own result intent is passed to the form, so the form sees exactly what the
		// picker set.
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void newUserFillsTheFormInOrderVerifiesThePhoneAndApplies() throws Exception {
		ApplyJoinActivity form = start(ApplyJoinActivity.class, new Intent());
		apply(form, "请选择汽车品牌");
		form.findViewById(R.id.brand_layout).performClick();
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
				new Intent().putExtra("car_name", "奥迪").putExtra("car_id", "2"));
		apply(form, "请选择汽车车型");

		form.findViewById(R.id.car_type_layout).performClick();
		Intent typePick = next(form);
		// The chosen brand's id is forwarded to the type picker as car_id.
		assertEquals("2", typePick.getStringExtra("car_id"));
		shadowOf(form).receiveResult(typePick, Activity.RESULT_OK,
				tapFirst(start(CarsTypeListActivity.class, typePick)));
		assertEquals("A4L", text(form, R.id.car_type));
		apply(form, "请选择汽车车款");
		form.findViewById(R.id.car_style_layout).performClick();
		Intent stylePick = next(form);
		shadowOf(form).receiveResult(stylePick, Activity.RESULT_OK,
				tapFirst(start(CarsStyleActivity.class, stylePick)));
		assertEquals("2015款 35 TFSI 自动标准型", text(form, R.id.car_style));
		apply(form, "请输入每月行驶公里数");

		form.findViewById(R.id.mil_layout).performClick();
		// Item 2 of the mileage dialog is "300-500km".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("300-500km", text(form, R.id.apply_car_mil_tv));
		apply(form, "请选择购车时间");
		pickBuyTime(form);
		// Only the date is fixed; hour and minute come from when the wheels were opened, so they
		// are matched by pattern.
		assertTrue(text(form, R.id.buy_time_tv).matches("2020-05-17 \\d\\d:\\d\\d"));
		apply(form, "请选择广告粘贴位置");

		form.findViewById(R.id.paste_layout).performClick();
		Dialog positions = ShadowDialog.getLatestDialog();
		// performClick toggles the boxes as a user tap would.
		positions.findViewById(R.id.check01).performClick();
		positions.findViewById(R.id.check03).performClick();
		positions.findViewById(R.id.btn_finish).performClick();
		assertEquals("车身两侧,车尾", text(form, R.id.car_paste_position));
		apply(form, "请选择购车地区");
		pickArea(form);
		assertEquals("江苏省南京市", text(form, R.id.area_tv));
		apply(form, "请输入手机号码");

		((EditText) form.findViewById(R.id.tel_edit)).setText("13912345678");
		form.findViewById(R.id.apply_btn).performClick();
		Intent verify = next(form);
		assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("13912345678", verify.getStringExtra("tel"));
		// The stub must issue a code before register accepts it. The token it returns is handed
		// back as the verify screen's result.
		call("registerCode", "phone", "13912345678");
		String token = call("register", "phone", "13912345678", "code",
				server.smsCode("13912345678"), "password", "x").getAsJsonObject("data")
				.get("token").getAsString();
		shadowOf(form).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("token", token));

		waitForToast("申请成功");
		// The loading dialog stays up with the review message after success.
		assertTrue(form.waitDialog.isShowing());
		assertEquals("审核通过后会给予您通知",
				((TextView) form.waitDialog.findViewById(R.id.tvDialogMessage)).getText().toString());
		JsonObject car = call("carList", "token", token).getAsJsonObject("data")
				.getAsJsonArray("carList").get(0).getAsJsonObject();
		assertEquals("2015款 35 TFSI 自动标准型", car.getAsJsonObject("carInfo").get("carModel").getAsString());
		assertEquals("0,2", car.getAsJsonObject("ADInfo").get("ADLocation").getAsString());
		// The delayed thread opens the next screen and then finishes this one.
		waitFor(form::isFinishing);
		assertEquals(ServeClauseActivity.class.getName(), next(form).getComponent().getClassName());
		// The verified phone is stored as the account.
		assertEquals("13912345678", SettingUtils.getInstance(form).getValue("account", null));
	}

	@Test
	public void loggedInUserSeesPickedLabelsSkipsThePhoneAndIsToldOfRepeatsAndFailures()
			throws Exception {
		String token = demoSession();
		// mil "1000" shows as "500-1000km". ADLocation "2##1" shows as "车尾两侧,车尾", in ascending
		// code order rather than the order given.
		Intent fromTest = new Intent().putExtra("car_name", "大众").putExtra("car_id", "25")
				.putExtra("car_type_name", "朗逸").putExtra("car_style_id", "250101")
				.putExtra("car_style_name", "2015款 1.6L 自动舒适版")
				.putExtra("mil", "1000").putExtra("ADLocation", "2##1");
		ApplyJoinActivity form = start(ApplyJoinActivity.class, fromTest);
		assertEquals("500-1000km", text(form, R.id.apply_car_mil_tv));
		assertEquals("车尾两侧,车尾", text(form, R.id.car_paste_position));
		// A logged-in user is not asked for a phone.
		assertEquals(View.GONE, form.findViewById(R.id.tel_layout).getVisibility());
		pickBuyTime(form);
		pickArea(form);
		form.findViewById(R.id.apply_btn).performClick();
		// The demo account already has style 250101, so the server rejects it as a repeat.
		waitForToast("你已经申请过该车款");

		// The next form reads this token, which the stub does not accept.
		SettingUtils.getInstance(form).saveValue("access_token", "expired");
		ApplyJoinActivity stale = start(ApplyJoinActivity.class, fromTest);
		pickBuyTime(stale);
		pickArea(stale);
		stale.findViewById(R.id.apply_btn).performClick();
		waitForToast("申请失败");
		// No screen is started when the request fails.
		assertNull(next(stale));
	}
}
