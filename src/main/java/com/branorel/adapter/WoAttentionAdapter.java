/*
 * Shows the followed users in a RecyclerView with sticky letter headers, and lets the user open a
 * profile or unfollow from each row. Every row gets its own header id, and onBindHeaderViewHolder
 * shows a letter only on the first row whose pinyin initial matches, hiding the header on all
 * other rows. If the list is ordered by initial, this gives one visible header per letter group.
 * Unfollowing posts the token, the followed uid and the device id asynchronously. The Handler's
 * success message then leads to getCanCelData, which parses the result code and removes the item
 * from the shared mList.
 */
package com.branorel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WosocialAttentionBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 关注界面的Adapter
 */
public class WoAttentionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Rows, headers and the unfollow callback all read this list. A successful unfollow removes an
     * entry from it in place.
     */
    private ArrayList<WosocialAttentionBean.AttentionData> mList;
    private Context context;
    private LayoutInflater mInflater;

    public WoAttentionAdapter(Context context, ArrayList<WosocialAttentionBean.AttentionData> mList) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.wo_social_yiguanzhu_item, null, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.mName.setText(mList.get(position).getName());
        Glide.with(context).load("http://app.example/uploads/avatar/" + mList.get(position).getAvatar()).into(viewHolder.mIcon);
        // The listeners capture the position at bind time. This stays correct because every
        // removal calls notifyDataSetChanged, which rebinds all rows with fresh positions.
        viewHolder.mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCancelAttentionServer(position);
            }
        });

        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The uid is wrapped in a Bundle under the "accountData" extra, so the opened
                // activity must read that bundle rather than a plain string extra.
                bundle.putString("uid", mList.get(position).getUid());
                context.startActivity(new Intent(context, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });
    }


    @Override
    public long getHeaderId(int position) {
        // Returning the position gives each row a distinct header. Whether a header is visible is
        // then decided in onBindHeaderViewHolder.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views reuse MyViewHolder, but only textView and mRelationRelativeLayout are used
        // for them.
        View view = mInflater.inflate(R.layout.fragment_social_circle_header, null, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;

        // Worked example: with pinyins "an", "bo", "bai", position 2 has key "B".
        // getPositionForSection("B") returns 1, so position 2 hides its header and position 1
        // shows "B".
        String sortKey = getSortKey(mList.get(position).getPinyin());

        if (position == getPositionForSection(sortKey)) {
            holder1.mRelationRelativeLayout.setVisibility(View.VISIBLE);
            holder1.textView.setText(sortKey);
        } else {
            holder1.mRelationRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One holder class serves both the item layout and the header layout. Each binding method uses
     * only the fields that exist in its layout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mName;

        private TextView mAttention;
        private RelativeLayout mRelativeLayout;

        private TextView textView;
        private RelativeLayout mRelationRelativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_content);

            mIcon = (ImageView) itemView.findViewById(R.id.iv_wo_social_yiguanzhu_item_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_wo_social_yiguanzhu_item_name);
            mAttention = (TextView) itemView.findViewById(R.id.tv_wo_social_yiguanzhu_item_guanzhu);

            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_wo_social_yiguanzhu_item);
            mRelationRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative_social_header);
        }
    }

    //取消设置关注
    private void getCancelAttentionServer(final int position) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();

        String token = (String) SharePreferenecsUtils.get(context, "token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // The item object is captured here instead of relying on the index. When the response
        // arrives, indexOf finds its current index even if earlier rows were removed, or returns
        // -1 if the item is gone.
        final WosocialAttentionBean.AttentionData item = mList.get(position);
        map.put("followid", item.getUid());
        map.put("device_id", "" + deviceUuid);

        // The Handler is created on the thread running onClick, so its callback runs on that
        // thread. Only the doSucceed message id is handled.
        OkHttpClientManager.postAsync("https://app.example/app/user/cancelFollow", map, null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case R.id.doSucceed:
                        String resultAttention = (String) msg.obj;
                        getCanCelData(resultAttention, mList.indexOf(item));
                        break;
                }
            }
        }, R.id.doSucceed);
    }

    //取消设置关注
    private void getCanCelData(String resultAttention, int i) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultAttention, ResultBean.class);

        // Result 1 removes the row and refreshes the list. Codes -1002 and -1 show a toast, and
        // any other code does nothing.
        int result = resultBean.getResult();

        switch (result) {
            case 1:
                //成功
                if (i >= 0) {
                    mList.remove(i);
                }
                notifyDataSetChanged();
                break;
            case -1002:
                //失效
                Toast.makeText(context, context.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                //失败
                Toast.makeText(context, context.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * 获取索引字母
     *
     * @param sortKeyString
     */
    private static String getSortKey(String sortKeyString) {
        // The pinyin must be at least one character long, otherwise substring throws. For example,
        // "zhang" gives "Z" and "1abc" gives "#".
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    /**
     * Does a linear scan that returns the first index whose key matches, ignoring case, or -1 if
     * none matches. It is called once per header bind.
     */
    public int getPositionForSection(String catalog) {
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = getSortKey(mList.get(i).getPinyin());
            if (catalog.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
