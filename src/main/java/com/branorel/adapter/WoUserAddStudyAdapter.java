/*
 * Shows study entries in a ListView: a position title, an organisation line, a month range, a
 * count in parentheses, and either a data block or an add-button block. getView reuses rows
 * through a tag-stored ViewHolder, and the is_add_button flag picks the visible block. The add
 * block starts WoStudyAdd for a result with request code 8, which returns to the hosting Activity.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.account.bean.AccountMoerBean;
import com.branorel.fragment.wo.userdata.WoStudyAdd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WoUserAddStudyAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount treats null as empty, while getItem and getView index into it
     * directly.
     */
    private List<AccountMoerBean.StudyData> list;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * The context must be an Activity, because the add button casts it to start WoStudyAdd for a
     * result.
     */
    public WoUserAddStudyAdapter(Context context, List<AccountMoerBean.StudyData> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Views are inflated and looked up only for new rows. Recycled rows get their holder back
        // from the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.wo_user_data_item_add, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mTitle = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_gongs);
            mViewHolder.mContent = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_zhiwei);
            mViewHolder.mTime = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_time);
            mViewHolder.mNumber = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_renshu);
            mViewHolder.mBut = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_btu);

            mViewHolder.mRelativeLayoutBut = (LinearLayout) view.findViewById(R.id.rl_wo_user_data_item_add_btu);
            mViewHolder.mRelativeLayoutData = (RelativeLayout) view.findViewById(R.id.rl_wo_user_data_item_add_data);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Unlike the life list, both text lines are filled: getZhiwei as the title and getJigou as
        // the second line.
        mViewHolder.mTitle.setText(list.get(i).getZhiwei());
        mViewHolder.mContent.setText(list.get(i).getJigou());

        // Dates arrive as yyyy-MM-dd and are shown as yyyy-MM. For example, "2012-09-01" to
        // "2016-07-01" shows "2012-09 - 2016-07". If parsing fails, the stack trace is printed and
        // mTime is cleared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = formatTime.parse(list.get(i).getStarttime());
            Date date2 = formatTime.parse(list.get(i).getEndtime());
            mViewHolder.mTime.setText(format.format(date1) + " - " + format.format(date2));
        } catch (ParseException mE) {
            mE.printStackTrace();
            mViewHolder.mTime.setText("");
        }

        // Example: a well_count of 0 shows as "(0)".
        mViewHolder.mNumber.setText("(" + list.get(i).getWell_count() + ")");

        // "1" shows the add block and hides the data block, and "0" does the opposite. Any other
        // value leaves both as the recycled row last had them.
        if ("1".equals(list.get(i).getIs_add_button())) {
            mViewHolder.mRelativeLayoutBut.setVisibility(View.VISIBLE);
            mViewHolder.mRelativeLayoutData.setVisibility(View.GONE);
            // A new listener is set on every such bind. The intent carries no extras, so the add
            // screen receives nothing from the row.
            mViewHolder.mRelativeLayoutBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WoStudyAdd.class);
                    ((Activity) context).startActivityForResult(intent, 8);
                }
            });
            // The button text joins the raw start and end strings, not the month format used for
            // mTime.
            mViewHolder.mBut.setText(list.get(i).getStarttime() + " - " + list.get(i).getEndtime() + "  ?");
        } else if ("0".equals(list.get(i).getIs_add_button())) {
            mViewHolder.mRelativeLayoutBut.setVisibility(View.GONE);
            mViewHolder.mRelativeLayoutData.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * View references for one row, created once per inflated view and kept in the tag.
     */
    private class ViewHolder {
        private TextView mTitle;
        private TextView mContent;
        private TextView mTime;
        private TextView mNumber;
        private TextView mBut;
        private LinearLayout mRelativeLayoutBut;
        private RelativeLayout mRelativeLayoutData;
    }
}
