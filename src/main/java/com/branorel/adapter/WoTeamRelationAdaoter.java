/*
 * Feeds a sticky-header RecyclerView with social contacts. Each row shows a name, a Glide-loaded
 * avatar and a relation icon, and a tap opens AccountDataActivity with the contact's uid. Every
 * position gets its own header id. onBindHeaderViewHolder then shows the header only on the first
 * row whose pinyin falls in that letter section, using getSortKey and getPositionForSection. One
 * holder class serves both the row and the header layout, and a letter that reappears later in the
 * list gets no second header.
 */
package com.branorel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.WoSocialBan;

import java.util.ArrayList;

public class WoTeamRelationAdaoter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and shared by row binding, header binding and section lookup.
     */
    private ArrayList<WoSocialBan.SocialData> mList;
    private Context context;
    private LayoutInflater mInflater;

    public WoTeamRelationAdaoter(Context context, ArrayList<WoSocialBan.SocialData> mList) {
        this.context = context;
        this.mList = mList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, so viewType plays no part.
        View view = mInflater.inflate(R.layout.wo_social_qinmi_item, null, false);
        MyViewHolder mViewHolder = new MyViewHolder(view);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders reaching here were built by onCreateViewHolder, which only creates MyViewHolder.
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.mName.setText(mList.get(position).getName());
        // The avatar file name from the row is appended to a fixed base address and loaded
        // asynchronously into mIcon.
        Glide.with(context).load("http://images.example/uploads/avatar/" + mList.get(position).getAvatar()).into(myHolder.mIcon);

        // Levels "0", "1" and "2" each pick a relation icon. Any other level clears the icon.
        switch (mList.get(position).getLevel()) {
            case "0":
                myHolder.mRelation.setImageResource(R.mipmap.henshao);
                break;
            case "1":
                myHolder.mRelation.setImageResource(R.mipmap.oe);
                break;
            case "2":
                myHolder.mRelation.setImageResource(R.mipmap.jingc);
                break;
            default:
                myHolder.mRelation.setImageDrawable(null);
                break;
        }

        // Both visibilities are set on every bind, so a recycled row always ends with
        // mNameLinearLayout hidden and mLinearLayout shown.
        myHolder.mNameLinearLayout.setVisibility(View.GONE);
        myHolder.mLinearLayout.setVisibility(View.VISIBLE);

        // The listener keeps the position of this bind and reads mList at that index when tapped.
        // It passes the uid in a Bundle under the "accountData" extra.
        myHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid",mList.get(position).getUid());
                context.startActivity(new Intent(context, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the position gives each row its own header id, so which headers are visible is
        // decided in onBindHeaderViewHolder rather than by shared ids.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header view uses the same holder class. Only textView and mRelationRelativeLayout
        // are read for it.
        View view = mInflater.inflate(R.layout.fragment_social_circle_header, null, false);
        MyViewHolder mViewHolder = new MyViewHolder(view);
        return mViewHolder;
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Example: pinyins "an", "bo", "bei" give keys A, B, B. Position 1 is the first B and
        // shows "B". Position 2 finds index 1 for B, so its header is hidden.
        String pinyin = getSortKey(mList.get(position).getPinyin());
        int selction = getPositionForSection(pinyin);
        if (position == selction) {
            myHolder.mRelationRelativeLayout.setVisibility(View.VISIBLE);
            myHolder.textView.setText(pinyin);
        } else {
            myHolder.mRelationRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Upper-cases the first character and keeps it only if it is A to Z. For example, "zhang"
     * gives "Z", while "1abc" gives "#". The input must be non-empty, because substring(0, 1)
     * throws on an empty string.
     */
    private static String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else
            return "#";
    }

    /**
     * Scans the list from the start and returns the first index whose key matches, ignoring case,
     * or -1 when none does. The scan runs once per header bind.
     */
    public int getPositionForSection(String catalog) {
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getPinyin();
            String headerChar = getSortKey(sortStr);
            if (catalog.equalsIgnoreCase(headerChar)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * findViewById returns null for ids missing from the inflated layout, so each instance has
     * only the fields its layout provides.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView mName;
        private ImageView mRelation;
        private ImageView mIcon;
        private LinearLayout mNameLinearLayout;
        private LinearLayout mLinearLayout;
        private RelativeLayout mRelativeLayout;
        private RelativeLayout mRelationRelativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_content);
            mName = (TextView) itemView.findViewById(R.id.tv_wo_social_qinmi_item_name);
            mRelation = (ImageView) itemView.findViewById(R.id.iv_wo_social_qinmi_item_guanxi);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_wo_social_qinmi_item_icon);
            mNameLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_wo_social_qinmi_item_shouji_name);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_wo_social_qinmi_item_name);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_wo_social_qinmi_item_shouji);
            mRelationRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative_social_header);
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null == mList) ? 0 : mList.size();
    }
}
