/*
 * Shows chat contacts as rows of avatar and name so the user can pick a recipient. Each row loads
 * its avatar with Glide by appending the avatar field to a fixed upload path. When the nickname is
 * null, the row shows a string resource instead.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.JlPalBean;

import java.util.ArrayList;

/**
 * 转发时选择聊天好友的列表
 */
public class JlChatRoomSendAdapter extends BaseAdapter {

    /**
     * Held by reference; the adapter never changes it.
     */
    private ArrayList<JlPalBean.JlPalData> list;
    /**
     * Serves as Glide's lifecycle owner and as the source of the fallback name string.
     */
    private Activity activity;
    private LayoutInflater mInflater;

    public JlChatRoomSendAdapter(Activity activity, ArrayList<JlPalBean.JlPalData> list) {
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
        // Inflates only when nothing is recycled; the tag carries the holder so lookups happen
        // once per row view.
        if (view == null) {
            view = mInflater.inflate(R.layout.jl_chat_room_send_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) view.findViewById(R.id.iv_jl_chat_room_send_item_icon);
            holder.mName = (TextView) view.findViewById(R.id.tv_jl_chat_room_send_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 没有昵称的是小信
        if (list.get(position).getNickname() == null) {
            // Only a null nickname gets the fallback; an empty nickname shows as an empty name.
            holder.mName.setText(activity.getString(R.string.xx_xiaoxin));
        } else {
            holder.mName.setText(list.get(position).getNickname());
        }
        // 头像
        Glide.with(activity)
                .load("http://chat-server.example/uploads/avatar/" + list.get(position).getAvatar())
                .into(holder.mIcon);
        // Glide loads into the reused ImageView, replacing whatever request it held for an earlier
        // position.
        return view;
    }

    private class ViewHolder {
        private ImageView mIcon;
        private TextView mName;
    }
}
