/*
 * Binds learning-experience records to list rows, one row per record, each showing four text
 * fields. A row view is inflated only when none is passed in for reuse. Its four TextViews are
 * looked up once and kept in a ViewHolder stored as the view's tag, so later calls for a recycled
 * view skip findViewById and only set text.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.bean.XinFuPreviewBean;

import java.util.List;

/**
 * 信福预览的学习经历
 */
public class XinFuPreviewStudyAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getView call, so changes to this list show once the
     * adapter is told its data changed.
     */
    private List<XinFuPreviewBean.LearnList.LearnData> list;
    private LayoutInflater mInflater;

    public XinFuPreviewStudyAdapter(Activity activity, List<XinFuPreviewBean.LearnList.LearnData> list) {
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list widget requests no rows and getItem
        // and getView are not reached with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent without adding it to the parent here; the list widget adds it itself.
            view = mInflater.inflate(R.layout.xin_fu_previre_two_item, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mConent = (TextView) view.findViewById(R.id.tv_xin_fu_preview_two_item_start_content);
            mViewHolder.mName = (TextView) view.findViewById(R.id.tv_xin_fu_preview_two_item_start_name);
            mViewHolder.mStartTime = (TextView) view.findViewById(R.id.tv_xin_fu_preview_two_item_start_time);
            mViewHolder.mEndTime = (TextView) view.findViewById(R.id.tv_xin_fu_preview_two_item_end_time);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // 专业、学校、起止时间
        mViewHolder.mConent.setText(list.get(i).getZhiwei());
        mViewHolder.mName.setText(list.get(i).getJigou());
        mViewHolder.mStartTime.setText(list.get(i).getStarttime());
        // The end time gets a spaced dash in front so the two fields read as a range, e.g. start
        // "A" and end "B" display as "A" and " - B".
        mViewHolder.mEndTime.setText(" - " + list.get(i).getEndtime());
        return view;
    }

    /**
     * One holder per inflated row view, filled once at inflation and fetched back through getTag
     * on reuse.
     */
    private class ViewHolder {
        private TextView mConent;
        private TextView mName;
        private TextView mStartTime;
        private TextView mEndTime;
    }
}
