/*
 * Shows the user's bound bank cards and, when opened in selection mode, returns the tapped card to
 * the caller. onCreate reads the stored access token and the FG and title extras, builds the top
 * bar and the list, then requests the card list; onResume requests it again. apiOnSuccess matches
 * the reply by its request key, parses it with Gson and puts the new list into both this activity
 * and the adapter. The add button opens BindBankCardActivity.
 */
package com.melvafen.money;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.BankCardListModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BankCardListParsing;
import com.melvafen.util.SettingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/*********************************************************** 
 *****
 *
 *	银行卡列表页面
 *
 */
public class BankCardListActivity extends BaseActivity implements
		View.OnClickListener {
	//请求网络的工具类
	private NetworkUtil util = new NetworkUtil(this);
	// 顶部导航条按钮
	private ImageButton left_btn, right_btn;
	private TextView center_title;
	/**
	 * Title text taken from the chose_bank_card intent extra; it is null when the caller omits
	 * that extra.
	 */
	private String chose_bank_card;
	//自定义银行卡列表
	private ListView listView;
	//绑定银行卡Button
	private Button add_bank_card_btn;
	//用于判断是否可以进行选择银行卡（-1,不可选择1可以选择）
	private String FG;
	//存储头
	private String token;
	//自定义银行卡Adapter
	private BankCardListAdapter adapter;
	//自定义实体类的List集合
	private List<BankCardListModel> list = new ArrayList<BankCardListModel>();
	/**
	 * 初始化顶部导航条
	 */
	private void InItTop() {
		ViewGroup layout = (ViewGroup) findViewById(R.id.bank_card_list_top_layout);
		left_btn = (ImageButton) layout.findViewById(R.id.left_btn);
		center_title = (TextView) layout.findViewById(R.id.center_title);
		right_btn = (ImageButton) layout.findViewById(R.id.right_btn);
		left_btn.setVisibility(View.VISIBLE);
		center_title.setText(chose_bank_card);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}
	/**
	 * 初始化控件
	 */
	private void InItView() {
		listView = (ListView) findViewById(R.id.my_bank_card_listview);
		add_bank_card_btn = (Button) findViewById(R.id.add_bank_card_btn);
		add_bank_card_btn.setOnClickListener(this);
		adapter = new BankCardListAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Any FG other than "-1" allows selection: the tapped card's number and bank name
				// go back to the caller as RESULT_OK extras card_num and bank_name. With FG "-1",
				// taps do nothing.
				if(!FG.equals("-1")){
					Intent intent = new Intent();
					intent.putExtra("card_num", list.get(position).getCardNum());
					intent.putExtra("bank_name", list.get(position).getBankName());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_list);
		// Falls back to "-1" when no access token has been stored; the value is sent with each
		// card list request.
		token = SettingUtils.getInstance(this).getValue("access_token", "-1");
		try{
			FG = getIntent().getStringExtra("FG");
			chose_bank_card = getIntent().getStringExtra("chose_bank_card");
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the extras are read because InItTop puts chose_bank_card into the title.
		InItTop();// 顶部导航条初始化
		InItView();// 初始化Layout中的控件
		getData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:// 返回
			finish();
			break;
		case R.id.add_bank_card_btn:// 绑定银行卡
			startActivity(new Intent(this, BindBankCardActivity.class));
			break;
		default:
			break;
		}
	}
	/**
	 * 请求数据
	 */
	private void getData() {
		// The key 4564561 comes back in apiOnSuccess and selects the card-list branch there.
		util.GetBankCardList(4564561, token);
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();
		switch (key) {
		case 4564561:// 银行卡列表
			Log.e("anshuai", "银行卡列表=====" + strMsg);
			try {
				BankCardListParsing parsing = gson.fromJson(strMsg,
						BankCardListParsing.class);
				// Only code 0 replaces the rows; any other code leaves the current list on screen.
				if (parsing.getCode() == 0) {
					// This field and the adapter end up holding the same list object, so
					// onItemClick's list.get(position) matches the row that was shown.
					list = parsing.getData();
					// 将得到的数据传递给适配器
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
			} catch (NullPointerException e) {
				// A missing body or malformed JSON is only logged, and the previous list stays
				// displayed.
				Log.e("anshuai", e.toString() + "><" + strMsg);
			}catch (JsonParseException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			}
			break;
		}
		super.apiOnSuccess(key, strMsg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, such as after BindBankCardActivity finishes, so a
		// newly bound card shows up.
		util.GetBankCardList(4564561, token);
	}
	
}
