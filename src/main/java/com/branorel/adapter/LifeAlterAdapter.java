/*
 * Shows a removable list of skills, each item either a SpecialtyAlerBean or its nested
 * SpecialAlerData, as rows with a name and a level label plus icon. Binding a row also records
 * that row's name, level and sid, keyed by position, into three maps that callers read through the
 * getters. The remove button deletes the item from the list and shifts the maps through
 * CommonUtils.shiftAfterRemove, then notifyDataSetChanged rebinds the visible rows. The maps hold
 * only positions that have been bound at least once, so rows never scrolled into view have no
 * entries.
 */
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
import com.branorel.bean.SpecialtyAlerBean;
import com.branorel.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加技能特长
 */

public class LifeAlterAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, so the adapter holds and removes
     * from the caller's own list object; a null argument makes getCount return 0.
     */
    private List<Object> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * These three maps, keyed by row position, are filled only in getView and re-keyed on remove.
     */
    private Map<Integer, String> nameStr;
    private Map<Integer,String> levelStr;
    private Map<Integer,String> sidStr;
    public LifeAlterAdapter(Activity context, List<Object> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        nameStr = new HashMap<>();
        levelStr = new HashMap<>();
        sidStr = new HashMap<>();
    }

    /**
     * Returns the map object current at call time; a remove assigns a new map to the field, so a
     * reference taken earlier stops seeing later binds.
     */
    public Map<Integer, String> getNameStr() {
        return nameStr;
    }

    public Map<Integer, String> getLevelStr() {
        return levelStr;
    }

    public Map<Integer, String> getSidStr() {
        return sidStr;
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
        if (view==null){
            view = mInflater.inflate(R.layout.wo_skill_item_item,viewGroup,false);
            holder = new ViewHolder();
            holder.mConntent = (TextView) view.findViewById(R.id.wo_skill_item_item_conntent);
            holder.mGoog = (TextView) view.findViewById(R.id.wo_skill_item_item_hao);
            holder.mRemove = (TextView) view.findViewById(R.id.wo_skill_item_item_remove);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Both item types carry the same three values under different getter names. Each bind
        // writes them under position i, overwriting the entry left by whatever item held that
        // position before.
        if (list.get(i) instanceof SpecialtyAlerBean){
            holder.mConntent.setText(((SpecialtyAlerBean) list.get(i)).getNames());
            levelStr.put(i,((SpecialtyAlerBean) list.get(i)).getLevels());
            nameStr.put(i,((SpecialtyAlerBean) list.get(i)).getNames());
            sidStr.put(i,((SpecialtyAlerBean) list.get(i)).getSids());
            // Only a level equal to "1" gets the qian label and lan icon; any other level, null
            // included, gets the henqian label and lanzhang icon.
            if ("1".equals(((SpecialtyAlerBean) list.get(i)).getLevels())){
                holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_qian));
                Drawable drawable= ContextCompat.getDrawable(context,R.mipmap.lan);
                // setCompoundDrawables draws a drawable within bounds set beforehand, so the
                // bounds are set to its minimum size; without them the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mGoog.setCompoundDrawables(null, drawable, null, null);
            }else {
                holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_henqian));
                Drawable drawable= ContextCompat.getDrawable(context,R.mipmap.lanzhang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mGoog.setCompoundDrawables(null, drawable, null, null);
            }
        }else if (list.get(i) instanceof SpecialtyAlerBean.SpecialAlerData){
            holder.mConntent.setText(((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getName());
            levelStr.put(i,((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getLevel());
            nameStr.put(i,((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getName());
            sidStr.put(i,((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getSid());
            // Same rule as above: only "1" gets the qian label, every other level gets henqian.
            if ("1".equals(((SpecialtyAlerBean.SpecialAlerData) list.get(i)).getLevel())){
                holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_qian));
                Drawable drawable= ContextCompat.getDrawable(context,R.mipmap.lan);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mGoog.setCompoundDrawables(null, drawable, null, null);
            }else if (list.get(i) instanceof SpecialtyAlerBean.SpecialAlerData){
                holder.mGoog.setText(context.getString(R.string.wo_jinengyutezhang_henqian));
                Drawable drawable= ContextCompat.getDrawable(context,R.mipmap.lanzhang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mGoog.setCompoundDrawables(null, drawable, null, null);
            }
        }
        // The listener captures the position i of this bind and is replaced on every bind. For
        // three rows, removing row 0 makes the former row 1 rebind at position 0 with a listener
        // for 0.
        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // After a click the maps are replaced by new ones that keep the old entries, with
               // rows after the removed one moved down one position. getView refills them for
               // rows it binds after notifyDataSetChanged.
                list.remove(i);
                nameStr = CommonUtils.shiftAfterRemove(nameStr, i);
                levelStr = CommonUtils.shiftAfterRemove(levelStr, i);
                sidStr = CommonUtils.shiftAfterRemove(sidStr, i);
                notifyDataSetChanged();
            }
        });

        return view;
    }
    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder{
        private TextView mConntent;
        private TextView mGoog;
        private TextView mRemove;
    }
}
