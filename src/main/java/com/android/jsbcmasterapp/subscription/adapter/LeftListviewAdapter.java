/*
 * Feeds category names to a ListView, inflating a row only when no recycled view is passed in. The
 * row at the chosen position is marked activated so its layout can style it. setData and
 * setPosition each store their value and ask the list to redraw.
 */
package com.android.jsbcmasterapp.subscription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.subscription.model.PublishChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories; the one at the chosen position is marked.
 */
public class LeftListviewAdapter extends BaseAdapter {
    private Context context;
    private List<PublishChannelBean> list = new ArrayList<PublishChannelBean>();
    private int position;

    public LeftListviewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PublishChannelBean> list) {
        // Must not be null, because getCount calls size on it.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        // Starts at 0, so the first category is marked until another is chosen; a value outside
        // the list marks no row.
        this.position = position;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("left_listview_item"), parent, false);
        }
        TextView tv_title = (TextView) convertView.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(list.get(position).title);
        // Recycled rows are reset on every call, so only one row stays activated.
        convertView.setActivated(position == this.position);
        return convertView;
    }
}
