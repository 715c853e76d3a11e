/*
 * Drives three NumberPickers found under timePicker1. initDateTimePicker must run before getTime:
 * it sets the ranges and start values and attaches one shared listener that resizes the day wheel
 * whenever the year or month changes. Hour and minute are only stored in fields, not shown on a
 * wheel, and are added to the result only with hasTime.
 */
package com.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import com.melvafen.android.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date wheels of the timepicker layout (year, month, day). With hasTime the picked time keeps
 * the hour and minute it was started with. Months are 0-based as in Calendar.
 */
public class WheelMain {
	/**
	 * The year wheel runs from 1990 to 2100 inclusive.
	 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	/** The screen height, for callers that size the wheels. */
	public int screenheight;
	private final boolean hasTime;
	private final NumberPicker wv_year, wv_month, wv_day;
	private int hour, minute;

	public WheelMain(View view, boolean hasTime) {
		this.hasTime = hasTime;
		View picker = view.findViewById(R.id.timePicker1);
		wv_year = (NumberPicker) picker.findViewById(R.id.year);
		wv_month = (NumberPicker) picker.findViewById(R.id.month);
		wv_day = (NumberPicker) picker.findViewById(R.id.day);
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		hour = h;
		minute = m;
		wv_year.setMinValue(START_YEAR);
		wv_year.setMaxValue(END_YEAR);
		wv_year.setValue(year);
		wv_month.setMinValue(1);
		wv_month.setMaxValue(12);
		// The wheel shows months 1 to 12, so the 0-based month gets one added. updateDays takes it
		// off again for Calendar.
		wv_month.setValue(month + 1);
		NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		wv_year.setOnValueChangedListener(days);
		wv_month.setOnValueChangedListener(days);
		wv_day.setMinValue(1);
		// updateDays runs before the day is set, so the maximum already fits the month. Example:
		// year 2020 with month 1 (February) gives a maximum of 29 before the day value is applied.
		updateDays();
		wv_day.setValue(day);
	}

	/** Keeps the day wheel within the length of the chosen month. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current date and time fields, so only the chosen year and month decide
		// the month's length.
		calendar.clear();
		calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		// Example: 2021 with wheel month 2 gives 28. NumberPicker pulls a larger current day, such
		// as 31, down to the new maximum.
		wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** The picked date as yyyy-MM-dd, followed by " HH:mm" with hasTime. */
	public String getTime() {
		// The month wheel is already 1-based, so it is printed as is. Locale.US keeps the digits
		// ASCII. Example: 2020, 5, 17 gives "2020-05-17".
		String date = String.format(Locale.US, "%04d-%02d-%02d", wv_year.getValue(),
				wv_month.getValue(), wv_day.getValue());
		// Example with hasTime, hour 8 and minute 5: "2020-05-17 08:05".
		return hasTime ? date + String.format(Locale.US, " %02d:%02d", hour, minute) : date;
	}
}
