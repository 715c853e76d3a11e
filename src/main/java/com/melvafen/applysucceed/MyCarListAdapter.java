/*
 * Turns each CarListModel into one row of the car list: brand, style, model, buy time, ad text, ad
 * period, ad position, income and a brand logo. getView inflates a row once and keeps its child
 * views in a ViewHodel tag, so recycled rows are only rebound. The activity owns the list and
 * swaps it in with setList, followed by notifyDataSetChanged.
 */
package com.melvafen.applysucceed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvafen.android.R;
import com.melvafen.model.CarListModel;
import com.melvafen.util.ImageUtil;

import java.util.List;

public class MyCarListAdapter extends BaseAdapter {
    /**
     * Holds only the location of the row currently being bound; getView overwrites it for each
     * position.
     */
    private String ADLocation;
    private Context context;
    private LayoutInflater inflater;
    private List<CarListModel> list;
    String labels = "";
    String bodySides = "";
    String rearSides = "";
    String rear = "";
    StringBuffer buffer = new StringBuffer();

    public MyCarListAdapter(List<CarListModel> mList, Context context) {
        // The list is kept by reference, not copied, so changes the caller makes to it show on the
        // next redraw.
        this.list = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<CarListModel> getList() {
        return this.list;
    }

    public void setList(List<CarListModel> list) {
        // Only swaps the reference. Rows redraw after notifyDataSetChanged, which the caller has
        // to call.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list would throw here, so setList must be given a list; the activity only passes
        // non-null ones.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the car, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHodel hodel;
        // A null view means there is no row to recycle, so one is inflated and its views are
        // cached in the tag. Otherwise the cached holder is reused and the lookups are skipped.
        if (view == null) {
            hodel = new ViewHodel();
            // With a null parent, the item layout's root layout params are not applied against the
            // list.
            view = this.inflater.inflate(R.layout.adapter_my_car_listview_item, null);
            hodel.my_car_name_tv = (TextView) view.findViewById(R.id.my_car_name_tv);
            hodel.my_car_type_tv = (TextView) view.findViewById(R.id.my_car_type_tv);
            hodel.my_car_style_tv = (TextView) view.findViewById(R.id.my_car_style_tv);
            hodel.buy_car_time_tv = (TextView) view.findViewById(R.id.buy_car_time_tv);
            hodel.ad_content_tv = (TextView) view.findViewById(R.id.ad_content_tv);
            hodel.time_tv = (TextView) view.findViewById(R.id.time_tv);
            hodel.ad_position_tv = (TextView) view.findViewById(R.id.ad_position_tv);
            hodel.earnings_tv = (TextView) view.findViewById(R.id.earnings_tv);
            hodel.applyResult_tv = (TextView) view.findViewById(R.id.applyResult_tv);
            hodel.linear_layout = (LinearLayout) view.findViewById(R.id.linear_layout);
            hodel.my_car_img = (ImageView) view.findViewById(R.id.my_car_img);
            view.setTag(hodel);
        } else {
            hodel = (ViewHodel) view.getTag();
        }
        hodel.my_car_name_tv.setText(this.list.get(position).getCarInfo().getCarBrand());
        hodel.my_car_type_tv.setText(this.list.get(position).getCarInfo().getCarStyle());
        hodel.my_car_style_tv.setText(this.list.get(position).getCarInfo().getCarModel());
        hodel.buy_car_time_tv.setText(this.list.get(position).getCarInfo().getBuyTime());
        hodel.ad_content_tv.setText(this.list.get(position).getADInfo().getContant());
        // Start and end times are joined with a hyphen as "start-end".
        hodel.time_tv.setText(this.list.get(position).getADInfo().getStartTime() + "-" + this.list.get(position).getADInfo().getEndTime());
        this.ADLocation = this.list.get(position).getADInfo().getADLocation();
        // The location string is matched whole against single codes and comma-joined combinations
        // in ascending order, so "0,2" shows the labels for 0 and 2 joined by a comma. Any other
        // string, such as "2,0", sets no text, so a recycled row keeps its old position label. A
        // null location throws.
        if (this.ADLocation.equals("0")) {
            hodel.ad_position_tv.setText("车身两侧");
        } else if (this.ADLocation.equals("1")) {
            hodel.ad_position_tv.setText("车尾两侧");
        } else if (this.ADLocation.equals("2")) {
            hodel.ad_position_tv.setText("车尾");
        } else if (this.ADLocation.equals("0,1")) {
            hodel.ad_position_tv.setText("车身两侧,车尾两侧");
        } else if (this.ADLocation.equals("0,2")) {
            hodel.ad_position_tv.setText("车身两侧,车尾");
        } else if (this.ADLocation.equals("1,2")) {
            hodel.ad_position_tv.setText("车尾两侧,车尾");
        } else if (this.ADLocation.equals("0,1,2")) {
            hodel.ad_position_tv.setText("车身两侧,车尾两侧,车尾");
        }
        hodel.earnings_tv.setText(this.list.get(position).getIncome());
        // Only the exact string "false" marks a car as under review. Then the status label is
        // shown and the detail block is removed. Any other value shows the details.
        if (this.list.get(position).getApplyResult().equals("false")) {
            hodel.applyResult_tv.setText("新车辆审核中");
            hodel.applyResult_tv.setVisibility(View.VISIBLE);
            hodel.linear_layout.setVisibility(View.GONE);
        } else {
            hodel.applyResult_tv.setVisibility(View.GONE);
            hodel.linear_layout.setVisibility(View.VISIBLE);
        }
        // The brand id arrives as a string and is parsed to pick a logo drawable; a non-numeric id
        // throws NumberFormatException out of getView.
        int code_pic = Integer.parseInt(this.list.get(position).getCarInfo().getCarBrandID());
        hodel.my_car_img.setBackgroundResource(ImageUtil.getMyCarsLogoImage(code_pic));
        return view;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row skips findViewById.
     */
    class ViewHodel {
        TextView ad_content_tv;
        TextView ad_position_tv;
        TextView applyResult_tv;
        TextView buy_car_time_tv;
        TextView earnings_tv;
        LinearLayout linear_layout;
        ImageView my_car_img;
        TextView my_car_name_tv;
        TextView my_car_style_tv;
        TextView my_car_type_tv;
        TextView time_tv;

        ViewHodel() {
        }
    }
}
