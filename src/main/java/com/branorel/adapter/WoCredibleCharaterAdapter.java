/*
 * Fills a list widget with friend entries, each showing a nickname and an avatar, using the same
 * row layout and view ids as WoCredibleCapacityAdapter. Rows are recycled through a holder kept in
 * the view tag, so the child views are looked up only when a row is first inflated.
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
import com.branorel.bean.WoCredibleBean;

import java.util.List;

/**
 * 信任度
 */
public class WoCredibleCharaterAdapter extends BaseAdapter{
    /**
     * Kept by reference. A null list is reported as zero rows.
     */
    private List<WoCredibleBean.FriendList> list;
    private LayoutInflater mInflater;
    private Activity activity;

    public WoCredibleCharaterAdapter(Activity activity, List<WoCredibleBean.FriendList> list) {
        this.activity = activity;
        this.list = list;

        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list ==null?0: list.size();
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
        ViewHolber viewHolber = null;
        if(convertView ==null){
            // Uses the same row layout as the partner adapter. It is inflated against the parent
            // without attaching, so the parent's layout params apply.
            convertView = mInflater.inflate(R.layout.wo_credible_capacity_item,parent,false);

            viewHolber = new ViewHolber();

            viewHolber.mIcon = (ImageView) convertView.findViewById(R.id.aiv_wo_credible_capacity_item_icon);
            viewHolber.mName = (TextView) convertView.findViewById(R.id.aiv_wo_credible_capacity_item_name);

            convertView.setTag(viewHolber);
        } else {
            viewHolber = (ViewHolber) convertView.getTag();
        }

        viewHolber.mName.setText(list.get(position).getNickname());
        // The avatar URL is the fixed base path followed by the entry's avatar value.
        Glide.with(activity).load("http://app.example/uploads/avatar/" +list.get(position).getAvatar()).into(viewHolber.mIcon);

        return convertView;
    }

    private class ViewHolber{
        private ImageView mIcon;
        private TextView mName;
    }
}
