/*
 * A modal dialog built from a fixed style and layout. Its single message view is looked up once in
 * the constructor and rewritten by setMessage.
 */
package com.melvafen.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.melvafen.android.R;

/**
 * The loading dialog of BaseActivity.lockScreen: a spinner with a message.
 */
public class WaitLoadingDialog extends Dialog {
	private final TextView message;

	public WaitLoadingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.wait_dialog_content_view);
		// Back presses and outside taps cannot close it; whoever shows it must dismiss it.
		setCancelable(false);
		message = (TextView) findViewById(R.id.tvDialogMessage);
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
