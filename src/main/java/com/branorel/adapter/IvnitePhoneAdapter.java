/*
 * Lists IvniteDataTow records as rows showing name, phone, a shortened time and a status label.
 * getView reuses rows through a ViewHolder. It reformats add_time from year-month-day hour:minute
 * to month-day hour:minute. It picks one of two string resources and text colours depending on
 * whether status is "0".
 */
package com.branorel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.seamfade.bean.IvniteBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通讯录邀评日志
 */
public class IvnitePhoneAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to read the two status strings.
     */
    private Activity activity;
    private List<IvniteBean.IvniteDataTow> list;
    private LayoutInflater mInflater;

    public IvnitePhoneAdapter(Activity activity, List<IvniteBean.IvniteDataTow> list) {
        this.activity = activity;
        this.list = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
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
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ivnite_phone_item, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.tv_ivnite_phone_name);
            mViewHolder.mPhone = (TextView) convertView.findViewById(R.id.tv_ivnite_phone_number);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.tv_ivnite_phone_time);
            mViewHolder.mIsIvnite = (TextView) convertView.findViewById(R.id.tv_ivnite_phone);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mName.setText(list.get(i).getName());
        mViewHolder.mPhone.setText(list.get(i).getPhone());
        // 时间只显示月日时分
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The output pattern drops the year, so a time parsed as yyyy-MM-dd HH:mm keeps only its
        // MM-dd HH:mm part.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        // If add_time does not begin with text matching the input pattern, ParseException clears
        // the cell, so a recycled row never keeps the previous row's time.
        try {
            Date mDate = myFormatter.parse(list.get(i).getAdd_time());
            // format receives the millisecond count, which SimpleDateFormat accepts as a Number
            // and formats like the Date itself.
            mViewHolder.mTime.setText(formatter.format(mDate.getTime()));
        } catch (ParseException e) {
            mViewHolder.mTime.setText("");
        }
        // Only the exact string "0" selects the first label in grey; any other value, including
        // null, selects the second label in blue, and "0".equals needs no null check.
        if ("0".equals(list.get(i).getStatus())) {
            mViewHolder.mIsIvnite.setText(activity.getString(R.string.xx_weiping));
            mViewHolder.mIsIvnite.setTextColor(Color.parseColor("#909090"));
        } else {
            mViewHolder.mIsIvnite.setText(activity.getString(R.string.xx_yiping));
            mViewHolder.mIsIvnite.setTextColor(Color.parseColor("#379ab7"));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mName;
        private TextView mPhone;
        private TextView mTime;
        private TextView mIsIvnite;
    }
}
