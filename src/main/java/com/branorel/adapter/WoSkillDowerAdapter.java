package com.branorel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.mine.bean.MintAbilityBean;

import java.util.ArrayList;

/**
 * 技能特长的适配器
 */

public class WoSkillDowerAdapter extends BaseAdapter {
    private ArrayList<MintAbilityBean.DowerData> list;
    private Activity context;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference. getCount treats null as empty, but getItem and getView expect
     * a non-null list.
     */
    public WoSkillDowerAdapter(Activity context , ArrayList<MintAbilityBean.DowerData> list) {
        super();
        this.list = list;
        this.context = context;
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
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == view) {
            view = mInflater.inflate(R.layout.wo_skill_jineng_tezhang_item, parent, false);

            holder = new ViewHolder();
            holder.mName = (TextView) view.findViewById(R.id.tv_wo_skill_jineng_tezhang_content);
            holder.mGoog = (TextView) view.findViewById(R.id.tv_wo_skill_jineng_tezhang_hao);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mName.setText(list.get(i).getName());

        // The level is compared as a string: "1" is gao, "2" hengao, "3" di and "4" hendi, each
        // with its own top icon. Any other value, including null, matches no branch and leaves
        // mGoog unchanged.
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
        }
        return view;
    }

    /**
     * Keeps both TextViews so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView mName;
        private TextView mGoog;
    }
}
