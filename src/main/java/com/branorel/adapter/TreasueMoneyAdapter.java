package com.branorel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**帮出 聚宝 我的金钱，我的宝物交换记录 适配器
 */
public class TreasueMoneyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HelpoutTreasueRecordingBean.MoneyRecor>mList;
    private SimpleDateFormat mFormatter;
    private Date mDate;
    public TreasueMoneyAdapter(Context context,List<HelpoutTreasueRecordingBean.MoneyRecor>list){
        this.mList=list;
        mInflater=LayoutInflater.from(context);
    }
    public void refreshMoneyRecord(List<HelpoutTreasueRecordingBean.MoneyRecor>list){
        this.mList=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){

            view=mInflater.inflate(R.layout.jh_treasure_money_item,null,false);
            holder=new ViewHolder();
            holder.mTitle= (TextView) view.findViewById(R.id.tv_jh_treasuer_money_item_title);
            holder.mTime= (TextView) view.findViewById(R.id.tv_jh_treasuer_money_item_time);
            holder.mMoney= (TextView) view.findViewById(R.id.tv_jh_treasuer_money_item_money);
            view.setTag(holder);

        }else {
            holder= (ViewHolder) view.getTag();
        }
        if(mList.get(i).getNums()>0){
            holder.mMoney.setTextColor(Color.parseColor("#f75555"));
        }else {
            holder.mMoney.setTextColor(Color.parseColor("#379ab7"));
        }
        holder.mTitle.setText(mList.get(i).getTitle());
        String time=timeFomat(i);
        holder.mTime.setText(time);
        holder.mMoney.setText(mList.get(i).getNums()+"");

        return view;
    }


    private String timeFomat(int i) {
        mFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mDate = mFormatter.parse(mList.get(i).getReward_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mFormatter.format(mDate);
    }
    private class ViewHolder{
        private TextView mTitle,mTime,mMoney;

    }
}
