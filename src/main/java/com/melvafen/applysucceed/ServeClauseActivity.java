/*
 * Shows the service terms in a scrolling text view. When the user taps agree, it opens the income
 * screen and forwards the "tel" string this screen received in its starting intent.
 */
package com.melvafen.applysucceed;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;

public class ServeClauseActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageButton left_btn;
	private TextView center_title;
	private TextView serve_clause_tv;
	private Button agree_btn;
	private String tel ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_serve_clause);
		// This is null when the starting intent has no "tel" extra, and it is passed on unchanged
		// either way.
		tel = this.getIntent().getStringExtra("tel");
		InItTop();
		InItView();
	}

	private void InItTop() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.serve_clause_top_layout);
		left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
		center_title = (TextView) viewGroup.findViewById(R.id.center_title);
		center_title.setText("服务条款");
		// The top-bar back button is removed and given no listener, so agree is the only control
		// this screen handles.
		left_btn.setVisibility(ViewGroup.GONE);
	}
	
	private void InItView() {
		serve_clause_tv = (TextView) findViewById(R.id.text);
		agree_btn = (Button) findViewById(R.id.agree_btn);
		serve_clause_tv.setText(R.string.service_term);
		//对长度超出屏幕的textview处理
		serve_clause_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		agree_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.agree_btn:
			Intent Sintent = new Intent(this,SeeIncomeActivity.class);
			Sintent.putExtra("tel", tel);
			// This screen is not finished here, so leaving the income screen returns to these
			// terms.
			startActivity(Sintent);
			break;
		}
	}
	
}
