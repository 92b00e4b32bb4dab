/*
 * Binds a list of comments to recycled rows. Each row shows the avatar, the nickname, a formatted
 * time, the text and, when one is present, the nickname being replied to. Row views are found once
 * and kept in a ViewHolder stored in the view's tag. Tapping the avatar opens AccountDataActivity
 * for that comment's uid.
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
import com.branorel.highlights.bean.HighlightsCommentBean;
import com.branorel.utils.AgoTimeFomat;

import java.util.List;

public class CommtenAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<HighlightsCommentBean.CommentData> mList;

    /**
     * The list is stored as passed, not copied, so changes made by its owner show here after the
     * adapter is notified; getCount calls size on it, so it must not be null.
     */
    public CommtenAdapter(Activity mContext, List<HighlightsCommentBean.CommentData> list) {
        this.mContext = mContext;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from the tag, which is why every field below is set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_value_pinglun_icon);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_value_pinglun_name);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_value_pinglun_date);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.tv_value_pinglun_conten);
            viewHolder.mByReply = (TextView) convertView.findViewById(R.id.tv_value_pinglun_bei_huifu);
            viewHolder.mContentReply = (LinearLayout) convertView.findViewById(R.id.ll_value_pinglun_huifu_conten);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mContent.setText(mList.get(position).getContent());
        viewHolder.mName.setText(mList.get(position).getNickname());
        // A new formatter is built on each bind and turns the add_time value into the displayed
        // text.
        AgoTimeFomat timeFomat = new AgoTimeFomat(mContext);
        String time = timeFomat.agoTime(mList.get(position).getAdd_time());
        viewHolder.mTime.setText(time);
        // The avatar value is appended to a fixed base path, and Glide loads the image into the
        // possibly recycled icon view.
        Glide.with(mContext).load("http://avatars.example/uploads/avatar/" + mList.get(position).getAvatar()).into(viewHolder.mIcon);
        // The click listener is set again on every bind, so a recycled icon opens the account of
        // the row it now shows, not the row it first held.
        account(position, viewHolder);
        // Only a null reply nickname hides the reply line; any other value, even an empty one,
        // shows it followed by a full-width colon.
        if (mList.get(position).getByreply_nickname() != null) {
            viewHolder.mContentReply.setVisibility(View.VISIBLE);
            viewHolder.mByReply.setText(mList.get(position).getByreply_nickname() + "：");
        } else {
            viewHolder.mContentReply.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void account(final int position, ViewHolder viewHolder) {
        //进入个人帐户界面
        viewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid travels inside a Bundle placed under the extra key accountData, not as a
                // direct extra.
                Bundle bundle = new Bundle();
                bundle.putString("uid", mList.get(position).getUid());
                mContext.startActivity(new Intent(mContext, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });

    }

    /**
     * Caches the six child views of one row, so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mTime;
        private TextView mContent;
        private TextView mByReply;
        private LinearLayout mContentReply;
    }
}
