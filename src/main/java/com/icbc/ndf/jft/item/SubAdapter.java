/*
 * Feeds the sub-order list: each row, from item_sub_order, shows a SubOrderBean's merchant name
 * and its amount after a ￥ sign. Rows are recycled, but the two text views are looked up again on
 * every getView.
 */
package com.icbc.ndf.jft.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.ndf.jft.R;

import java.util.ArrayList;

/**
 * 子订单列表: a row per sub-order with its merchant and amount.
 */
public class SubAdapter extends BaseAdapter {

    private final ArrayList<SubOrderBean> list;
    private final Context context;

    public SubAdapter(ArrayList<SubOrderBean> list, Context context) {
        // A null list becomes an empty one, so the list shows no rows and getCount returns 0.
        this.list = list == null ? new ArrayList<SubOrderBean>() : list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_order, parent, false);
        }
        SubOrderBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_sub_mer_name)).setText(item.subMerName);
        ((TextView) convertView.findViewById(R.id.tv_sub_amount)).setText("￥" + item.payAmount);
        return convertView;
    }
}
