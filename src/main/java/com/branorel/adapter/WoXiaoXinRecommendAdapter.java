/*
 * Shows AttentionData users in a RecyclerView with sticky letter headers. Each row shows a
 * nickname and avatar, an add button that opens AccountFriendsRequestActivity for a result, and an
 * avatar tap that opens AccountDataActivity. getHeaderId groups rows by the first character of
 * n_pinyin, so each letter forms a single block only when the list is ordered by that field.
 * onCreateHeaderViewHolder and onBindHeaderViewHolder build and fill the header view, reusing the
 * same holder class as the rows.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.account.activity.AccountFriendsRequestActivity;
import com.branorel.bean.WosocialAttentionBean;

import java.util.ArrayList;

public class WoXiaoXinRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Activity context;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the adapter shows whatever the caller's list holds at bind time.
     */
    private ArrayList<WosocialAttentionBean.AttentionData> mList;
    private Intent intent;

    public WoXiaoXinRecommendAdapter(Activity context, ArrayList<WosocialAttentionBean.AttentionData> mList) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.wo_social_yiguanzhu_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only MyViewHolder instances are created, so this cast always holds.
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.mName.setText(mList.get(position).getNickname());
        Glide.with(context)
                .load("http://app-server.example/uploads/avatar/" + mList.get(position).getAvatar())
                .into(viewHolder.mIcon);

        // Visibility and label are reset on every bind so a recycled row always shows the add
        // button.
        viewHolder.mAttention.setVisibility(View.VISIBLE);
        viewHolder.mAttention.setText(context.getString(R.string.tianjia));
        viewHolder.mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The friend request screen receives a Bundle under "friendsRequestData" with the
                // user's uid as "friendid" and "0" as "friendtype". Request code 4 comes back to
                // the hosting Activity's onActivityResult.
                bundle.putString("friendid", mList.get(position).getUid());
                bundle.putString("friendtype", "0");
                context.startActivityForResult(new Intent(context, AccountFriendsRequestActivity.class).putExtra("friendsRequestData", bundle), 4);
            }
        });

        viewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The profile screen receives the uid in a Bundle under "accountData" and returns
                // no result.
                bundle.putString("uid", mList.get(position).getUid());
                context.startActivity(new Intent(context, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });
    }

    /**
     * Returning the first pinyin character gives rows with the same initial the same header id.
     * StickyRecyclerHeaders draws a new header wherever the id changes, so those rows share a header.
     */
    @Override
    public long getHeaderId(int position) {
        String pinyin = mList.get(position).getN_pinyin();
        // An empty or null n_pinyin maps to Character.MAX_VALUE + 1 (65536), which is above every
        // char value, so it can never equal a real initial. For example, "zhang" gives 'z' = 122,
        // and all empty names share the 65536 group.
        return TextUtils.isEmpty(pinyin) ? (long) Character.MAX_VALUE + 1 : pinyin.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout is inflated with no parent, and its view is wrapped in MyViewHolder,
        // whose row fields stay unused here.
        View view = mInflater.inflate(R.layout.fragment_social_circle_header, null, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // When n_pinyin is empty, the header text is left as it already was. Otherwise it shows
        // the single initial character.
        if (!TextUtils.isEmpty(mList.get(position).getN_pinyin())) {
            String str = (mList.get(position).getN_pinyin().charAt(0)) + "";
            holder1.textView.setText(str);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Serves both layouts: textView is used only for headers, while mIcon, mName and mAttention
     * are used only for rows. Each row view is looked up once per holder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView mIcon;
        private TextView mName;
        private TextView mAttention;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_wo_social_yiguanzhu_item_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_wo_social_yiguanzhu_item_name);
            mAttention = (TextView) itemView.findViewById(R.id.tv_wo_social_yiguanzhu_item_guanzhu);
        }
    }
}
