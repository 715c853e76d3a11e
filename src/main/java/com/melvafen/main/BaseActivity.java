/*
 * Base screen class that gives subclasses one shared loading dialog, plain and custom toasts, and
 * empty APICallBack methods. Subclasses override only the callbacks they handle, as apiOnSuccess
 * is overridden on the registration screen. lockScreen creates and shows the dialog kept in
 * waitDialog, and releaseScreen cancels it.
 */
package com.melvafen.main;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvafen.android.R;
import com.melvafen.network.APICallBack;
import com.melvafen.view.WaitLoadingDialog;

public class BaseActivity extends Activity implements APICallBack{
	 /**
	  * Created on first use by lockScreen and reused by later calls.
	  */
	 public WaitLoadingDialog waitDialog;
	 private TextView tv_toast_title;
	 private TextView tv_toast_context;
	 private ImageView iv_toast_img;
	 /**
	  * Holds the view inflated by the latest ShowMyToast call; each call replaces it.
	  */
	 View view;
	//加载对话框
	 public void lockScreen(String hind) {
	        if (waitDialog == null) {
	            waitDialog = new WaitLoadingDialog(this);
	        }
	        waitDialog.setMessage(hind);
	        // The message is updated even when the dialog is already visible, but it is never
	        // shown a second time and never shown while the activity is finishing.
	        if (waitDialog != null && !isFinishing() && !waitDialog.isShowing())
	            waitDialog.show();
	    }

	    //取消加载对话框
	   public void releaseScreen() {
	        // Does nothing if no dialog was ever created or it is already hidden, so it is
	        // harmless without a matching lockScreen.
	        if (waitDialog != null && waitDialog.isShowing())
	            waitDialog.cancel();
	    }
	   
	   /**
	    * Left empty so each subclass overrides only the callbacks it needs.
	    */
	   @Override
		public void apiOnSuccess(int key, String strMsg) {
			
		}

		@Override
		public void apiOnSuccess(int key, String strMsg, int request) {
			
		}

		@Override
		public void apiOnFailure(int key, String strMsg) {
			
		}
		
		public void showShortToast(String str) {
			 Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		}

		public void showLongToast(String str) {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		}
		
		public void ShowMyToast(String str) {
			LayoutInflater inflater = getLayoutInflater();
			view = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout));// 获得自定义布局
			tv_toast_context = (TextView) view.findViewById(R.id.tv_toast_context);
			iv_toast_img = (ImageView) view.findViewById(R.id.iv_toast_img);
			tv_toast_context.setText(str);
			// The one-argument form uses the warning icon and leaves the title as the layout
			// defines it; the two-argument form below shows the title and uses the fail icon.
			iv_toast_img.setBackgroundResource(R.drawable.window_warn_tip);
			// The toast is built on the application context, centred, short in duration, and shows
			// the inflated view.
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);// 设置提示框位置
			toast.setDuration(Toast.LENGTH_SHORT);// 设置显示时间
			toast.setView(view);
			toast.show();
		}
		
		public void ShowMyToast(String title,String str) {
			LayoutInflater inflater = getLayoutInflater();
			view = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout));// 获得自定义布局
			tv_toast_title = (TextView) view.findViewById(R.id.tv_toast_title);
			tv_toast_context = (TextView) view.findViewById(R.id.tv_toast_context);
			iv_toast_img = (ImageView) view.findViewById(R.id.iv_toast_img);
			// The title is made visible here because the one-argument form leaves it as the layout
			// defines it.
			tv_toast_title.setVisibility(View.VISIBLE);
			tv_toast_title.setText(title);
			tv_toast_context.setText(str);
			iv_toast_img.setBackgroundResource(R.drawable.window_fail_tip);
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);// 设置提示框位置
			toast.setDuration(Toast.LENGTH_SHORT);// 设置显示时间
			toast.setView(view);
			toast.show();
		}
}
