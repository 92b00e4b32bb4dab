/*
 * Lists interest groups, where each row shows a title and a nested ScrollListView of the group's
 * entries. The nested list is bound through WoInterestItemAdapter. Each row also has an add button
 * that opens InterestAddContent for that group's xid. Rows are recycled through a holder stored in
 * the view tag.
 */
package com.branorel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.WointerestBean;
import com.branorel.fragment.wo.interest.InterestAddContent;
import com.branorel.view.ScrollListView;

import java.util.List;

/**
 * WO-趣味
 */
public class WoInterestAdapter extends BaseAdapter {
    /**
     * Kept by reference. A null list is reported as zero groups.
     */
    private List<WointerestBean.ListDatas> list;
    private LayoutInflater mInflater;
    private Context context;

    public WoInterestAdapter(Context context, List<WointerestBean.ListDatas> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wo_interest_item, parent, false);

            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_wo_interest_one_title);
            holder.mListView = (ScrollListView) convertView.findViewById(R.id.slv_wo_interest);
            holder.mAdd = (TextView) convertView.findViewById(R.id.tv_wo_interest_add1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new inner adapter is built on every bind, so a recycled row shows the entries of its
        // current group rather than those of the group it showed before.
        holder.mListView.setAdapter(new WoInterestItemAdapter(context,list.get(position).getTastList()));
        holder.mTitle.setText(list.get(position).getName());

        // The listener is replaced on every bind, so a recycled row opens the group at its current
        // position.
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InterestAddContent.class);
                // Only the group's xid is passed, so InterestAddContent must look up anything else
                // it needs from that id.
                intent.putExtra("xid",list.get(position).getXid());

                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ScrollListView mListView;
        private TextView mTitle;
        private TextView mAdd;
    }
}
