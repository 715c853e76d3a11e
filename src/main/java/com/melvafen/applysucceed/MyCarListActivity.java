/*
 * Lists the user's cars. onCreate reads the saved token and account, builds the top bar and the
 * list, then loads data, and onResume loads again. With a network the list comes from the server
 * under key 4545454, and a good reply is also saved as "MyCarsListCookie". Without a network that
 * saved copy is parsed instead, or a toast asks the user to go online. Logging out clears the
 * saved session keys and goes to HomeActivity.
 */
package com.melvafen.applysucceed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.again.AgainApplyJoinActivity;
import com.melvafen.android.R;
import com.melvafen.home.HomeActivity;
import com.melvafen.home.ShareActivity;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.CarListModel;
import com.melvafen.model.MyCarModel;
import com.melvafen.network.NetWorkHelpUtil;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.MyCarParsing;
import com.melvafen.util.SettingUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class MyCarListActivity extends BaseActivity implements View.OnClickListener {
	
	private NetworkUtil util = new NetworkUtil(this);
	// 公共Top控件
	private TextView center_title;
	private ImageButton left_btn, right_btn;
	//控件
	private TextView car_num,logout_tv;
	private Button share_btn,apply_car_btn;
	private MyCarListAdapter adapter;
	private ListView mListView;
	private String token,account;
	private MyCarModel model = new MyCarModel();
	/**
	 * The adapter starts with this same list. Later loads replace the reference here and hand the
	 * new list to the adapter through setList.
	 */
	private List<CarListModel> mList=new ArrayList<CarListModel>();
	

	
	// 初始化公共Top
			private void InItTop() {

				ViewGroup viewTop = (ViewGroup) findViewById(R.id.my_car_top_layout);
				left_btn = (ImageButton) viewTop.findViewById(R.id.left_btn);
				center_title = (TextView) viewTop.findViewById(R.id.center_title);
				right_btn = (ImageButton) viewTop.findViewById(R.id.right_btn);

				center_title.setText("我的车辆");

				left_btn.setOnClickListener(this);
				right_btn.setOnClickListener(this);

			}
	
	private void InItView(){
		logout_tv = (TextView) findViewById(R.id.logout_tv);
		share_btn=(Button)findViewById(R.id.share_btn);
		apply_car_btn = (Button)findViewById(R.id.apply_car_btn);
		
		car_num = (TextView)findViewById(R.id.car_num);
		
		mListView = (ListView) findViewById(R.id.listview);
		
		share_btn.setOnClickListener(this);
		apply_car_btn.setOnClickListener(this);
		logout_tv.setOnClickListener(this);
		

		// The list is still empty at this point, so the screen shows no rows until getData fills
		// it.
		adapter = new MyCarListAdapter(mList,this);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Needs account already read in onCreate. "-1" is the default when none is saved, and it
		// leaves the label as laid out.
		if(!account.equals("-1")){
			car_num.setText(account);
		}		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car);
		
		token = SettingUtils.getInstance(this).getValue("access_token","-1");
		account = SettingUtils.getInstance(this).getValue("account","-1");
		
		InItTop();
		InItView();
		
		getData();
	}

	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.logout_tv:
			// Empties the number label first, then each session key is overwritten with null.
			ClearControlsData();
			
			SettingUtils _settings = SettingUtils
					.getInstance(getApplicationContext());
			_settings.saveValue("userId", null);
			_settings.saveValue("access_token", null);
			_settings.saveValue("expire_Token", null);
			_settings.saveValue("expire_time", null);
			_settings.saveValue("create_time", null);
			_settings.saveValue("quickly_car_setting", null);
			_settings.saveValue("account", null);
			_settings.saveValue("refresh_token", null);
			_settings.saveValue("cars_name", null);
			// RESULT_OK is set before finish, so a caller that started this screen for a result
			// receives it.
			setResult(RESULT_OK);
			Intent intent=new Intent(this,HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.share_btn:
			startActivity(new Intent(this, ShareActivity.class));
			break;
		case R.id.apply_car_btn:
			startActivity(new Intent(this, AgainApplyJoinActivity.class));
			break;
		}
	}

	private void getData() {
		// The network check picks the source: when online the server is always asked, even if a
		// saved copy exists.
		if (NetWorkHelpUtil.getInstance().hasNetWork(this)) {
			util.CarList(4545454, token);
		} else {
            // Only apiOnSuccess writes this copy, so it holds the last reply with code 0. Before
            // any such reply it is null and the toast is shown.
            String json = SettingUtils.getInstance(this).getValue("MyCarsListCookie", null);
            if(json != null){
            	Gson gson = new Gson();
			try {
            	MyCarParsing parsing = gson.fromJson(json, MyCarParsing.class);
			model = parsing.getData();
				mList = model.getCarList();
				// A null or empty car list leaves the adapter on its previous rows. For example, a
				// saved reply with zero cars keeps whatever was already shown.
				if( mList != null && mList.size() > 0){
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
            }else{
            	showShortToast("请联网后查看");
            }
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
		case 4545454:
			try {
			Log.e("anshuai", "我的车辆列表====" + strMsg);	
				
			// Only a reply with code 0 replaces the offline copy.
			MyCarParsing parsing = gson.fromJson(strMsg, MyCarParsing.class);
			if(parsing.getCode() == 0){
				SettingUtils.getInstance(this).saveValue("MyCarsListCookie", strMsg);
				model = parsing.getData();
				mList = model.getCarList();
				// Same rule as the offline path: a reply with zero cars still overwrites the saved
				// copy but leaves the old rows on screen.
				if( mList != null && mList.size() > 0){
						adapter.setList(mList);
						adapter.notifyDataSetChanged();
				}
			}
			} catch (NullPointerException e) {
				Log.e("anshuai", e.toString()+"><"+strMsg);
			} catch (JsonParseException e) {
				Log.e("anshuai", e.toString()+"><"+strMsg);
			}
			break;
	
			
		}
		super.apiOnSuccess(key, strMsg);
	}
	
	private void ClearControlsData() {
		// 手机号码清空
		car_num.setText(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start getData is called twice, and
		// each return to the screen reloads the list.
		getData();
	}
}
