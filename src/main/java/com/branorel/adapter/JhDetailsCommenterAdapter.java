/*
 * Binds top-level comments (JhCommenter items) to rows of jh_details_list_item, and each row
 * carries its own nested list of follow-up comments drawn by a JhAddCommenerAdapter. getView
 * recycles rows through a ViewHolder, shows the title block only on the first row, and fills the
 * name, content, relative time, a second name and zero to two status icons. The follow-up button
 * shows only on rows whose uid matches the uid stored in shared preferences and whose pub_evaluate
 * is not "2". Tapping that button reports the row position to the registered OnItemClickListener,
 * and tapping an avatar opens AccountDataActivity with that row's uid.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.helpout.bean.HelpoutCommentBean;
import com.branorel.utils.AgoTimeFomat;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollListView;

import java.util.List;

public class JhDetailsCommenterAdapter extends BaseAdapter {

    /**
     * Top-level comments, held by reference; null gives zero rows.
     */
    private List<HelpoutCommentBean.JhCommenter> mList;
    private LayoutInflater mInflater;
    /**
     * Optional; while it is null, no click handler is attached to the follow-up button.
     */
    private OnItemClickListener onItemClickListener = null;
    private Activity context;
    /**
     * Holds only the nested adapter built by the latest getView call; each row's nested list keeps
     * its own adapter.
     */
    private JhAddCommenerAdapter jhAddCommenerAdapter;

    public JhDetailsCommenterAdapter(Activity context, List<HelpoutCommentBean.JhCommenter>
            list) {
        this.mList = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * The listener is checked when a row is bound, so rows bound before this call keep the
     * handlers they had.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the root element's layout params from the XML are not
            // applied to the row.
            convertView = mInflater.inflate(R.layout.jh_details_list_item, null, false);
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the title block, as a header for the list; the else branch
        // matters because a recycled first row can be reused at another position.
        if (position == 0) {
            holder.mTitle.setVisibility(View.VISIBLE);
        } else {
            holder.mTitle.setVisibility(View.GONE);
        }

        holder.mName.setText(mList.get(position).getNickname());
        holder.mContent.setText(mList.get(position).getContent());
        holder.mTime.setText(mList.get(position).getAdd_time());

        // The relative time replaces the raw add_time text set just above.
        AgoTimeFomat timeFomat = new AgoTimeFomat(context);
        String time = timeFomat.agoTime(mList.get(position).getAdd_time());
        holder.mTime.setText(time);//换算成多久以前的时间

        holder.mNameTow.setText(mList.get(position).getRate_nickname());//上鸽或者返鸽人


        // The plain comment text view is hidden for top-level rows; JhAddCommenerAdapter shows it
        // in nested rows.
        holder.mAddCommentText.setVisibility(View.GONE);
        // The icons follow the same rule as the nested adapter: the sign picks zs1 or fg1, the
        // magnitude 1 or 2 sets how many show, and any other value hides both.
        switch (mList.get(position).getAction()) {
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
        // The logged-in uid comes from shared preferences with an empty string as the default; the
        // cast expects a String to be stored there.
        String uid = (String) SharePreferenecsUtils.get(context, "uid", "");
        // The comparison is called on the item's uid, so that uid must not be null.
        if (mList.get(position).getUid().equals(uid)) {
            // A pub_evaluate of "2" hides the button even for the author; any other value,
            // including null, shows it.
            if ("2".equals(mList.get(position).getPub_evaluate())) {
                holder.mAddComment.setVisibility(View.GONE);
            } else {
                holder.mAddComment.setVisibility(View.VISIBLE);
                holder.mAddComment.setText(context.getString(R.string.jh_jzhuiping));
                if (onItemClickListener != null) {
                    holder.mAddComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the position is reported; the listener must look the item up
                            // itself.
                            onItemClickListener.onItemClick(position);
                        }
                    });
                }
            }
        } else {
            holder.mAddComment.setVisibility(View.GONE);
        }
        // A new nested adapter is built on every bind, so a recycled row's nested list always
        // shows the current item's ck_list; a null ck_list gives an empty nested list.
        jhAddCommenerAdapter = new JhAddCommenerAdapter(context, mList.get(position).getCk_list());
        holder.mAddCommentList.setAdapter(jhAddCommenerAdapter);
        Glide.with(context).load("http://app.example/uploads/avatar/" + mList.get
                (position).getAvatar()).into(holder.mIcon);
        // The avatar click is reset on every bind, so a recycled icon opens the account for the
        // current position.
        account(position, holder);
        return convertView;
    }


    /**
     * The uid is read from mList at tap time and put in a Bundle under "uid", which is passed as
     * the "accountData" extra.
     */
    private void account(final int position, ViewHolder holder) {
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", mList.get(position).getUid());
                context.startActivity(new Intent(context, AccountDataActivity.class).putExtra
                        ("accountData", bundle));
            }
        });
    }

    /**
     * Caches the row's views and is stored as the row's tag; it has no fields for the follow-up
     * block or its time, which only the nested adapter uses.
     */
    private class ViewHolder {
        /**
         * 追评人头像
         */
        private ImageView mIcon;
        /**
         * 追评人姓名
         */
        private TextView mName;
        /**
         * 追评人评论
         */
        private TextView mContent;
        /**
         * 追评发表时间
         */
        private TextView mTime;
        /**
         * 赛鸽或会员名
         */
        private TextView mNameTow;
        /**
         * 追评按钮
         *
         */
        private TextView mAddComment;
        /**
         * 点赞图标one
         */
        private ImageView mPraiseOne;
        /**
         * 点赞图标Tow
         */
        private ImageView mPraiseTow;
        /**
         * 用户评论类型
         */
        private LinearLayout mTitle;
        /**
         * 加评List
         */
        private ScrollListView mAddCommentList;
        /**
         * 回复人评论
         */
        private TextView mAddCommentText;

    }

    /**
     * Receives the position of the row whose follow-up button was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
