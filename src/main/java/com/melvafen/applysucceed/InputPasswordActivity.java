/*
 * Shows the phone number passed in under the "tel" extra and opens SeeIncomeActivity when the
 * begin button is tapped. A server reply with key 456452 is parsed into InputPasswordParsing in
 * apiOnSuccess before the base class sees it.
 */
package com.melvafen.applysucceed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.InputPasswordParsing;
import com.google.gson.Gson;

public class InputPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	
	private NetworkUtil util = new NetworkUtil(this);
	// 公共Top
	private TextView center_title;
	//控件
	private TextView tel_num;
	private Button begin_btn;
	//变量
	private String  tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_password);
		tel=getIntent().getStringExtra("tel");
		
		InItTop();
		InItView();
	}
	private void InItTop() {
		
		// The title sits inside the included top layout, so it is looked up within that view group
		// rather than the whole screen.
		ViewGroup viewTop = (ViewGroup) findViewById(R.id.input_password_top_layout);
		center_title = (TextView) viewTop.findViewById(R.id.center_title);
		center_title.setText("输入密码");
	}
	private void InItView() {
		tel_num = (TextView)findViewById(R.id.tel_num);
		begin_btn = (Button)findViewById(R.id.begin_btn);
		
		begin_btn.setOnClickListener(this);		
		// A missing "tel" extra leaves tel null, and the label then shows empty.
		tel_num.setText(tel);
	}
	private void getData() {
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		
		case R.id.begin_btn:
			intent=new Intent(this,SeeIncomeActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		case 456452:
			Log.e("anshuai", "注册JSon" + strMsg);
			
			// There is no catch here, so malformed JSON throws out of apiOnSuccess and
			// super.apiOnSuccess is not reached.
			InputPasswordParsing parsing = gson.fromJson(strMsg, InputPasswordParsing.class);
			parsing.getCode();

			break;
		

		}
		super.apiOnSuccess(key, strMsg);
	}
	
}
