/*
 * Fills a grid or list with commenters' avatars, one ImageView per UserCommenter. Each image loads
 * with Glide from a fixed upload path plus the user's avatar field.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlCommenterBean;

import java.util.List;

/**
 * 评价页里参与者的头像
 */
public class JlCommenterIconAdapter extends BaseAdapter {

    private List<JlCommenterBean.CommenterData.UserCommenter> list;
    /**
     * Glide.with(activity) ties each image load to this activity's lifecycle.
     */
    private Activity activity;
    private LayoutInflater mInflater;

    public JlCommenterIconAdapter(Activity activity, List<JlCommenterBean.CommenterData.UserCommenter> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Uses the same row layout and view id as JlDiscussIconAdapter; only the item type
        // differs.
        if (view == null) {
            view = mInflater.inflate(R.layout.jl_discuss_icon_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) view.findViewById(R.id.jl_discuss_icon_item);
            view.setTag(holder);
        } else {
            // The holder stored in the tag spares a findViewById on each reuse.
            holder = (ViewHolder) view.getTag();
        }
        // 头像
        Glide.with(activity)
                .load("http://app.example/uploads/avatar/" + list.get(position).getAvatar())
                .into(holder.mIcon);
        // Reusing a row starts a new load into the same ImageView, which replaces the request made
        // for the row's previous position.
        return view;
    }

    private class ViewHolder {
        private ImageView mIcon;
    }
}
