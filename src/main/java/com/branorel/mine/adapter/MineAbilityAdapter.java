package com.branorel.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.mine.bean.MintAbilityBean;

import java.util.ArrayList;

/**
 * 技能特长的适配器
 */

public class MineAbilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MintAbilityBean.DowerData> list;
    private Activity context;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference. getItemCount treats null as empty, but onBindViewHolder
     * expects a non-null list.
     */
    public MineAbilityAdapter(Activity context , ArrayList<MintAbilityBean.DowerData> list) {
        super();
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.wo_skill_jineng_tezhang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mName.setText(list.get(i).getName());

        // The level is compared as a string: "1" is gao, "2" hengao, "3" di and "4" hendi, each
        // with its own top icon. Any other value, including null, matches no numbered branch and
        // clears the text and icon of mGoog.
        if ("1".equals(list.get(i).getLevel())) {
            holder.mGoog.setText(context.getString(R.string.wo_gao));
            Drawable nav_up = ContextCompat.getDrawable(context , R.mipmap.lan);
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // from its minimum size first. Without them the icon would have zero size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.mGoog.setCompoundDrawables(null, nav_up, null, null);
        } else if ("2".equals(list.get(i).getLevel())) {
            holder.mGoog.setText(context.getString(R.string.wo_hengao));
            Drawable nav_up = ContextCompat.getDrawable(context , R.mipmap.lanzhang);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.mGoog.setCompoundDrawables(null, nav_up, null, null);
        } else if ("3".equals(list.get(i).getLevel())) {
            holder.mGoog.setText(context.getString(R.string.wo_di));
            Drawable nav_up = ContextCompat.getDrawable(context , R.mipmap.hongzhang);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.mGoog.setCompoundDrawables(null, nav_up, null, null);
        } else if ("4".equals(list.get(i).getLevel())) {
            holder.mGoog.setText(context.getString(R.string.wo_hendi));
            Drawable nav_up = ContextCompat.getDrawable(context , R.mipmap.hong);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.mGoog.setCompoundDrawables(null, nav_up, null, null);
        } else {
            holder.mGoog.setText("");
            holder.mGoog.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Keeps both TextViews so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mGoog;

        ViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.tv_wo_skill_jineng_tezhang_content);
            mGoog = (TextView) view.findViewById(R.id.tv_wo_skill_jineng_tezhang_hao);
        }
    }
}
