/*
 * Lists JhLocationBean entries as rows of title and site text. Callers swap in a new list with
 * refreshLocation(), which redraws the list at once.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.JhLocationBean;

import java.util.ArrayList;

/**
 * 所在位置列表：地点名和地址
 */
public class LocaetionAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by refreshLocation; a null value shows an empty list.
     */
    private ArrayList<JhLocationBean> mList;
    private LayoutInflater mInflater;

    public LocaetionAdapter(Activity activity, ArrayList<JhLocationBean> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    /** 刷新位置 */
    public void refreshLocation(ArrayList<JhLocationBean> list) {
        // Adopts the new reference instead of copying into the old list, so later edits to the
        // caller's list show on the next notify.
        this.mList = list;
        // Must run on the UI thread, because the attached view then queries getCount and getView
        // again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when nothing is recycled; the holder in the tag saves both lookups on
        // reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.jh_location_item, parent, false);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_jh_location_title);
            holder.mSite = (TextView) convertView.findViewById(R.id.tv_jh_location_site);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // title or site.
        holder.mTitle.setText(mList.get(position).getTitle());
        holder.mSite.setText(mList.get(position).getSite());
        return convertView;
    }

    private class ViewHolder {
        private TextView mTitle;
        private TextView mSite;
    }
}
