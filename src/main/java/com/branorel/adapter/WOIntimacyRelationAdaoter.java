/*
 * Shows a list of social-circle contacts in a RecyclerView with sticky alphabetical headers. Each
 * row gets a name, a Glide-loaded avatar and a relation icon chosen from the level string, and
 * tapping it opens AccountDataActivity for that uid. The header for a row shows its letter only
 * when the row is the first whose pinyin maps to that letter, which getPositionForSection finds by
 * scanning the list.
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

/**我的帮出，我的社交圈 适配器
 */
public class WOIntimacyRelationAdaoter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{
   private LayoutInflater mInflater;
    private ArrayList<WoSocialBan.SocialData> mList;
   private Context context;
    /**
     * The list is kept as passed, not copied, so changes to it appear once the adapter is
     * refreshed; a null list yields zero items.
     */
    public WOIntimacyRelationAdaoter(Context context,ArrayList<WoSocialBan.SocialData>list){

        this.context=context;
        this.mList=list;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the row's root are not applied against
        // the RecyclerView.
        View view=mInflater.inflate(R.layout.wo_social_qinmi_item,null,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
       final MyViewHolder myHolder= (MyViewHolder) holder;
        myHolder.mName.setText(mList.get(position).getName());
         Glide.with(context).load("http://app-server.example/uploads/avatar/"+mList.get(position).getAvatar()).into(myHolder.mIcon);
        // The values "2", "1" and "0" each pick a mipmap, and any other value clears the image so
        // a recycled holder does not keep the previous row's icon.
        switch (mList.get(position).getLevel()){

            case "2":

                myHolder.mRelation.setImageResource(R.mipmap.jingc);
                break;

            case "1":

                myHolder.mRelation.setImageResource(R.mipmap.oe);
                break;

            case "0":

                myHolder.mRelation.setImageResource(R.mipmap.henshao);
                break;

            default:
                myHolder.mRelation.setImageDrawable(null);
                break;

        }
        // Both visibilities are set on every bind so that recycled holders are reset.
        myHolder.mNameLinearLayout.setVisibility(View.GONE);
        myHolder.mLinearLayout.setVisibility(View.VISIBLE);
       myHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Bundle bundle=new Bundle();
               // The uid is read when the click happens, using the position captured at bind time,
               // and it travels inside a Bundle stored under the extra key accountData.
               bundle.putString("uid",mList.get(position).getUid());
               context.startActivity(new Intent(context,AccountDataActivity.class).putExtra("accountData",bundle));
           }
       });
    }

    @Override
    public long getHeaderId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view=mInflater.inflate(R.layout.fragment_social_circle_header, null, false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // For example, with pinyin "bai", "bo", "chen" at positions 0, 1 and 2, position 1 maps to
        // "B" but the first "B" is at 0, so its banner hides, while 0 and 2 show "B" and "C".
        String headerText = getSortKey(mList.get(position).getPinyin());
        int mPosition = getPositionForSection(headerText);

        if (position == mPosition) {

            myHolder.mRelationRelativeLayout.setVisibility(View.VISIBLE);
            myHolder.textView.setText(headerText);

        } else {

            myHolder.mRelationRelativeLayout.setVisibility(View.GONE);

        }

    }

    private static String getSortKey(String sortKeyString) {

        // The input must be non-null and non-empty, or substring throws; any first character
        // outside A–Z after upper-casing falls under "#".
        String key = sortKeyString.substring(0, 1).toUpperCase();

        if (key.matches("[A-Z]")) {

            return key;

        } else {

            return "#";
        }
    }

    /**
     * 根据首字母查询
     *
     * @param catalog 首字母
     * @return 首字母在列表中的位置
     */
    public  int getPositionForSection(String catalog) {

        // This is a linear scan on each header bind that returns the first index whose key matches
        // ignoring case, or -1 when none does.
        for (int i = 0; i < mList.size(); i++) {

            String sortStr = mList.get(i).getPinyin();

            String head = getSortKey(sortStr);

            if (catalog.equalsIgnoreCase(head)) {
                return i;
            }

        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }
    /**
     * The same holder serves both row and header layouts, so findViewById leaves null any view the
     * inflated layout lacks; headers use only textView and mRelationRelativeLayout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;

        private TextView mName;
        private ImageView mRelation;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.tv_content);
            mName= (TextView) itemView.findViewById(R.id.tv_wo_social_qinmi_item_name);
            mRelation= (ImageView) itemView.findViewById(R.id.iv_wo_social_qinmi_item_guanxi);
            mIcon= (ImageView) itemView.findViewById(R.id.iv_wo_social_qinmi_item_icon);
            mNameLinearLayout= (LinearLayout) itemView.findViewById(R.id.ll_wo_social_qinmi_item_shouji_name);
            mLinearLayout= (LinearLayout) itemView.findViewById(R.id.ll_wo_social_qinmi_item_name);
            mRelativeLayout= (RelativeLayout) itemView.findViewById(R.id.rl_wo_social_qinmi_item_shouji);
            mRelationRelativeLayout= (RelativeLayout) itemView.findViewById(R.id.relative_social_header);

        }

        private RelativeLayout mRelativeLayout;
        private RelativeLayout mRelationRelativeLayout;
        private ImageView mIcon;
        private LinearLayout mNameLinearLayout,mLinearLayout;
    }
}
