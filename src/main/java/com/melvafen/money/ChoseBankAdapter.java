/*
 * Supplies the rows of a bank picker list, eight fixed banks each drawn with its own card
 * background and logo, and reports a tap through OnChoseListener. getView binds a row from three
 * arrays indexed by position and attaches a click handler. A tap on any of the first seven rows
 * passes that bank's name straight to the listener. The last row instead opens a dialog whose text
 * field supplies the name. Nothing is reported until setOnchoseListener has been called.
 */
package com.melvafen.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvafen.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChoseBankAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private boolean choose = false;

	/**
	 * The three arrays are read with the same position, so they must keep the same length and
	 * order; getCount takes its size from this one, so a shorter drawable array would throw in
	 * getView.
	 */
	private String[] bankNames = { "中国农业银行", "北京银行", "中国银行", "交通银行",
			"中国建设银行", "招商银行", "中国工商银行", "其它银行" };
	private int[] bankBackgrounds = { R.drawable.card_abc, R.drawable.card_bob,
			R.drawable.card_boc, R.drawable.card_bocom, R.drawable.card_ccb,
			R.drawable.card_cmb, R.drawable.card_icbc,
			R.drawable.card_union_pay };
	private int[] bankLogos = { R.drawable.card_abc_logo,
			R.drawable.card_bob_logo, R.drawable.card_boc_logo,
			R.drawable.card_bocom_logo, R.drawable.card_ccb_logo,
			R.drawable.card_cmb_logo, R.drawable.card_icbc_logo,
			R.drawable.card_union_pay_logo };
	private List<HashMap<String, Object>> mHashMaps;
	private Context context;
	private HashMap<String, Object> map;
	/**
	 * Holds the text field of the most recently opened name dialog; the dialog's button handlers
	 * and the keyboard timer read it when they run, so opening another dialog repoints them.
	 */
	EditText edittext;

	public ChoseBankAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ChoseBankAdapter(Context context,
			List<HashMap<String, Object>> mHashMaps) {
		super();
		this.context = context;
		this.mHashMaps = mHashMaps;
		inflater = LayoutInflater.from(context);
	}

	public interface OnChoseListener {
		public void onSelect(int position, String name);
	}

	public interface OnChoseOtherListener {
		public void onSelect(int position, String name);
	}

	public OnChoseOtherListener getOnchoseOtherListener() {
		return onchoseOtherListener;
	}

	public void setOnchoseOtherListener(
			OnChoseOtherListener onchoseOtherListener) {
		this.onchoseOtherListener = onchoseOtherListener;
	}

	OnChoseOtherListener onchoseOtherListener;

	public OnChoseListener getOnchoseListener() {
		return onchoseListener;
	}

	public void setOnchoseListener(OnChoseListener onchoseListener) {
		this.onchoseListener = onchoseListener;
	}

	/**
	 * Stays null until set; while it is null, row taps are ignored entirely, and the last row's
	 * dialog never opens.
	 */
	OnChoseListener onchoseListener;

	@Override
	public int getCount() {
		return bankNames.length;
	}

	@Override
	public Object getItem(int position) {
		return bankNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored in a recycled row's tag, so findViewById runs only when a row
		// is first inflated; every value below must be set on each call because a recycled row
		// still shows its previous bank.
		ViewHodel hodel = null;
		if (convertView == null) {
			hodel = new ViewHodel();
			convertView = inflater.inflate(
					R.layout.adapter_chose_bank_listview_item, null);
			hodel.back_ground = (LinearLayout) convertView
					.findViewById(R.id.back_ground);
			hodel.img = (ImageView) convertView.findViewById(R.id.img);
			hodel.title = (EditText) convertView.findViewById(R.id.title1);
			hodel.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(hodel);
		} else {
			hodel = (ViewHodel) convertView.getTag();
		}

		hodel.back_ground.setBackgroundResource(bankBackgrounds[position]);
		hodel.img.setBackgroundResource(bankLogos[position]);
		if (position == 7) {
			hodel.title.setText(bankNames[position]);
		} else {

			hodel.title.setText(bankNames[position]);
		}

		// A new click handler is attached on every bind so it captures this call's position; a
		// recycled row would otherwise report the bank it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (onchoseListener != null) {
					// The last entry ("other bank") asks for a custom bank name
					if (position == 7) {

						final Dialog dialog = new Dialog(context,
								R.style.MyDialogStyle);
						dialog.setContentView(R.layout.show_chose_bank_dialog);
						edittext = (EditText) dialog
								.findViewById(R.id.input_bank_name);
						dialog.findViewById(R.id.bt_positive).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										
										edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

											@Override
											public boolean onEditorAction(
													TextView v, int actionId,
													KeyEvent event) {
												InputMethodManager imm = (InputMethodManager) context
														.getSystemService(Context.INPUT_METHOD_SERVICE);

												imm.hideSoftInputFromWindow(
														edittext.getWindowToken(),
														0);

												if (imm.isActive()) {
													imm.hideSoftInputFromWindow(
															v.getApplicationWindowToken(),
															0);
												}

												return false;
											}
										});
									
										dialog.dismiss();
									

									}
								});
						dialog.findViewById(R.id.bt_negative).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										
										// The name is whatever was typed, possibly empty, and it
										// goes to the same listener as a fixed bank, always with
										// position 7.
										String other = edittext
												.getText()
												.toString();
										onchoseListener.onSelect(position,
													other);
										// Closes with the page once it has taken the name.
										if (((Activity) context).isFinishing()) {
											dialog.dismiss();
										}
										

									}
								});
						dialog.show();
						// Waits 300 ms after show before asking for the keyboard, reading the
						// shared edittext field at that moment.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								InputMethodManager inputManager = (InputMethodManager) edittext
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								inputManager.showSoftInput(edittext, 0);
								// One-off: ends the timer's thread.
								timer.cancel();
							}

						}, 300);

					} else {
						// Fixed banks pass their stored name, so position 1 reports bankNames[1].
						onchoseListener.onSelect(position, bankNames[position]);
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views so a recycled row skips the lookups.
	 */
	class ViewHodel {
		LinearLayout layout;
		LinearLayout back_ground;
		ImageView img;
		EditText title;
		TextView info;
	}
}
