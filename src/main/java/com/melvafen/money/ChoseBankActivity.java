/*
 * Lets the user pick a bank and returns its name to the caller as the chose_bank extra with
 * RESULT_OK. The rows come from ChoseBankAdapter, which reports picks through an OnChoseListener
 * set in onCreate. The back button finishes without setting a result, so the caller receives a
 * cancel.
 */
package com.melvafen.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.util.Util;

import java.util.HashMap;
import java.util.List;

/**********************************************************
 * 							
 * *************************
 * 
 * 选择银行页面
 * 
 * 
 *
 */
public class ChoseBankActivity extends BaseActivity implements View.OnClickListener {

	//顶部导航条按钮
	private ImageButton left_btn,right_btn;
	private TextView center_title;
	
	//ListView控件
	private ListView listview;
	//自定义适配器对象
	private ChoseBankAdapter adapter;
	//声明集合对象
	private List<HashMap<String, Object>> mHashMaps;
	// map
	private HashMap<String, Object> map;
	
	/**
	 * 初始化顶部导航条
	 */
	private void InItTop() {
		ViewGroup layout = (ViewGroup) findViewById(R.id.chose_bank_top_layout);
		left_btn = (ImageButton) layout.findViewById(R.id.left_btn);
		center_title = (TextView) layout.findViewById(R.id.center_title);
		right_btn = (ImageButton) layout.findViewById(R.id.right_btn);
		center_title.setText("选择银行");
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}
	
	private void InItView() {
		listview = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chose_bank);
		InItTop();//顶部导航条初始化
		InItView();//初始化Layout中的控件
		// The adapter is built with only the context, so the bank rows come from ChoseBankAdapter
		// itself.
		adapter = new ChoseBankAdapter(this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setOnchoseListener(new ChoseBankAdapter.OnChoseListener() {
			@Override
			public void onSelect(int position, String  bank_name) {
				// Position 7 returns only when the supplied name passes the Util.IsNull check;
				// otherwise the screen stays open. Every other position returns the name as given.
				if (position == 7 ) {//其他银行
					if(!Util.IsNull(bank_name)){
						Intent intent = new Intent();
						intent.putExtra("chose_bank", bank_name);
						setResult(RESULT_OK, intent);
						finish();
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("chose_bank", bank_name);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn://返回
			finish();
			break;
		}
	}
}
