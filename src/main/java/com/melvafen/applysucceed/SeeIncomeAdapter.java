/*
 * Turns a list of DetailModel into income rows, inflating a row only when the list view has none
 * to recycle. Both text fields are set again on every call, so a recycled row never keeps another
 * car's values.
 */
package com.melvafen.applysucceed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.model.DetailModel;

import java.util.List;

/**
 * The per-car rows of the income screen: the car's style and its income, or the under-review
 * label while the car is not approved.
 */
public class SeeIncomeAdapter extends BaseAdapter {
	private List<DetailModel> list;
	private final LayoutInflater inflater;

	public SeeIncomeAdapter(Context context, List<DetailModel> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list without notifying the list view, so the caller must call notifyDataSetChanged
	 * for the rows to change.
	 */
	public void setList(List<DetailModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_seeincome_listview_item, parent, false);
		}
		// Only the exact text "false" in applyResult shows the review label; any other value, null
		// included, shows the car's total.
		DetailModel detail = list.get(position);
		((TextView) convertView.findViewById(R.id.car_name)).setText(detail.getCarStyle());
		((TextView) convertView.findViewById(R.id.car_income)).setText(
				"false".equals(detail.getApplyResult()) ? "新车辆审核中" : detail.getTotal());
		return convertView;
	}
}
