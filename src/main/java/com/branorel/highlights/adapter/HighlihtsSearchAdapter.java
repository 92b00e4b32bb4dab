/*
 * Lists search results built from HighlightsBean.Circle entries, one row per entry with avatar,
 * nickname, time, title and a text body. onRefresh swaps in a new list and redraws everything. A
 * row tap reports its index to the SetOnCircleClick listener, which can look the entry up in the
 * same list.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.common.utils.CommonUtils;
import com.branorel.highlights.bean.HighlightsBean;

import java.util.List;

/**
 * 价值圈搜索结果适配器
 */
public class HighlihtsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<HighlightsBean.Circle> mList;
    private LayoutInflater mInflater;
    private SetOnCircleClick mSetOnCircleClick;

    public HighlihtsSearchAdapter(Activity activity, List<HighlightsBean.Circle> list) {
        this.mActivity = activity;
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    public void setCircleClick(SetOnCircleClick setOnCircleClick) {
        this.mSetOnCircleClick = setOnCircleClick;
    }

    /** 刷新数据 */
    public void onRefresh(List<HighlightsBean.Circle> list) {
        // The reference is replaced rather than copied, so later changes to the caller's list show
        // up on the next bind; passing null clears the rows.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.highlights_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HighlightsBean.Circle circle = mList.get(position);
        viewHolder.tvName.setText(circle.getNickname());
        // The raw pub_time string is formatted by CommonUtils.agoTime, with the activity as
        // context.
        viewHolder.tvTime.setText(CommonUtils.agoTime(mActivity, circle.getPub_time()));
        viewHolder.tvTitle.setText(circle.getTitle());
        //转发的显示看法
        viewHolder.tvConten.setText(circle.getZhuanfa_id() > 0 ? circle.getOpinion() : circle.getContent());
        // The avatar field is appended to a fixed base path. Glide, tied to the activity's
        // lifecycle, loads it as a bitmap into the row's image view.
        Glide.with(mActivity).load("http://images.example/uploads/avatar/" + circle.getAvatar()).asBitmap().into(viewHolder.ivAvatar);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives clicks; only the index is passed.
                    mSetOnCircleClick.onDetailsClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvTitle;
        TextView tvConten;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvConten = (TextView) itemView.findViewById(R.id.tv_conten);
        }
    }

    /** 条目点击 */
    public interface SetOnCircleClick {
        void onDetailsClick(int position);
    }
}
