/*
 * List adapter that shows each TagSetData's name in a one-line row. getCount treats a null list as
 * empty. getView reuses recycled rows through a ViewHolder kept in the row's tag, so each new row
 * looks up its TextView only once. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.branorel.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;

import java.util.List;

/**
 * 私密圈列表适配器
 */
public class WoTagSetAdapter extends BaseAdapter {

    private List<WoTagSetBean.TagSetData> list;
    private LayoutInflater mInflater;

    public WoTagSetAdapter(Context context, List<WoTagSetBean.TagSetData> list) {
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
        // Position doubles as id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wo_set_tag_set_item, parent, false);
            holder = new ViewHolder();
            holder.mName = (TextView) convertView.findViewById(R.id.tv_wo_set_tag_set_item_name);
            // Keeping the holder in the tag lets the else branch recover it from a recycled row
            // without another findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mName.setText(list.get(position).getName());
        return convertView;
    }

    private class ViewHolder {
        private TextView mName;
    }
}
