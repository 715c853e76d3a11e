/*
 * Fetches the types for the brand id in the "car_id" extra and lists them; tapping one returns its
 * style as "car_type_name", its id as "car_type_id" and its style list as "list", with RESULT_OK.
 * The adapter starts empty in InItView, and apiOnSuccess for key 4564647 swaps in the response
 * data. onActivityResult also handles OBTAIN_CAR_TYPE, forwarding a style choice with the car_type
 * fields added.
 */
package com.melvafen.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.CarsTypeListModel;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.CarsTypeListParsing;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarsTypeListActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton left_btn;
    private TextView center_title;
 
    private NetworkUtil util = new NetworkUtil(this);

    private ListView cars_type_listview;

    private List<CarsTypeListModel> list = new ArrayList<CarsTypeListModel>();
    private CarsTypeListAdapter adapter;
    private String car_id,car_type_name,car_type_id,car_style_name,car_style_id;
    private static final int OBTAIN_CAR_TYPE= 456789;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cars_type_list);

        Intent intent = getIntent();
        // getExtras() must be non-null, so the starting Intent has to carry extras; car_id is sent
        // with the request in getData.
        car_id = intent.getExtras().getString("car_id");

        InItTop();
        InItView();
        getData();
        cars_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("car_type_name", list.get(position).getStyle());
                intent.putExtra("car_type_id", list.get(position).getId());
                // Cast so the list can travel as an Intent extra, so its runtime type must be
                // Serializable; CarsStyleActivity reads an extra by this name.
                intent.putExtra("list", (Serializable)list.get(position).getStyleList());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void InItTop(){
    	ViewGroup viewGroup = (ViewGroup) findViewById(R.id.cars_type_list_top_layout);
        left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
        center_title = (TextView) viewGroup.findViewById(R.id.center_title);
        left_btn.setOnClickListener(this);
        center_title.setText("汽车车型");
    }

    private void InItView(){
        cars_type_listview = (ListView) findViewById(R.id.cars_type_listview);

		// Built with the empty initial list so the view has rows to count before the response;
		// setList replaces it later.
		adapter = new CarsTypeListAdapter(list,this);
		cars_type_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

  
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    
    private void getData(){
    	// apiOnSuccess matches on this key.
    	util.GetCarStyleList(4564647, car_id);
        
    }

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();

		switch (key) {
		case 4564647:
			
			Log.e("anshuai", "汽车车型列表" + strMsg);
			try {
				
				CarsTypeListParsing parsing = gson.fromJson(strMsg,
						CarsTypeListParsing.class);
				// Only code 0 updates the list; a null parse result throws NullPointerException
				// here and is logged with the raw response, like malformed JSON.
				if (parsing.getCode() == 0) {
					
					list = parsing.getData();
					
					adapter.setList(list);

			        adapter.notifyDataSetChanged();

				}
			} catch (NullPointerException e) {

				Log.e("anshuai", e.toString() + "><" + strMsg);
			} catch (JsonParseException e) {
				Log.e("anshuai", e.toString() + "><" + strMsg);
			}

			break;

		default:
			break;
		}

		super.apiOnSuccess(key, strMsg);
	}

	/**
	 * For OBTAIN_CAR_TYPE, keeps the returned style name and id, sends the same Intent back as
	 * this activity's result with car_type_name and car_type_id added, and closes; other request
	 * codes and non-OK results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case OBTAIN_CAR_TYPE:

				 car_style_name = data.getStringExtra("car_style_name");
				 car_style_id = data.getStringExtra("car_style_id");
				 
				 data.putExtra("car_type_name", car_type_name);
				 data.putExtra("car_type_id", car_type_id);

				 setResult(RESULT_OK, data);
					
					finish();
				break;
			default:
				break;
			}
		}
	}
	
}
