/*
 * Shows money and treasure exchange records in a RecyclerView, with an optional header row of
 * income and expense totals. Header handling matches the commitment adapter: once a header is set
 * it takes position 0, and each record is read at the adapter position minus one. Each record row
 * shows its title, its reward time cut to yyyy-MM-dd, and its signed amount, with the text color
 * chosen by the sign. refresh replaces both the records and the totals shown in the header.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.helpout.bean.HelpoutTreasueMoneyBean;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**帮出 聚宝 我的金钱，我的宝物交换记录 适配器
 * 头部显示收入、支出总额，下面每行一条记录
 */
public class HelpoutTreasueMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<HelpoutTreasueRecordingBean.MoneyRecor>mList;
    private HelpoutTreasueMoneyBean mMoney;
    private View mHeaderView;
    private SimpleDateFormat mFormatter;
    /**
     * These are scratch values that timeFomat recreates or overwrites for each row.
     */
    private Date mDate;
    public HelpoutTreasueMoneyAdapter(Activity activity, List<HelpoutTreasueRecordingBean.MoneyRecor>list, HelpoutTreasueMoneyBean money){
        this.mActivity=activity;
        this.mList=list;
        this.mMoney=money;
        mInflater=LayoutInflater.from(activity);
    }
    public void refresh(List<HelpoutTreasueRecordingBean.MoneyRecor>list, HelpoutTreasueMoneyBean money){
        this.mList=list;
        this.mMoney=money;
        notifyDataSetChanged();
    }

    /**
     * 添加头部，已有头部时换成新的
     */
    public void addHeaderView(View headerView) {
        // Swapping an existing header keeps the count unchanged, so a full change is sent. A first
        // header inserts a row at position 0.
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        if (hadHeader) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header type applies only at position 0, and only while a header is set.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        int count = mList == null ? 0 : mList.size();
        // A null record list counts as empty. Two records plus a header give three items.
        return mHeaderView == null ? count : count + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder wraps the view that was passed in and does not inflate its own.
            return new HeaderHolder(mHeaderView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.jh_treasure_money_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderHolder header = (HeaderHolder) viewHolder;
            header.mReceiveTitle.setText(mActivity.getString(R.string.jh_shouru));
            header.mExpendTitle.setText(mActivity.getString(R.string.jh_zhichu));
            // With no totals object, the header keeps its earlier text.
            if (mMoney != null) {
                header.mReceive.setText(mMoney.getReceiveMoney());
                header.mExpend.setText(mMoney.getExpendMoney());
            }
            return;
        }
        // 有头部时，列表下标比位置少1
        int i = mHeaderView == null ? position : position - 1;
        ViewHolder holder = (ViewHolder) viewHolder;
        // Amounts above zero get one color. Zero and negative amounts share the other.
        if(mList.get(i).getNums()>0){
            holder.mMoney.setTextColor(Color.parseColor("#f75555"));
        }else {
            holder.mMoney.setTextColor(Color.parseColor("#379ab7"));
        }
        holder.mTitle.setText(mList.get(i).getTitle());
        String time=timeFomat(i);
        holder.mTime.setText(time);
        // The amount is shown as it stands with no added sign, so -5 shows as -5 and 5 as 5.
        holder.mMoney.setText(mList.get(i).getNums()+"");
    }


    /**
     * The reward time is read straight from the record. Text after the date part is dropped, and a
     * string that cannot be parsed comes back unchanged.
     */
    private String timeFomat(int i) {
        mFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mDate = mFormatter.parse(mList.get(i).getReward_time());
        } catch (ParseException e) {
            e.printStackTrace();
            return mList.get(i).getReward_time();
        }
        return mFormatter.format(mDate);
    }
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle,mTime,mMoney;

        /**
         * The views are found once when the row is inflated, so binding only sets their values.
         */
        private ViewHolder(View view) {
            super(view);
            mTitle= (TextView) view.findViewById(R.id.tv_jh_treasuer_money_item_title);
            mTime= (TextView) view.findViewById(R.id.tv_jh_treasuer_money_item_time);
            mMoney= (TextView) view.findViewById(R.id.tv_jh_treasuer_money_item_money);
        }
    }

    /**
     * 头部：收入、支出
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mReceiveTitle, mReceive, mExpendTitle, mExpend;

        private HeaderHolder(View view) {
            super(view);
            mReceiveTitle = (TextView) view.findViewById(R.id.tv_treasue_header_receive_title);
            mReceive = (TextView) view.findViewById(R.id.tv_treasue_header_receive);
            mExpendTitle = (TextView) view.findViewById(R.id.tv_treasue_header_expend_title);
            mExpend = (TextView) view.findViewById(R.id.tv_treasue_header_expend);
        }
    }
}
