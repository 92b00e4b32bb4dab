/*
 * Shows a single-choice list of relationship names, one row each, with a checked or unchecked
 * icon. A row tap only reports its position to OnSetClickListener, and the selection mark moves
 * only when the caller then calls clickSelect. The index mSelect is the single piece of selection
 * state and starts with nothing checked.
 */
package com.branorel.account.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;

import java.util.List;

/**
 * 更改关系程度 - 关系列表，单选
 */
public class AccountRelationshipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mList;
    private LayoutInflater mInflater;
    /** 选中的位置，-1 为未选 */
    private int mSelect = -1;
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnSetClickListener mClickListener;

    /** 点击一项 */
    public interface OnSetClickListener {
        void click(int position);
    }

    public AccountRelationshipAdapter(Activity activity, List<String> list) {
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * May be set before or after rows are bound, since each click reads the field at click time.
     */
    public void setClickListener(OnSetClickListener clickListener) {
        mClickListener = clickListener;
    }

    /** 选中一项 */
    public void clickSelect(int position) {
        // Does not call the listener; notifyDataSetChanged rebinds every row so the old check mark
        // is cleared and the new one drawn.
        mSelect = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.account_relationship_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mName.setText(mList.get(position));
        // Example: with mSelect 2, only row 2 gets the xuanzhong icon; with -1, every row gets
        // weixuanzhong.
        holder.mSelect.setImageResource(position == mSelect ? R.mipmap.account_relationship_xuanzhong : R.mipmap.account_relationship_weixuanzhong);
        // A new listener is set on each bind, so a recycled row reports its current position
        // rather than the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private ImageView mSelect;

        ViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.tv_account_relationship_name);
            mSelect = (ImageView) view.findViewById(R.id.iv_account_relationship_select);
        }
    }
}
