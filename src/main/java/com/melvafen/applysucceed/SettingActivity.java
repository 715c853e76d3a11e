/*
 * Settings screen whose main job is logout. The logout button clears the shown name, erases the
 * stored session values and opens the home screen with a "-1" flag. The top-left button simply
 * closes the screen.
 */
package com.melvafen.applysucceed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.home.HomeActivity;
import com.melvafen.main.BaseActivity;
import com.melvafen.util.SettingUtils;

public class SettingActivity extends BaseActivity  implements View.OnClickListener{

	private ImageButton left_btn;
	private TextView center_title;
	private ImageButton right_btn;
	private TextView name ;
	private Button logout_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		InItTop();
		InItView();
	}

	private void InItTop() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.setting_top_layout);
		left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
		center_title = (TextView) viewGroup.findViewById(R.id.center_title);
		right_btn = (ImageButton) viewGroup.findViewById(R.id.right_btn);
		center_title.setText("设置");
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);	
	}
	
	private void InItView() {
		name = (TextView) findViewById(R.id.name);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		case R.id.logout_btn:
			ClearControlsData();
			// Five session values are each overwritten with null before the home screen starts:
			// the user id, the access token, the token expiry and the two times.
			SettingUtils.getInstance(getApplicationContext()).saveValue("userId", null);
			SettingUtils.getInstance(getApplicationContext()).saveValue("access_token", null);
			SettingUtils.getInstance(getApplicationContext()).saveValue("expire_Token", null);
			SettingUtils.getInstance(getApplicationContext()).saveValue("expire_time", null);
			SettingUtils.getInstance(getApplicationContext()).saveValue("create_time", null);
			Intent intent = new Intent(this,HomeActivity.class);
			// HomeActivity receives "Flag" set to "-1"; this screen is not finished, so it stays
			// beneath the home screen in the back stack.
			intent.putExtra("Flag", "-1");
			startActivity(intent);
			break;
		}
	}
	
	private void ClearControlsData() {
		// Only the name view is reset here; the stored session values are cleared separately in
		// onClick.
		name.setText(null);
	}
	
}
