/*
 * Fills a RecyclerView with comments, one row per HelpoutCommentBean.JhCommenter in the list given
 * to the constructor. For each row, onBindViewHolder writes the name, content, time, rated name
 * and avatar. It then either fills the reply block from the entry's ck_list, or, when that list is
 * empty, shows a follow-up button only if the stored uid matches the entry's uid. showPraise and
 * showReplyPraise turn an action string into zero, one or two icons. A press on the follow-up
 * button is reported through OnSetClickListener, which is registered with setClickListenet.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.common.utils.CommonUtils;
import com.branorel.helpout.bean.HelpoutCommentBean;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;

public class HelpoutGetCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //接口回调 点击跟进发表 按钮
    private OnSetClickListener mOnSetClickListener;
    /**
     * Built once from the activity and reused to inflate every row.
     */
    private LayoutInflater mInflater;
    //数据List<HelpoutCommentBean.JhCommenter>
    private ArrayList<HelpoutCommentBean.JhCommenter> mList;

    /**
     * The row click handler reads this field when a click happens. A listener set after rows are
     * bound still gets clicks, and null makes clicks do nothing.
     */
    public void setClickListenet(OnSetClickListener onSetClickListener) {
        this.mOnSetClickListener = onSetClickListener;
    }

    /**
     * Carries no row data: the receiver only learns that a follow-up button was pressed, not which
     * row it was on.
     */
    public interface OnSetClickListener {
        void commentClick();
    }

    /**
     * Context for Glide loads, time formatting and reading the stored uid.
     */
    private Activity mActivity;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after a notify call
     * on this adapter.
     */
    public HelpoutGetCommentAdapter(Activity activity, ArrayList<HelpoutCommentBean.JhCommenter> list) {
        mList = list;
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself. Passing parent
        // still applies the row's layout params.
        return new ViewHolder(mInflater.inflate(R.layout.helpout_get_comment, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always matches.
        ViewHolder viewHolder = (ViewHolder) holder;
        //只在第一条上显示标题文字
        switch (position) {
            case 0:
                viewHolder.text.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.text.setVisibility(View.GONE);
                break;
        }

        //评论者姓名、评论内容、评论时间
        viewHolder.tvName.setText(mList.get(position).getNickname());
        viewHolder.tvContent.setText(mList.get(position).getContent());
        // The raw add_time goes through CommonUtils.agoTime before display, and the reply time
        // below uses the same helper.
        viewHolder.tvTime.setText(CommonUtils.agoTime(mActivity, mList.get(position).getAdd_time()));
        //被评论者作者姓名
        viewHolder.tvNameTow.setText(mList.get(position).getRate_nickname());
        // The entry's avatar value is appended to a fixed upload path, and Glide loads the result
        // into the image view, tied to the activity.
        Glide.with(mActivity).load("http://avatars.example/uploads/avatar/" + mList.get(position).getAvatar()).into(viewHolder.ivAvatar);
        //判断回复者是否有数据,  若有数据则显示  没数据则隐藏  并且显示评论按钮
        if (mList.get(position).getCk_list().size() != 0) {
            viewHolder.tvFollowUp.setVisibility(View.GONE);
            viewHolder.relativeReply.setVisibility(View.VISIBLE);
            // Every pass writes into the same reply views, so after the loop they show the last
            // entry of ck_list. With a single entry, that entry is the one shown.
            for (int i = 0; i < mList.get(position).getCk_list().size(); i++) {

                viewHolder.tvReplyTime.setText(CommonUtils.agoTime(mActivity, mList.get(position).getCk_list().get(i).getAdd_time()));
                viewHolder.tvReplyContent.setText(mList.get(position).getCk_list().get(i).getContent());
                viewHolder.tvReplyName.setText(mList.get(position).getCk_list().get(i).getRate_nickname());
                showReplyPraise(mList.get(position).getCk_list().get(i).getAction(), viewHolder);
            }

        } else {
            //如果回复者数据没有则隐藏，没有数据的时候判断是不是请求评论的本人  如果是才显示评论按钮
            String uid = (String) SharePreferenecsUtils.get(mActivity, "uid", "");
            if (TextUtils.equals(uid, mList.get(position).getUid())) {
                viewHolder.tvFollowUp.setVisibility(View.VISIBLE);
                //跟进发表按钮的点击事件
                viewHolder.tvFollowUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSetClickListener != null)
                            mOnSetClickListener.commentClick();
                    }
                });
            } else {
                // Hidden explicitly because a reused row may still show the button from an earlier
                // matching entry.
                viewHolder.tvFollowUp.setVisibility(View.GONE);
            }
            viewHolder.relativeReply.setVisibility(View.GONE);
        }

        // Runs for every row, whichever branch ran above, so the comment icons are always
        // refreshed.
        showPraise(position, viewHolder);

    }

    /**
     * 显示作者回复的赞或者踩的情况  ----------  根据接口返回action字段的值判断  1是一个赞
     * 2是两个赞  -1是一个踩  -2是两个踩
     *
     * @param action     接口获取的标识
     * @param viewHolder viewholder对象
     */
    private void showReplyPraise(String action, ViewHolder viewHolder) {
        // action must not be null, because a switch on a null String throws. Values other than the
        // four handled hide both icons.
        switch (action) {
            // Example: action "2" shows both reply icons with zs1, while "-1" shows only the first
            // icon with fg1 and hides the second.
            case "1":
                viewHolder.ivReplyPraise.setImageResource(R.mipmap.zs1);
                viewHolder.ivReplyPraise.setVisibility(View.VISIBLE);
                viewHolder.ivReplyPraiseTow.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.ivReplyPraise.setImageResource(R.mipmap.zs1);
                viewHolder.ivReplyPraise.setVisibility(View.VISIBLE);
                viewHolder.ivReplyPraiseTow.setImageResource(R.mipmap.zs1);
                viewHolder.ivReplyPraiseTow.setVisibility(View.VISIBLE);
                break;
            case "-1":
                viewHolder.ivReplyPraise.setImageResource(R.mipmap.fg1);
                viewHolder.ivReplyPraise.setVisibility(View.VISIBLE);
                viewHolder.ivReplyPraiseTow.setVisibility(View.GONE);
                break;
            case "-2":
                viewHolder.ivReplyPraise.setImageResource(R.mipmap.fg1);
                viewHolder.ivReplyPraise.setVisibility(View.VISIBLE);
                viewHolder.ivReplyPraiseTow.setImageResource(R.mipmap.fg1);
                viewHolder.ivReplyPraiseTow.setVisibility(View.VISIBLE);
                break;
            default:
                // Hiding both icons keeps a reused row from showing icons left over from a
                // previous entry.
                viewHolder.ivReplyPraise.setVisibility(View.GONE);
                viewHolder.ivReplyPraiseTow.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示作者评论的赞或者踩的情况
     *
     * @param position   当前条目的下标
     * @param viewHolder viewholder对象
     */
    private void showPraise(int position, ViewHolder viewHolder) {
        // The comment's action must not be null. Unhandled values hide both icons.
        switch (mList.get(position).getAction()) {
            // Uses the same mapping as showReplyPraise, applied to ivPraise and ivPraiseTow from
            // the comment entry's own action.
            case "1":
                viewHolder.ivPraise.setImageResource(R.mipmap.zs1);
                viewHolder.ivPraise.setVisibility(View.VISIBLE);
                viewHolder.ivPraiseTow.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.ivPraise.setImageResource(R.mipmap.zs1);
                viewHolder.ivPraiseTow.setImageResource(R.mipmap.zs1);
                viewHolder.ivPraise.setVisibility(View.VISIBLE);
                viewHolder.ivPraiseTow.setVisibility(View.VISIBLE);
                break;
            case "-1":
                viewHolder.ivPraise.setImageResource(R.mipmap.fg1);
                viewHolder.ivPraise.setVisibility(View.VISIBLE);
                viewHolder.ivPraiseTow.setVisibility(View.GONE);
                break;
            case "-2":
                viewHolder.ivPraise.setImageResource(R.mipmap.fg1);
                viewHolder.ivPraiseTow.setImageResource(R.mipmap.fg1);
                viewHolder.ivPraise.setVisibility(View.VISIBLE);
                viewHolder.ivPraiseTow.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.ivPraise.setVisibility(View.GONE);
                viewHolder.ivPraiseTow.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and onBindViewHolder never reads from
        // it.
        return mList == null ? 0 : mList.size();
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter. The fields are
     * package-visible so the binding class in this package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        //评论者名字
        @BindView(R.id.tv_name)
        TextView tvName;
        //评论时间
        @BindView(R.id.tv_time)
        TextView tvTime;
        //被评论者作者名字
        @BindView(R.id.tv_name_tow)
        TextView tvNameTow;
        //评论者的赞和踩
        @BindView(R.id.iv_praise)
        ImageView ivPraise;
        /**
         * Second icon, shown only for actions "2" and "-2".
         */
        @BindView(R.id.iv_praise_tow)
        ImageView ivPraiseTow;
        //评论内容
        @BindView(R.id.tv_content)
        TextView tvContent;
        //评论总数
        @BindView(R.id.text)
        TextView text;
        //回复者的名字
        @BindView(R.id.tv_reply_name)
        TextView tvReplyName;
        //回复者的赞和踩
        @BindView(R.id.iv_reply_praise)
        ImageView ivReplyPraise;
        /**
         * Second reply icon, shown only for reply actions "2" and "-2".
         */
        @BindView(R.id.iv_reply_praise_tow)
        ImageView ivReplyPraiseTow;
        //回复者的评论内容
        @BindView(R.id.tv_reply_content)
        TextView tvReplyContent;
        //整个的回复者的布局
        @BindView(R.id.relative_reply)
        RelativeLayout relativeReply;
        //跟进发表按钮
        @BindView(R.id.tv_follow_up)
        TextView tvFollowUp;
        //回复者评论时间
        @BindView(R.id.tv_reply_time)
        TextView tvReplyTime;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must happen here, because onBindViewHolder reads these fields right after
            // the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
