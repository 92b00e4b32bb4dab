/*
 * Lists people with an avatar, a nickname and a check icon, and provides sticky headers through
 * the StickyRecyclerHeadersAdapter interface. Selection lives in a SparseBooleanArray keyed by
 * position. A tap flips that entry, rebinds the row so it redraws its icon, then reports the new
 * state and the position to the listener. Both the header id and the header text come from
 * CommonUtils.getSortKey applied to the item's pinyin.
 */
package com.branorel.mine.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.common.utils.CommonUtils;
import com.branorel.mine.bean.MineSociaCircleBean;
import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * 社交圈选人：按拼音首字母分组（悬浮头部），点一项选中/取消
 */
public class SocialCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    private List<MineSociaCircleBean.SocialAddData> mList;
    /** 打开本页时的参数（已选的 uid、数量限制） */
    private Bundle mArgs;
    private LayoutInflater mInflater;
    /**
     * A position with no entry reads as false, so every row starts unselected. Selection follows
     * the position, not the person's uid.
     */
    private SparseBooleanArray mSelected = new SparseBooleanArray();
    private OnItemClickListener mOnItemClickListener;

    /** 选中（isPut 为 true）或取消一项 */
    public interface OnItemClickListener {
        void onItemClick(boolean isPut, int position);
    }

    public SocialCircleAdapter(Activity activity, List<MineSociaCircleBean.SocialAddData> list, Bundle args) {
        mActivity = activity;
        mList = list;
        mArgs = args;
        mInflater = LayoutInflater.from(activity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.mine_social_circle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ItemHolder holder = (ItemHolder) viewHolder;
        holder.mName.setText(mList.get(position).getNickname());
        // The avatar value is appended to a fixed base path to form the image address that Glide
        // loads into the row.
        Glide.with(mActivity).load("http://avatars.example/uploads/avatar/" + mList.get(position).getAvatar()).into(holder.mAvatar);
        // The icon is chosen only from mSelected, so a recycled row always shows the state of its
        // current position.
        holder.mCheck.setImageResource(mSelected.get(position) ? R.mipmap.mine_social_circle_xuanzhong : R.mipmap.mine_social_circle_weixuanzhong);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A toggle. The first tap on row 3 reads false and stores true, and a second tap
                // stores false again.
                boolean isPut = !mSelected.get(position);
                mSelected.put(position, isPut);
                // The holder is not changed directly. The rebind runs onBindViewHolder again, and
                // that call picks the new icon.
                notifyItemChanged(position);
                if (mOnItemClickListener != null) {
                    // mSelected is already updated when the listener runs, so the listener sees
                    // the new state.
                    mOnItemClickListener.onItemClick(isPut, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /** 同一首字母的人共用一个头部 */
    @Override
    public long getHeaderId(int position) {
        // The id is the char code of the sort key's first character, so a key starting with 'B'
        // gives 66. charAt(0) needs a non-empty key.
        return CommonUtils.getSortKey(mList.get(position).getPinyin()).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(mInflater.inflate(R.layout.mine_social_circle_header, parent, false));
    }

    /**
     * Shows the whole sort key from the same call that getHeaderId uses, so a header's text
     * matches its id.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderHolder) holder).mLetter.setText(CommonUtils.getSortKey(mList.get(position).getPinyin()));
    }

    /**
     * Keeps the avatar, name and check views of a person row.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView mAvatar;
        private TextView mName;
        private ImageView mCheck;

        ItemHolder(View view) {
            super(view);
            mAvatar = (ImageView) view.findViewById(R.id.iv_mine_social_circle_avatar);
            mName = (TextView) view.findViewById(R.id.tv_mine_social_circle_name);
            mCheck = (ImageView) view.findViewById(R.id.iv_mine_social_circle_check);
        }
    }

    /**
     * Keeps the letter view of a header.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mLetter;

        HeaderHolder(View view) {
            super(view);
            mLetter = (TextView) view.findViewById(R.id.tv_mine_social_circle_letter);
        }
    }
}
