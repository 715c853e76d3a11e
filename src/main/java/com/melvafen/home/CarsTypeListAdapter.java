/*
 * Adapts a list of CarsTypeListModel to single-line rows and shows each type's style field in the
 * same row layout that the style picker uses. Any row the list view hands back is reused.
 */
package com.melvafen.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.model.CarsTypeListModel;

import java.util.List;

/**
 * The rows of the type picker: one type name each.
 */
public class CarsTypeListAdapter extends BaseAdapter {
	private List<CarsTypeListModel> list;
	private final LayoutInflater inflater;

	public CarsTypeListAdapter(List<CarsTypeListModel> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list without notifying the view; call notifyDataSetChanged afterwards for the rows
	 * to follow.
	 */
	public void setList(List<CarsTypeListModel> list) {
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

	/**
	 * The row position serves as the id, so ids do not stay the same across a setList.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_cars_type_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.itemTv)).setText(list.get(position).getStyle());
		return convertView;
	}
}
