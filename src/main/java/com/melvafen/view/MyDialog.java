/*
 * Shows a text-input dialog with a title, an EditText whose hint carries the message, and one or
 * two text buttons. The constructors only store strings and the listener, and onCreate builds the
 * views from them. Both buttons go through the dialog's own onClick, which hands the tap to the
 * caller's listener or dismisses the dialog when there is none.
 */
package com.melvafen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvafen.android.R;

public class MyDialog extends Dialog implements android.view.View.OnClickListener {

	String mMessage, mOK, mCancle_one, mTitle;
	EditText mTv_message;
	TextView mTitle_tv, mDialog_cancle, mDialog_ok;
	RelativeLayout mLayout_onebtn, mLayout_twobtn;
	Context context;
	private LeaveMeetingDialogListener listener;
	ArrayAdapter<String> adapter;

	/**
	 * Leaves the title, message, labels and listener null, so the title is empty, the negative
	 * button is hidden, and any button tap dismisses the dialog.
	 */
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * No cancel label is passed here, so the negative button is hidden.
	 */
	public MyDialog(Context context, int theme, String title, ArrayAdapter<String> adapter, String message, String oKString, LeaveMeetingDialogListener listener) {
		super(context, theme);
		this.context = context;
		mMessage = message;
		mTitle = title;
		mOK = oKString;
		this.listener = listener;
		this.adapter = adapter;
	}

	/**
	 * A non-null cancle_one makes the negative button visible with that label.
	 */
	public MyDialog(Context context, int theme, String title, ArrayAdapter<String> adapter, String message, String oKString, String cancle_one, LeaveMeetingDialogListener listener) {
		super(context, theme);
		this.context = context;
		mMessage = message;
		mCancle_one = cancle_one;
		mOK = oKString;
		this.listener = listener;
		mTitle = title;
		this.adapter = adapter;
	}

	/**
	 * This constructor takes no adapter, so adapter stays null.
	 */
	public MyDialog(Context context, int theme, String title, String message, String oKString, String cancle_one, LeaveMeetingDialogListener listener) {
		super(context, theme);
		this.context = context;
		mMessage = message;
		mCancle_one = cancle_one;
		mOK = oKString;
		this.listener = listener;
		mTitle = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ed);
		mTv_message = (EditText) findViewById(R.id.et_input);
		mTitle_tv = (TextView) findViewById(R.id.title);
		mDialog_cancle = (TextView) findViewById(R.id.bt_negative);
		mDialog_ok = (TextView) findViewById(R.id.bt_positive);
		mDialog_cancle.setOnClickListener(this);
		mDialog_ok.setOnClickListener(this);

		// The message becomes the input's hint, not its text, so getText() on the field returns
		// only what the user typed.
		mTv_message.setHint(mMessage);
		
		mTitle_tv.setText(mTitle);

		if (mCancle_one != null) {
			mDialog_cancle.setText(mCancle_one);
			// mOK is applied in both branches, and a null mOK leaves the positive button blank.
			mDialog_ok.setText(mOK);
		} else {
			// hide the cancel button
			mDialog_cancle.setVisibility(View.GONE);
			mDialog_ok.setText(mOK);
		}
	}

	/**
	 * Receives the tapped view, which is either bt_negative or bt_positive.
	 */
	public interface LeaveMeetingDialogListener {
		void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		// Both buttons arrive here, so the listener must tell them apart by the view id. Closing
		// the dialog is left to the listener; without one, a tap closes it.
		if (listener != null) {
			listener.onClick(v);
		} else {
			dismiss();
		}
	}

}
