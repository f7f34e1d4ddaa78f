/*
 * Feeds the pay method list: each row, inflated from item_pay_method, shows one PayItemBean's text
 * and checked flag. Rows are recycled through a ViewHolder kept in the view's tag, and each
 * getView sets both text and check from the list, so rows follow what the list holds when it
 * redraws.
 */
package com.icbc.ndf.jft.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.icbc.ndf.jft.R;

import java.util.ArrayList;

/**
 * 支付方式列表: a row per pay method with its text and whether it is checked.
 */
public class MyAdapter extends BaseAdapter {

    /**
     * Public and kept by reference, so changes the caller makes to the items, such as to
     * isChecked, show on the next redraw.
     */
    public ArrayList<PayItemBean> list;
    private final Context context;

    public MyAdapter(ArrayList<PayItemBean> list, DisplayBean displayData, Context context) {
        this.list = list;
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
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse; its two views are looked up once
        // and kept in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false);
            holder = new ViewHolder();
            holder.payMethodText = convertView.findViewById(R.id.tv_pay_method);
            holder.checked = convertView.findViewById(R.id.cb_pay_method);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayItemBean item = list.get(position);
        holder.payMethodText.setText(item.payMethodText);
        // The check is set on every call because a recycled row still shows the state of the item
        // it held before.
        holder.checked.setChecked(item.isChecked);
        return convertView;
    }

    public static class ViewHolder {
        public TextView payMethodText;
        public CheckBox checked;
    }
}
