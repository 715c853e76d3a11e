/*
 * Lists the car styles passed in through the "list" intent extra and returns the tapped style's id
 * and name as "car_style_id" and "car_style_name" with RESULT_OK. Nothing is fetched; onCreate
 * reads the extra, InItView builds the adapter, and getData only pushes the same list into it
 * again.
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
import com.melvafen.model.StyleListModel;

import java.util.ArrayList;
import java.util.List;

public class CarsStyleActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton left_btn;
    private TextView center_title;
 
 
    private ListView cars_type_listview;

    private List<StyleListModel> list = new ArrayList<StyleListModel>();
    private CarsStyleAdapter adapter;
 


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cars_type_list);
        // The extra must hold a serialized List of StyleListModel; when it is absent list is null
        // and no adapter is created.
        list = (List<StyleListModel>) getIntent().getSerializableExtra("list");

        Log.e("anshuai","list====="+list);
        InItTop();
        InItView();
        getData();
    }

    private void InItTop(){
    	ViewGroup viewGroup = (ViewGroup) findViewById(R.id.cars_type_list_top_layout);
        left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
        center_title =(TextView) viewGroup.findViewById(R.id.center_title);
        left_btn.setOnClickListener(this);
        center_title.setText("汽车车款");
    }

    private void InItView(){
        cars_type_listview = (ListView) findViewById(R.id.cars_type_listview);

        // The adapter exists only for a non-empty list; getData repeats this check, so it never
        // touches a null adapter.
        if (list != null && list.size()>0) {
			adapter = new CarsStyleAdapter(list,this);
			cars_type_listview.setAdapter(adapter);

	        adapter.notifyDataSetChanged();
		}
        

        cars_type_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Intent intent = new Intent();
                // position indexes list directly because the adapter was given the same list.
                intent.putExtra("car_style_id", list.get(position).getId());
                intent.putExtra("car_style_name", list.get(position).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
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
    	
    	// Same condition as in InItView, under which adapter has been created.
    	if (list != null && list.size()>0) {
			
			adapter.setList(list);
		      adapter.notifyDataSetChanged();
		}
      
    }


	
}
