/*
 * Builds one plain-text send intent per button and pins it to the target app's package, so the
 * system opens that app directly rather than showing a chooser. Both wx buttons send the same text
 * to the same package.
 */
package com.melvafen.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;

/**
 * Share sheet: each button hands a text share to the app it names through the system; cancel
 * closes the sheet.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private static final String WECHAT = "com.tencent.mm";
	private static final String WEIBO = "com.sina.weibo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		findViewById(R.id.wx_btn).setOnClickListener(this);
		findViewById(R.id.wx_friend_circle_btn).setOnClickListener(this);
		findViewById(R.id.sinaweibo_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx_btn:
		case R.id.wx_friend_circle_btn:
			share(WECHAT, "微信");
			break;
		case R.id.sinaweibo_btn:
			share(WEIBO, "新浪微博");
			break;
		case R.id.cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The sheet closes only after the app has started. If no activity in that package accepts the
	 * send, the exception leaves the sheet open and a toast names the app to install.
	 */
	private void share(String packageName, String appName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(packageName);
		intent.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name) + "，车身贴广告，每月都有收益");
		try {
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException e) {
			showShortToast("请先安装" + appName);
		}
	}
}
