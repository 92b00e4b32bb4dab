/*
 * Shows SchoolData search results as one name row each, reusing rows through a ViewHolder kept in
 * the view tag.
 */
package com.branorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.WoSchoolBean;

import java.util.ArrayList;

/**
 * 学校（专业）搜索结果列表
 */
public class SchoolAdapter extends BaseAdapter {

    /**
     * Held by reference with no setter; to show new results, the caller changes this list and
     * notifies, or builds a new adapter.
     */
    private ArrayList<WoSchoolBean.SchoolData> list;
    private LayoutInflater mInflater;

    public SchoolAdapter(Context context, ArrayList<WoSchoolBean.SchoolData> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflating only when view is null keeps findViewById to once per row view.
        if (view == null) {
            view = mInflater.inflate(R.layout.wo_school_item, parent, false);
            holder = new ViewHolder();
            holder.mName = (TextView) view.findViewById(R.id.tv_wo_school_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The name is set on every bind, so a recycled row shows the current result.
        holder.mName.setText(list.get(position).getName());
        return view;
    }

    private class ViewHolder {
        private TextView mName;
    }
}
