/*
 * Binds a list of follow-up comment entries (JhAddCommenter items) to rows of the
 * jh_details_list_item layout, which the parent comment rows also use. getView inflates or
 * recycles a row and caches its views in a ViewHolder. It hides the parts of the layout this list
 * does not use, then fills the name, content, relative time, a second name and zero to two status
 * icons. Avatars load through Glide, and tapping one opens AccountDataActivity for that entry's
 * uid.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.helpout.bean.HelpoutCommentBean;
import com.branorel.utils.AgoTimeFomat;
import com.branorel.view.ScrollListView;

import java.util.List;

public class JhAddCommenerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Entries to show, held by reference as passed in; null gives zero rows through getCount.
     */
    private List<HelpoutCommentBean.JhCommenter.JhAddCommenter> list;
    /**
     * Used to inflate rows, as Glide's context, to build the relative time formatter and to start
     * the account screen.
     */
    private Activity activity;

    public JhAddCommenerAdapter(Activity activity, List<HelpoutCommentBean.JhCommenter.JhAddCommenter> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an item if the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's layout params come from
            // the parent without adding the row to it here.
            convertView = mInflater.inflate(R.layout.jh_details_list_item, parent, false);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.av_jh_details_item_icon);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_jh_details_item_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_jh_details_item_content);
            holder.mTime = (TextView) convertView.findViewById(R.id.tv_jh_details_item_time);
            holder.mPraiseOne = (ImageView) convertView.findViewById(R.id.iv_jh_details_item_zs);
            holder.mPraiseTow = (ImageView) convertView.findViewById(R.id.iv_jh_details_item_zs1);
            holder.mTitle = (LinearLayout) convertView.findViewById(R.id.tv_jh_details_item_pingjia);
            holder.mNameTow = (TextView) convertView.findViewById(R.id.tv_jh_details_item_name_tow);
            holder.mAddComment = (TextView) convertView.findViewById(R.id.tv_jh_details_item_zhui_ping);
            holder.mAddCommentText = (TextView) convertView.findViewById(R.id.tv_jh_details_item_content_text);
            holder.mAddCommentList = (ScrollListView) convertView.findViewById(R.id.lv_jh_details_item_zhui_ping);
            holder.mAddCommentRelative = (RelativeLayout) convertView.findViewById(R.id.rljh_details_item);
            holder.mAddCommentTime = (TextView) convertView.findViewById(R.id.tv_jh_details_item_zhuiping_time);//显示追评时间
            // The holder stays with the recycled view, so later binds skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These visibilities are set again on every bind because a recycled row keeps its old
        // state; the layout is shared with parent comment rows, so the follow-up block, title bar,
        // follow-up button and nested list are switched off here and never show in a nested row.
        holder.mAddCommentRelative.setVisibility(View.GONE);//隐藏追评父布局
        holder.mAddCommentTime.setVisibility(View.VISIBLE);//显示时间背景 时间
        holder.mTitle.setVisibility(View.GONE);//隐藏 红色返鸽or上鸽标志
        holder.mAddComment.setVisibility(View.GONE);//隐藏追评按钮
        holder.mAddCommentList.setVisibility(View.GONE);//隐藏追评List控件
        holder.mAddCommentText.setVisibility(View.VISIBLE);//显示评论内容
        holder.mName.setText(list.get(position).getNickname());//显示 发起追评人名字
        holder.mContent.setText(list.get(position).getContent());//显示追评内容
        holder.mAddCommentTime.setText(list.get(position).getAdd_time());//显示 发表时间
        // A formatter is built for each row; its relative text replaces the raw add_time text set
        // just above.
        AgoTimeFomat timeFomat = new AgoTimeFomat(activity);
        String time = timeFomat.agoTime(list.get(position).getAdd_time());
        holder.mAddCommentTime.setText(time);
        holder.mNameTow.setText(list.get(position).getRate_nickname());//显示 赛鸽or会员名

        //显示 鸽子状态
        switch (list.get(position).getAction()) {
            case "1":
                holder.mPraiseOne.setImageResource(R.mipmap.zs1);
                holder.mPraiseOne.setVisibility(View.VISIBLE);
                holder.mPraiseTow.setVisibility(View.GONE);
                break;
            case "2":
                holder.mPraiseOne.setImageResource(R.mipmap.zs1);
                holder.mPraiseTow.setImageResource(R.mipmap.zs1);
                holder.mPraiseOne.setVisibility(View.VISIBLE);
                holder.mPraiseTow.setVisibility(View.VISIBLE);
                break;
            case "-1":
                holder.mPraiseOne.setImageResource(R.mipmap.fg1);
                holder.mPraiseOne.setVisibility(View.VISIBLE);
                holder.mPraiseTow.setVisibility(View.GONE);
                break;
            case "-2":
                holder.mPraiseOne.setImageResource(R.mipmap.fg1);
                holder.mPraiseTow.setImageResource(R.mipmap.fg1);
                holder.mPraiseOne.setVisibility(View.VISIBLE);
                holder.mPraiseTow.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mPraiseOne.setVisibility(View.GONE);
                holder.mPraiseTow.setVisibility(View.GONE);
                break;
        }
        // The entry's avatar file name is appended to a fixed base path, and Glide loads the image
        // into the icon.
        Glide.with(activity).load("http://app.example/uploads/avatar/" + list.get(position).getAvatar()).into(holder.mIcon);
        // The click listener is reset on every bind, so a recycled icon opens the account for its
        // current position.
        account(position, holder);
        return convertView;
    }

    /**
     * The uid is read from the list at tap time, not at bind time. It goes into a Bundle under
     * "uid", which is passed as the "accountData" extra.
     */
    private void account(final int position, ViewHolder holder) {
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", list.get(position).getUid());
                activity.startActivity(new Intent(activity, AccountDataActivity.class).putExtra
                        ("accountData", bundle));
            }
        });
    }

    /**
     * 列表的组件
     */
    private class ViewHolder {
        /**
         * 回复人头像
         */
        private ImageView mIcon;
        /**
         * 回复人姓名
         */
        private TextView mName;
        /**
         * 回复人评论
         */
        private TextView mContent;
        /**
         * 回复发表时间
         */
        private TextView mTime;
        /**
         * 赛鸽或会员名
         */
        private TextView mNameTow;
        /**
         * 追评按钮
         */
        private TextView mAddComment;
        /**
         * 加评List
         */
        private ScrollListView mAddCommentList;
        /**
         * 点赞图标one
         */
        private ImageView mPraiseOne;
        /**
         * 点赞图标Tow
         */
        private ImageView mPraiseTow;
        /**
         * 用户评论类型标题
         */
        private LinearLayout mTitle;
        /**
         * 回复人评论
         */
        private TextView mAddCommentText;
        /**
         * 评论父的布局显示和隐藏
         */
        private RelativeLayout mAddCommentRelative;
        /**
         * 追评时间
         */
        private TextView mAddCommentTime;
    }
}
