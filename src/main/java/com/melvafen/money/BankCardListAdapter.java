/*
 * Renders bank cards as list rows, each showing a bank logo, a card background, the bank name and
 * the card number. The list reference is given at construction and can be swapped with setList;
 * the caller must then call notifyDataSetChanged itself. getView reuses row views through a holder
 * kept in the row's tag and picks drawables by comparing the bank name with seven fixed names.
 */
package com.melvafen.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.model.BankCardListModel;

import java.util.List;

/**************************************************************** 银行卡列表适配器 *****************
 * 
 *****/
public class BankCardListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
 	/**
 	 * Read directly by getCount, getItem and getView; it must not be null, since getCount calls
 	 * size() on it.
 	 */
 	private List<BankCardListModel> list;

	// 构造函数
	public BankCardListAdapter(Context context, List<BankCardListModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public List<BankCardListModel> getList() {
		return list;
	} 

	public void setList(List<BankCardListModel> list) {
		// Only replaces the reference; nothing is redrawn until notifyDataSetChanged is called.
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
		// Row ids are just positions, so they change whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;
		// Inflates and looks up child views only for a new row; a recycled row reuses the holder
		// stored in its tag and skips findViewById.
		if (convertView == null) {
			viewHodel = new ViewHodel();
			convertView = inflater.inflate(
					R.layout.adapter_bank_card_listview_item, null);
			viewHodel.back_ground = (LinearLayout) convertView.findViewById(R.id.back_ground);
			viewHodel.img = (ImageView) convertView.findViewById(R.id.img);
			viewHodel.bank_name_tv = (TextView) convertView.findViewById(R.id.bank_name_tv);
			viewHodel.bank_card_num_tv = (TextView) convertView.findViewById(R.id.bank_card_num_tv);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		
		// 按银行名称选择卡面和图标，未知银行显示银联样式
		if (list.get(position).getBankName().equals("中国农业银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_abc_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_abc);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}else if (list.get(position).getBankName().equals("北京银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_bob_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_bob);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}else if (list.get(position).getBankName().equals("中国银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_boc_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_boc);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}else if (list.get(position).getBankName().equals("交通银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_bocom_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_bocom);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}else if (list.get(position).getBankName().equals("中国建设银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_ccb_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_ccb);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}else if (list.get(position).getBankName().equals("招商银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_cmb_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_cmb);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}else if (list.get(position).getBankName().equals("中国工商银行")) {
			viewHodel.img
					.setBackgroundResource(R.drawable.card_icbc_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_icbc);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		} else { 
			viewHodel.img
					.setBackgroundResource(R.drawable.card_union_pay_logo);
			viewHodel.back_ground.setBackgroundResource(R.drawable.card_union_pay);
			viewHodel.bank_name_tv.setText(list.get(position).getBankName());
			viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		}
		
		// The name and number are set again after the branch, so both texts are current whichever
		// branch ran.
		viewHodel.bank_name_tv.setText(list.get(position).getBankName());
		viewHodel.bank_card_num_tv.setText(list.get(position).getCardNum());
		return convertView;
	}

	/**
	 * Cached child views of one row, attached to the row with setTag.
	 */
	class ViewHodel {
		LinearLayout back_ground;
		ImageView img;
		TextView bank_name_tv, bank_card_num_tv;
	}

}
