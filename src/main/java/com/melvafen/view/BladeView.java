/*
 * Draws the 26 letters in equal-height cells down the view and maps each touch's y coordinate to a
 * cell. The touched field remembers the last letter reported, so a drag reports each letter once,
 * as it is entered. Lifting or cancelling clears it, so the next touch reports again even on the
 * same letter.
 */
package com.melvafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z letter bar beside the brand list: touching or dragging over a letter reports it.
 */
public class BladeView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener listener;
	private int touched = -1;

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	public BladeView(Context context) {
		this(context, null);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits three quarters of the way down each cell, which places the letter
			// roughly in its middle.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = -1;
			return true;
		}
		// Example: height 520 and y 130 give 130 / 520 * 26 = 6.5, cut to 6, the letter G. A drag
		// past either end is clamped to A or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (index != touched) {
			touched = index;
			if (listener != null) {
				listener.onItemClick(LETTERS[index]);
			}
		}
		return true;
	}
}
