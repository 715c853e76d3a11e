/*
 * Shows a picker dialog with three check boxes, each paired with a background layout, and takes
 * its starting ticks from a position string held by the application object. Init inflates the
 * layout and sets the window's size and offset. It wires each check box to swap its own and its
 * layout's background and to pass the change on to a caller-supplied listener, then applies the
 * stored string. The finish button cancels the dialog and then notifies its own listener. The
 * listeners are plain fields set after construction, so none of them is reached while Init runs.
 */
package com.melvafen.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.melvafen.model.PostionModle;
import com.melvafen.push.PushFrontia;
import com.melvafen.util.Util;

import com.melvafen.android.R;

public class CommonRemDialog extends Dialog {

	/**
	 * check01..check03 and layout_01..layout_03 form three pairs. A ticked pair shows
	 * home_ad_location_on on the box and the numbered drawable on the layout; an unticked pair
	 * shows the two swapped.
	 */
	private CheckBox check01;
	private CheckBox check02;
	private CheckBox check03;
	private LinearLayout layout_01;
	private LinearLayout layout_02;
	private LinearLayout layout_03;
	/**
	 * Position string read from PushFrontia.getPos() at construction; it only decides the initial
	 * ticks and is not written back by this class.
	 */
	String pos;
	private Button btn_finish;
	private PostionModle postionModle;

	public CommonRemDialog(Context context) {
		super(context, R.style.transparentFrameWindowStyle);
		// The application context must be a PushFrontia, otherwise this cast throws
		// ClassCastException before any view is built.
		PushFrontia p = (PushFrontia) context.getApplicationContext();
		pos = p.getPos();
		Init(context);
	}

	public CommonRemDialog(Context context, int theme) {
		super(context, R.style.transparentFrameWindowStyle);
		PushFrontia p = (PushFrontia) context.getApplicationContext();
		pos = p.getPos();
		Init(context);
	}

	// 初始化
	private void Init(Context context) {
		ViewGroup viewDialog = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_dialog, null);

		WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The width is the display width minus 15 px, e.g. 1065 px on a 1080 px wide display, and
		// the height wraps the content.
		setContentView(viewDialog, new ViewGroup.LayoutParams(window.getDefaultDisplay().getWidth() - 15, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = 0; // 新位置X坐标
		// The y offset is set to the full display height in pixels, and onWindowAttributesChanged
		// then applies these params to the dialog window.
		lp.y = window.getDefaultDisplay().getHeight(); // 新位置Y坐标
		onWindowAttributesChanged(lp);
		this.setCanceledOnTouchOutside(true); // 外部点击取消

		check01 = (CheckBox) viewDialog.findViewById(com.melvafen.android.R.id.check01);
		// layout_01 is looked up through the dialog rather than viewDialog, which works only
		// because setContentView has already attached viewDialog.
		layout_01 = (LinearLayout) findViewById(com.melvafen.android.R.id.layout_01);
		Log.e("remdialog", "string======" + pos);
		check01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The backgrounds are swapped inside this null check, so while no top listener is
				// set, a tap toggles the tick but leaves both drawables as they were.
				if (onButtonTopClickListener != null) {
					if (isChecked) {
						onButtonTopClickListener.onCheckedChanged(buttonView, true);
						layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
						check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
					} else {
						onButtonTopClickListener.onCheckedChanged(buttonView, false);
						layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
						check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
					}
				}
			}
		});

		check02 = (CheckBox) viewDialog.findViewById(com.melvafen.android.R.id.check02);
		layout_02 = (LinearLayout) findViewById(com.melvafen.android.R.id.layout_02);
		check02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The second pair follows the same pattern, gated on onBottomClickListener.
				if (onBottomClickListener != null) {
					if (isChecked) {
						onBottomClickListener.onCheckedChanged(buttonView, true);
						layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
						check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
					} else {
						onBottomClickListener.onCheckedChanged(buttonView, false);
						layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
						check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
					}
				}
			}
		});

		check03 = (CheckBox) viewDialog.findViewById(com.melvafen.android.R.id.check03);
		layout_03 = (LinearLayout) findViewById(com.melvafen.android.R.id.layout_03);
		check03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The third pair is gated on onThreeClickListener, a public field that can be
				// assigned directly as well as through its setter.
				if (onThreeClickListener != null) {
					if (isChecked) {
						onThreeClickListener.onCheckedChanged(buttonView, true);
						layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
						check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
					} else {
						onThreeClickListener.onCheckedChanged(buttonView, false);
						layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
						check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
					}
				}
			}
		});

		btn_finish = (Button) viewDialog.findViewById(com.melvafen.android.R.id.btn_finish);
		btn_finish.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// cancel() runs before the finish listener, so the dialog is already cancelled,
				// and any cancel listener on it has already fired, when the callback runs.
				cancel();
				if (OnFinishClickListener != null) {
					OnFinishClickListener.onClick(view);
				}
			}
		});

		// When Util.IsNull reports pos as set, it is matched only against the exact strings "0",
		// "1", "2", and the pairs or the triple joined by "##" in ascending order. Any other
		// value, such as "1##0", falls to the last branch and clears all three. When Util.IsNull
		// reports it as null, the boxes keep the layout's defaults.
		if (!Util.IsNull(pos)) {
			if (pos.equals("0")) {
				// setChecked fires the change listener set above, but the forwarding listeners are
				// still null during construction, so that callback swaps nothing; each branch
				// therefore sets the drawables itself.
				check01.setChecked(true);
				layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
				check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				Log.e("remdialog", "check01");
			} else if (pos.equals("1")) {
				check02.setChecked(true);
				Log.e("remdialog", "check02");
				layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
				check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
			} else if (pos.equals("2")) {
				check03.setChecked(true);
				Log.e("remdialog", "check03");
				layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
				check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
			} else if (pos.equals("0##1")) {
				check01.setChecked(true);
				check02.setChecked(true);
				Log.e("remdialog", "check01##check02");
				layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
				check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
				check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
			} else if (pos.equals("1##2")) {
				check02.setChecked(true);
				check03.setChecked(true);
				Log.e("remdialog", "check02##check03");
				layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
				check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
				check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
			} else if (pos.equals("0##2")) {
				check01.setChecked(true);
				check03.setChecked(true);
				Log.e("remdialog", "check01##check03");
				layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
				check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
				check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
			} else if (pos.equals("0##1##2")) {
				check01.setChecked(true);
				check02.setChecked(true);
				check03.setChecked(true);
				Log.e("remdialog", "check01##check02##check03");
				layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
				check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
				check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
				check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
			} else {
				// setChecked(false) only calls the change listener when the state actually
				// changes, and that listener changes nothing here anyway, so the unticked
				// drawables are set explicitly.
				check01.setChecked(false);
				check02.setChecked(false);
				check03.setChecked(false);
				layout_01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				check01.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_1);
				layout_02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				check02.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_2);
				layout_03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_on);
				check03.setBackgroundResource(com.melvafen.android.R.drawable.home_ad_location_3);
			}
		}
	}

	// 添加监听器
	private CompoundButton.OnCheckedChangeListener onButtonTopClickListener, onBottomClickListener;
	/**
	 * Unlike the two listeners declared above, these two are public. All four start null until a
	 * caller assigns them.
	 */
	public CompoundButton.OnCheckedChangeListener onThreeClickListener;
	public View.OnClickListener OnFinishClickListener;

	public CompoundButton.OnCheckedChangeListener getButtonTopClickListener() {
		return onButtonTopClickListener;
	}

	/**
	 * Only taps made after this call reach the listener; the drawables already applied are not
	 * recomputed.
	 */
	public void setOnButtonTopClickListener(CompoundButton.OnCheckedChangeListener buttonTopClickListener) {
		this.onButtonTopClickListener = buttonTopClickListener;
	}

	public CompoundButton.OnCheckedChangeListener getOnBottomClickListener() {
		return onBottomClickListener;
	}

	public void setOnBottomClickListener(CompoundButton.OnCheckedChangeListener OnBottomClickListener) {
		this.onBottomClickListener = OnBottomClickListener;
	}

	public CompoundButton.OnCheckedChangeListener getOnThreeClickListener() {
		return onThreeClickListener;
	}

	public void setOnThreeClickListener(CompoundButton.OnCheckedChangeListener OnThreeClickListener) {
		this.onThreeClickListener = OnThreeClickListener;
	}

	public View.OnClickListener getOnFinishClickListener() {
		return OnFinishClickListener;
	}

	public void setOnFinishClickListener(View.OnClickListener onFinishClickListener) {
		this.OnFinishClickListener = onFinishClickListener;
	}

	/**
	 * 自定义回调接口
	 */
	public interface onButtonTopClickListener {
		public void check(int one, Boolean b);
	}
}
