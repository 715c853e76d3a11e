/*
 * Shows car brands grouped by first letter, with a letter bar for jumping and a header pinned to
 * the top, and returns the tapped brand's name and id to the caller as the activity result. With a
 * network the data comes through apiOnSuccess for key 45645; without one it is read from the JSON
 * last saved under "cars_brand_list". Either path fills list and calls requestData, which sorts on
 * a background thread, counts brands per letter and posts QUERY_BRAND_FINISH. The handler then
 * builds the section indexer and adapter on the main thread, and clicks read newslist, which that
 * handler run sets up.
 */
package com.melvafen.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.main.BaseActivity;
import com.melvafen.model.BrandListModel;
import com.melvafen.network.NetWorkHelpUtil;
import com.melvafen.network.NetworkUtil;
import com.melvafen.parsing.BrandListParsing;
import com.melvafen.util.ImageUtil;
import com.melvafen.util.MySectionIndexer;
import com.melvafen.util.SettingUtils;
import com.melvafen.view.BladeView;
import com.melvafen.view.PinnedHeaderListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrandListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Maps a letter to its section index through indexOf, so it must match sections entry for
	 * entry, e.g. "C" gives 2 in both.
	 */
	private static final String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ImageButton left_btn;
	private TextView center_title;
	/**
	 * The key passed to its calls is the one apiOnSuccess switches on.
	 */
	private NetworkUtil util = new NetworkUtil(this);
	private BrandListParsing parsing;
	private String[] sections = new String[] { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private MySectionIndexer mIndexer;
	private BladeView mBladeView;

	private PinnedHeaderListView listView;
	private CarListAdapter adapter;
	/**
	 * Brand count per letter, indexed like sections; filled in requestData and handed to
	 * MySectionIndexer.
	 */
	private int[] counts;
	private List<BrandListModel> list = new ArrayList<BrandListModel>();
	/**
	 * Sorted copy of list; after the first handler run it is the list the adapter shows and the
	 * click handler indexes.
	 */
	private List<BrandListModel> newslist;

	protected static final int QUERY_BRAND_FINISH = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_list);

		// InItView must run before the handler uses listView and mBladeView; on the offline path
		// getData starts requestData right away.
		InItTop();
		InItView();
		getData();
		listView.setOnItemClickListener(new CarListOnItemClick());

		mBladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				if (s != null) {
					try {
						// The tapped letter maps to its section, e.g. "B" to 1; exceptions, such
						// as a tap before mIndexer exists, are caught and printed.
						int section = ALL_CHARACTER.indexOf(s);
						int position = mIndexer.getPositionForSection(section);
						// A result of -1 leaves the list where it is.
						if (position != -1) {
							listView.setSelection(position);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Returns the tapped brand as "car_name" and "car_id" with RESULT_OK and closes; position
	 * indexes newslist, which holds the same sorted order the adapter shows.
	 */
	class CarListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent();
			intent.putExtra("car_name", newslist.get(position).getName());
			intent.putExtra("car_id", newslist.get(position).getId());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void InItTop() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.brand_list_top_layout);
		left_btn = (ImageButton) viewGroup.findViewById(R.id.left_btn);
		center_title = (TextView) viewGroup.findViewById(R.id.center_title);
		center_title.setText("汽车品牌");
		left_btn.setOnClickListener(this);
	}

	private void InItView() {
		listView = (PinnedHeaderListView) findViewById(R.id.listView);
		mBladeView = (BladeView) findViewById(R.id.mLetterListView);

	}

	private void getData() {
		

		// With a network the list arrives later through apiOnSuccess; without one the last saved
		// response is parsed here.
		if (NetWorkHelpUtil.getInstance().hasNetWork(this)) {
			
		util.GetBrandList(45645);
		} else {
			// Null when nothing was saved yet; Gson returns null for a null string, which leads to
			// the toast below.
			String strMsg = SettingUtils.getInstance(this).getValue(
					"cars_brand_list", null);
			Gson gson = new Gson();
			try {
				parsing = gson.fromJson(strMsg, BrandListParsing.class);
				if (parsing != null) {
					// Only code 0 is used; an empty data list leaves the screen empty without a
					// toast.
					if (parsing.getCode() == 0) {
						list = parsing.getData();
						if (list.size() > 0) {
							requestData();
						}

					}
				} else {
					showShortToast("请联网后查看");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void apiOnFailure(int key, String strMsg) {
		super.apiOnFailure(key, strMsg);
	}

	/**
	 * Parses the brand response and on code 0 saves the raw JSON for the offline path before
	 * loading it; a null parse result or malformed JSON is only logged with the raw text.
	 */
	@Override
	public void apiOnSuccess(int key, String strMsg) {
		Gson gson = new Gson();

		switch (key) {
		case 45645:

			Log.e("bell", "汽车品牌列表" + strMsg);
			try {

				parsing = gson.fromJson(strMsg, BrandListParsing.class);
				if (parsing.getCode() == 0) {
					list = parsing.getData();

					// Saved only after the code check, so a response with another code does not
					// replace the stored list.
					SettingUtils.getInstance(this).saveValue("cars_brand_list",
							strMsg);

					requestData();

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
	 * 加载数据
	 */
	private void requestData() {
		// Views may only be touched on the main thread, so the work here ends by messaging
		// handler. Example: first letters A, B, B give counts[0] = 1 and counts[1] = 2.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Log.e("anshuai", "list====" + list);
				newslist = new ArrayList<BrandListModel>();
				List<BrandListModel> brandList = list;
				if (null != brandList) {
					// Sorting first keeps each letter's rows contiguous, which the section counts
					// and the row headers in getView assume; newslist is copied after, so it keeps
					// this order.
					Collections.sort(brandList, new MyComparator());
					newslist.addAll(list);
					counts = new int[sections.length];
					for (BrandListModel brand : brandList) {
						String firstCharacter = brand.getFirstLetter();
						// Same letter-to-slot mapping as the letter bar.
						int index = ALL_CHARACTER.indexOf(firstCharacter);
						counts[index] += 1;
					}
					handler.sendEmptyMessage(QUERY_BRAND_FINISH);
				}
				return;
			}
		};
		new Thread(task).start();
	}

	// 按首字母排序
	public class MyComparator implements Comparator<BrandListModel> {
		public int compare(BrandListModel c1, BrandListModel c2) {
			return c1
					.getFirstLetter().compareTo(
							c2.getFirstLetter());
		}
	}

	/**
	 * Runs on the main thread. The first QUERY_BRAND_FINISH builds the indexer and adapter and
	 * points the adapter at newslist; later messages only refresh the existing adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_BRAND_FINISH:
				if (adapter == null) {
					mIndexer = new MySectionIndexer(sections, counts);
					adapter = new CarListAdapter(getApplicationContext(),
							list, mIndexer);
					listView.setAdapter(adapter);
					// newslist was filled with addAll, so clearing the list the adapter got in its
					// constructor leaves the sorted rows intact.
					list.clear();
					list = newslist;

					adapter.setList(list);

					adapter.notifyDataSetChanged();

					// The adapter doubles as scroll listener so each scroll updates the pinned
					// header.
					listView.setOnScrollListener(adapter);
					listView.setPinnedHeaderView(LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.list_group_item_city, listView, false));
				} else {
					if (adapter != null) {

						adapter.notifyDataSetChanged();
					}
				}
				
				break;
			}
		};
	};

	/**
	 * 品牌列表适配器.
	 * 
	 */
	public class CarListAdapter extends BaseAdapter implements
			PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
		/**
		 * Separate from the activity's mIndexer field, though the handler passes the same instance
		 * in.
		 */
		private MySectionIndexer mIndexer;
		private Context context;
		private List<BrandListModel> list;
		private ViewHolder holder;

		private int mLocationPosition = -1;

		public CarListAdapter(Context context, List<BrandListModel> list,
				MySectionIndexer indexer) {
			this.context = context;
			this.list = list;
			this.mIndexer = indexer;
		}

		public List<BrandListModel> getList() {
			return list;
		}

		public void setList(List<BrandListModel> list) {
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
			// A recycled row reuses the ViewHolder stored in its tag instead of looking up views
			// again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_brand_list_item, null);
				holder.indexTv = (TextView) convertView
						.findViewById(R.id.group_title);
				holder.itemTv = (TextView) convertView.findViewById(R.id.itemTv);
				holder.car_img = (ImageView) convertView
						.findViewById(R.id.car_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.itemTv.setText(list.get(position)
					.getName());
			// The id string picks the logo through ImageUtil; a non-numeric id throws
			// NumberFormatException.
			int code_pic = Integer.parseInt(list.get(position)
					.getId());
			holder.car_img.setBackgroundResource(ImageUtil
					.getCarsLogoImage(code_pic));

			String currentStr = list.get(position).getFirstLetter();
			Log.e("anshuai", "currentStr=====" + currentStr);
			// A row shows its letter header only when its letter differs from the previous row's;
			// row 0 compares against a space, so it shows one. Example: A, A, B shows headers on
			// rows 0 and 2.
			String previewStr = null;
			if ((position - 1) >= 0) {
				previewStr = list.get(position - 1).getFirstLetter();
			} else {
				previewStr = " ";
			}

			if (!previewStr.equals(currentStr)) {
				holder.indexTv.setVisibility(View.VISIBLE);
				holder.indexTv.setText(currentStr);
			} else {
				holder.indexTv.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public int getPinnedHeaderState(int position) {
			// 返回固定头部的状态：
			// 0 表示隐藏
			// 2 表示需要挤压 Header
			// 1 表示位于顶部正常显示
			// mLocationPosition is only ever set to -1 here, so in practice only a negative
			// position hides the header.
			if (position < 0
					|| (mLocationPosition != -1 && mLocationPosition == position)) {
				return PINNED_HEADER_GONE;
			}

			mLocationPosition = -1;
			// Section of this row and the first row of the following section, used to spot a
			// section's last row.
			int section = mIndexer.getSectionForPosition(position);
			int nextSectionPosition = mIndexer
					.getPositionForSection(section + 1);
			// The last row of a section returns PINNED_HEADER_PUSHED_UP so the next header can
			// push this one up. If A covers rows 0–1 and B starts at 2, row 1 returns it.
			if (nextSectionPosition != -1
					&& position == nextSectionPosition - 1) {
				return PINNED_HEADER_PUSHED_UP;
			}

			return PINNED_HEADER_VISIBLE;
		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {
			// Titles the pinned header with the letter of the section that holds the given row;
			// alpha is not used.
			int section = mIndexer.getSectionForPosition(position);

			String title = (String) mIndexer.getSections()[section];

			((TextView) header.findViewById(R.id.group_title)).setText(title);

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Lets the list reposition its pinned header for the new first visible row.
			if (view instanceof PinnedHeaderListView) {
				((PinnedHeaderListView) view)
						.configureHeaderView(firstVisibleItem);
			}
		}

		/**
		 * Cached row views so getView skips findViewById on recycled rows.
		 */
		private class ViewHolder {
			private TextView itemTv, indexTv;
			private ImageView car_img;
		}
	}
}
