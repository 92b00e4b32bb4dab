/*
 * Shows the content text of each TastData in one interest category as a row. It uses the same row
 * layout and id as InterestAddAdapter but accepts only TastData elements.
 */
package com.branorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.WointerestBean;

import java.util.List;

/**
 * 我的兴趣：一个分类下的内容
 */
public class WoInterestItemAdapter extends BaseAdapter {

    /**
     * Held by reference; a null list shows nothing, and elements must be non-null for getView.
     */
    private List<WointerestBean.ListDatas.TastData> list;
    private LayoutInflater mInflater;

    public WoInterestItemAdapter(Context context, List<WointerestBean.ListDatas.TastData> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when nothing is recycled; the holder in the tag keeps findViewById to once
        // per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wo_interest_content_item, parent, false);
            holder = new ViewHolder();
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_wo_interest_content_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never keeps the previous item's
        // content.
        holder.mContent.setText(list.get(position).getContent());
        return convertView;
    }

    private class ViewHolder {
        private TextView mContent;
    }
}
