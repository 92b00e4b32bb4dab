/*
 * Renders each label of the user's own label list as a row of the same tab-item layout the preview
 * labels use, setting the label content on its one TextView. A recycled row view keeps that
 * TextView as its tag, so inflation and lookup run once per row view, and a null list makes the
 * adapter report zero rows.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.XinFuBean;

import java.util.List;

/**
 * 我的信福标签
 */
public class XinFuTabAdapter extends BaseAdapter {

    private List<XinFuBean.LabelData> list;
    private LayoutInflater mInflater;

    public XinFuTabAdapter(Activity activity, List<XinFuBean.LabelData> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView mTab;
        if (view == null) {
            view = mInflater.inflate(R.layout.xinfu_tab_item, viewGroup, false);
            mTab = (TextView) view.findViewById(R.id.tv_xinfu_tab_item);
            view.setTag(mTab);
        } else {
            mTab = (TextView) view.getTag();
        }
        // Position i is below getCount, because the list widget only asks for rows in that range.
        mTab.setText(list.get(i).getContent());
        return view;
    }
}
