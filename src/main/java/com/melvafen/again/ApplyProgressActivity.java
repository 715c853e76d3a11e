/*
 * Shows how far an application for a car has got. onCreate reads the saved access token and the
 * car details passed in the starting Intent, fills the two name labels, then asks the server for
 * the apply status. The reply comes back into apiOnSuccess under key 4545464, and a code of 0
 * restyles and fills the progress bar. Two buttons lead on, one to sharing and one to applying for
 * a new car.
 */
package com.melvafen.again;

import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.home.ShareActivity;
import com.melvafen.main.BaseActivity;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.AgainApplyParsing;
import com.melvafen.util.SettingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ApplyProgressActivity extends BaseActivity implements View.OnClickListener {
	
	private NetworkUtil util = new NetworkUtil(this);
	//控件
	private LinearLayout share_layout ,apply_new_car_layout;
	private ProgressBar progress;
	private TextView car_name_tv,car_style_tv;
	//Intent
	private Intent intent;
	//变量
	private String token ,car_style_id,tel;

	private String car_type_name,car_style_name;
	
	/**
	 * Must run after onCreate has read the Intent extras, since the labels are set from
	 * car_type_name and car_style_name; a missing extra gives null, which the TextView shows as
	 * empty text.
	 */
	private void InItView(){
		share_layout = (LinearLayout)findViewById(R.id.share_layout);
		apply_new_car_layout = (LinearLayout)findViewById(R.id.apply_new_car_layout);
		car_name_tv = (TextView)findViewById(R.id.car_name);
		car_style_tv = (TextView)findViewById(R.id.car_style);
		progress = (ProgressBar)findViewById(R.id.progress);
		
		share_layout.setOnClickListener(this);
		apply_new_car_layout.setOnClickListener(this);
		
		car_name_tv.setText(car_type_name);
		car_style_tv.setText(car_style_name);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_progress);
		
		// "-1" stands in when no token has been saved, and it is then sent to the server as is.
		token = SettingUtils.getInstance(this).getValue("access_token","-1");
		car_style_id = getIntent().getStringExtra("car_style_id");
		tel = getIntent().getStringExtra("tel");
		car_type_name = getIntent().getStringExtra("car_type_name");
		car_style_name = getIntent().getStringExtra("car_style_name");
		
		InItView();
		getData();
	}

	public void onClick(View v) {
		switch(v.getId()){
			case R.id.share_layout://分享赚钱
				startActivity(new Intent(this, ShareActivity.class));
				break;
			case R.id.apply_new_car_layout://申请新车
				Intent intent = new Intent(this,AgainApplyJoinActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	private void getData() {
		// The key 4545464 tags this request, and apiOnSuccess matches the same number to pick out
		// its reply.
		util.GetApplyStatus(4545464, token, car_style_id);
	}
	
	
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
			case 4545464://获取车辆申请进度
				Log.e("anshuai", "获取车辆申请进度===" + strMsg);
				try {
					AgainApplyParsing parsing = gson.fromJson(strMsg, AgainApplyParsing.class);
					// Any other code leaves the bar as laid out. A reply that parses to a null
					// object ends in the NullPointerException catch, and malformed JSON ends in
					// the JsonParseException catch; both are only logged.
					if (parsing.getCode() == 0) {
						parsing.getData();
						// Clipped, so the colour fills only the share that the level shows. It is
						// set first, and setting the progress then sets its level.
						progress.setProgressDrawable(new ClipDrawable(getResources().getDrawable(
								R.color.app_color), Gravity.LEFT, ClipDrawable.HORIZONTAL));
						// With a maximum of 100, a progress of 50 clips the colour to half the
						// bar's width.
						progress.setMax(100);
						progress.setProgress(50);
					}
				} catch (NullPointerException e) {
					Log.e("anshuai", e.toString() + "><" + strMsg);
				} catch (JsonParseException e) {
					Log.e("anshuai", e.toString() + "><" + strMsg);
				}
				
				
				break;
		
		}
		// Runs for every key after the local handling, including after a caught parse failure.
		super.apiOnSuccess(key, strMsg);
	}

}
