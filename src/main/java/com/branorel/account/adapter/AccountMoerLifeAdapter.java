package com.branorel.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.account.bean.AccountMoerBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows life entries from AccountMoerBean.LiveData in the shared wo_user_data_item_add layout.
 * Only the title, time and data block are used.
 */
public class AccountMoerLifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<AccountMoerBean.LiveData> list;
    public AccountMoerLifeAdapter(Context context, List<AccountMoerBean.LiveData> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.wo_user_data_item_add,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // This row type has only one text field, so mContent is hidden and mTitle carries the
        // jigou value.
        holder.mContent.setVisibility(View.GONE);
        holder.mTitle.setText(list.get(i).getJigou());
        // Dates are read as yyyy-MM-dd and shown as yyyy-MM. For example, "2012-09-01" to
        // "2016-06-30" shows as "2012-09 - 2016-06".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatTime.parse(list.get(i).getStarttime());
            Date dateEnd = formatTime.parse(list.get(i).getEndtime());
            holder.mTime.setText(format.format(date)+" - "+format.format(dateEnd));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.mTime.setText("");
        }

        // Hidden on every bind, so no recycled row can show them.
        holder.mNumber.setVisibility(View.GONE);
        holder.mRelativeLayoutBut.setVisibility(View.GONE);
        // Only an empty uid hides the data block. A null uid is not equal to "", so it shows the
        // block.
        if ("".equals(list.get(i).getUid())){
            holder.mRelativeLayoutData.setVisibility(View.GONE);
        }else {
            holder.mRelativeLayoutData.setVisibility(View.VISIBLE);
        }
    }
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;//机构名
        private TextView mContent;//职位
        private TextView mTime;//时间
        private TextView mNumber;//认识没加
        private TextView mBut;
        private LinearLayout mRelativeLayoutBut;
        private RelativeLayout mRelativeLayoutData;

        ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_gongs);
            mContent = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_zhiwei);
            mTime = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_time);
            mNumber = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_renshu);
            mBut = (TextView) view.findViewById(R.id.tv_wo_user_data_item_add_btu);
            mRelativeLayoutBut = (LinearLayout) view.findViewById(R.id.rl_wo_user_data_item_add_btu);
            mRelativeLayoutData = (RelativeLayout) view.findViewById(R.id.rl_wo_user_data_item_add_data);
        }
    }
}
