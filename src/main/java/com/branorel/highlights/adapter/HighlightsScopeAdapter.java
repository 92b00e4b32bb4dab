/*
 * Shows a single-choice list of visibility options in a RecyclerView, where the caller supplies a
 * mixed list of marker strings ("open", "circle", "me", "mention") and KlbbDataBean.KlbbData
 * entries. Every row uses the same layout. onBindViewHolder picks the title, subtitle, section
 * header and divider for each item, and checks the radio button only on the row whose index equals
 * mSelect. Taps are handled by the whole row rather than the radio button, and the row reports its
 * index to the registered OnClickListenet. The checked row changes only when setSelectState is
 * called, which redraws every row.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.highlights.bean.KlbbDataBean;

import java.util.List;

/**
 * 可见范围：公开、社交圈、仅自己、各私密圈、指定的人
 */
public class HighlightsScopeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 第一个私密圈的位置，它上面显示“私密圈”小标题 */
    private static final int FIRST_CIRCLE = 3;
    private Activity mActivity;
    /**
     * Held by reference from the caller; an item's index here is both the position passed to the
     * listener and the value compared with mSelect.
     */
    private List<Object> mList;
    private LayoutInflater mInflater;
    private OnClickListenet mOnClickListenet;
    /** 选中的位置，默认公开 */
    private int mSelect;

    public HighlightsScopeAdapter(Activity activity, List<Object> list) {
        this.mActivity = activity;
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    public void setOnClickListenet(OnClickListenet onClickListenet) {
        this.mOnClickListenet = onClickListenet;
    }

    /** 设置选中的位置 */
    public void setSelectState(int position) {
        // mSelect starts at 0, so row 0 is checked until this is called; an index outside the list
        // leaves no row checked.
        this.mSelect = position;
        // A full refresh rebinds every row, so the old checked button is cleared as well as the
        // new one set.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.open_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Object item = mList.get(position);
        // Holders are recycled, so the header, divider and subtitle are reset before each bind;
        // otherwise a header shown for the first circle could reappear on a later row that reuses
        // the holder.
        viewHolder.klbb.setVisibility(View.GONE);
        viewHolder.line.setVisibility(View.GONE);
        viewHolder.content.setVisibility(View.VISIBLE);
        if ("open".equals(item)) {
            viewHolder.title.setText(mActivity.getString(R.string.jzx_gongkai));
            viewHolder.content.setText(mActivity.getString(R.string.jzx_suoyourenkejian));
        } else if ("circle".equals(item)) {
            viewHolder.title.setText(mActivity.getString(R.string.jzx_shejiaoquan));
            viewHolder.content.setText(mActivity.getString(R.string.jzx_shejiaoquanlisuoyouren));
        } else if ("me".equals(item)) {
            viewHolder.title.setText(mActivity.getString(R.string.jzx_qianzijkejian));
            viewHolder.content.setVisibility(View.GONE);
        } else if (item instanceof KlbbDataBean.KlbbData) {
            viewHolder.title.setText(((KlbbDataBean.KlbbData) item).getName());
            viewHolder.content.setVisibility(View.GONE);
            // The header is tied to the index, not to the first circle: with
            // ["open","circle","me",c1,c2,"mention"], c1 at index 3 gets the header and c2 at
            // index 4 does not; if a different number of fixed options precedes the circles, the
            // header lands on another row or on none.
            if (position == FIRST_CIRCLE) {
                viewHolder.klbb.setVisibility(View.VISIBLE);
                viewHolder.klbb.setText(mActivity.getString(R.string.jzx_shemiquan));
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        } else if ("mention".equals(item)) {
            viewHolder.title.setText(mActivity.getString(R.string.jzx_zhidingkejian));
            viewHolder.content.setText(mActivity.getString(R.string.jzx_tebiezhidingkejian));
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        viewHolder.check.setChecked(mSelect == position);
        // Making the radio button non-clickable lets taps fall through to itemView, so the button
        // never toggles itself out of step with mSelect.
        viewHolder.check.setClickable(false);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListenet != null) {
                    // The index captured at bind time is passed on; the selection itself is not
                    // changed here.
                    mOnClickListenet.onClick(position);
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
        TextView title;
        TextView content;
        TextView line;
        TextView klbb;
        RadioButton check;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_open_title);
            content = (TextView) itemView.findViewById(R.id.tv_open);
            line = (TextView) itemView.findViewById(R.id.v_open);
            klbb = (TextView) itemView.findViewById(R.id.tv_open_klbb);
            check = (RadioButton) itemView.findViewById(R.id.ck_open);
        }
    }

    /** 条目点击 */
    public interface OnClickListenet {
        void onClick(int position);
    }
}
