/*
 * Shows the social circles picked so far as rows with an avatar and a name, each with a remove
 * button. Removing deletes the item from the list the caller passed in and rebinds, so the
 * caller's list always holds the remaining choices.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.bean.WoSocialDataBean;

import java.util.ArrayList;

/**
 * 添加社交圈
 */

public class OpenAddSocialAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's own list object; removals here change it directly.
     */
    private ArrayList<WoSocialDataBean> list;
    private LayoutInflater mInflater;

    public OpenAddSocialAdapter(Activity activity, ArrayList<WoSocialDataBean> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
             view = mInflater.inflate(R.layout.wo_user_data_gongzuo_item,viewGroup,false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) view.findViewById(R.id.iv_wo_user_data_gzjl_item_icon);
            holder.mName = (TextView) view.findViewById(R.id.tv_wo_user_data_gzjl_item_name);
            holder.mRemove = (TextView) view.findViewById(R.id.tv_wo_user_data_gzjl_item_remove);
            holder.mFamiliar = (LinearLayout) view.findViewById(R.id.tv_wo_user_data_gzjl_v_shuxu);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The familiarity block of the shared row layout is hidden on every row in this adapter.
        holder.mFamiliar.setVisibility(View.GONE);
        holder.mName.setText(list.get(i).getName());
        // The image address is a fixed prefix joined with the bean's avatar value; Glide loads it
        // into the icon, replacing the image a recycled row showed before.
        Glide.with(activity).load("http://avatars.example/uploads/avatar/"+list.get(i).getAvatar()).into(holder.mIcon);
        // Captures the bind-time position i; after notifyDataSetChanged each visible row rebinds
        // with a listener for its new position.
        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.remove(i);
                notifyDataSetChanged();
            }
        });

        return view;
    }
    private class ViewHolder{
        private ImageView mIcon;
        private TextView mName;
        private TextView mRemove;
        private LinearLayout mFamiliar;//熟悉程度
    }

}
