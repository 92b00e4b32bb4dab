/*
 * Adapter for the comment list on a post detail screen. Each row shows author, relative time, text
 * and, when present, the nickname being replied to. Avatar, delete and row taps are reported
 * through OnSetCommentClick. A row tap toggles a reply target kept in mReplyPosition, and the
 * onClick flag tells the host whether to show or hide its input box. The delete button appears
 * only on comments whose uid matches the uid read from preferences when the adapter was built.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.common.utils.CommonUtils;
import com.branorel.highlights.bean.HighlightsCommentBean;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;

/**
 * 价值圈详情的评论列表：点别人的评论回复他，再点一次收起输入框；自己的评论可删除
 */
public class HighlightsCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private ArrayList<HighlightsCommentBean.CommentData> mList;
    private LayoutInflater mInflater;
    private OnSetCommentClick mOnSetCommentClick;
    /** 当前在回复的条目，-1为没有 */
    private int mReplyPosition = -1;
    private String mUid;

    public HighlightsCommentAdapter(Activity activity, ArrayList<HighlightsCommentBean.CommentData> list) {
        this.mActivity = activity;
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
        // The uid is read once here, so a login change after construction is not reflected until a
        // new adapter is made.
        this.mUid = (String) SharePreferenecsUtils.get(activity, "uid", "");
    }

    public void setCommentClick(OnSetCommentClick onSetCommentClick) {
        this.mOnSetCommentClick = onSetCommentClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final HighlightsCommentBean.CommentData data = mList.get(position);
        viewHolder.mName.setText(data.getNickname());
        viewHolder.mTime.setText(CommonUtils.agoTime(mActivity, data.getAdd_time()));
        viewHolder.mContent.setText(data.getContent());
        Glide.with(mActivity).load("http://avatars.example/uploads/avatar/" + data.getAvatar()).into(viewHolder.mIcon);
        //回复谁
        if (TextUtils.isEmpty(data.getByreply_nickname())) {
            viewHolder.mContentReply.setVisibility(View.GONE);
        } else {
            viewHolder.mContentReply.setVisibility(View.VISIBLE);
            // The replied-to nickname is followed by a full-width colon and shown only when
            // non-empty; otherwise the whole reply line is hidden.
            viewHolder.mByReply.setText(data.getByreply_nickname() + "：");
        }
        // Comparing the stored uid with the comment's uid decides both delete visibility and reply
        // behaviour.
        final boolean mine = TextUtils.equals(mUid, data.getUid());
        //自己的评论可删除
        viewHolder.mDelete.setVisibility(mine ? View.VISIBLE : View.GONE);
        // The listener is set on every row, but only own comments show the button, so only they
        // can trigger onDelete.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetCommentClick != null) {
                    mOnSetCommentClick.onDelete(data.getId());
                }
            }
        });
        viewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetCommentClick != null) {
                    mOnSetCommentClick.onAvatarClick(data.getUid());
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetCommentClick == null) {
                    return;
                }
                // Tapping an own comment or the comment already being replied to closes the input
                // and clears the target. Tapping anyone else's comment switches the target there.
                // For example, tapping row 2 opens a reply to row 2, tapping it again closes it,
                // and tapping row 3 while row 2 is open moves the reply to row 3.
                if (mine || mReplyPosition == position) {
                    mReplyPosition = -1;
                    mOnSetCommentClick.onClick(data.getNickname(), data.getUid(), false);
                } else {
                    mReplyPosition = position;
                    mOnSetCommentClick.onClick(data.getNickname(), data.getUid(), true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mTime;
        TextView mContent;
        TextView mByReply;
        LinearLayout mContentReply;
        TextView mDelete;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_value_pinglun_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_value_pinglun_name);
            mTime = (TextView) itemView.findViewById(R.id.tv_value_pinglun_date);
            mContent = (TextView) itemView.findViewById(R.id.tv_value_pinglun_conten);
            mByReply = (TextView) itemView.findViewById(R.id.tv_value_pinglun_bei_huifu);
            mContentReply = (LinearLayout) itemView.findViewById(R.id.ll_value_pinglun_huifu_conten);
            mDelete = (TextView) itemView.findViewById(R.id.tv_value_pinglun_delete);
        }
    }

    /** 评论点击 */
    public interface OnSetCommentClick {
        void onAvatarClick(String uid);

        /**
         * linearVisible is true when a reply to nickName should start and false when the input
         * should be hidden.
         */
        void onClick(String nickName, String uid, boolean linearVisible);

        void onDelete(String id);
    }
}
