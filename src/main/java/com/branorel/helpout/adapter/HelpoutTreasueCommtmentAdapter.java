/*
 * Shows commitment-ticket transfer records in a RecyclerView, with an optional header row that
 * holds the received and sent ticket totals. Once addHeaderView sets a header, it takes position 0
 * and every record moves down one, so binding subtracts one from the adapter position to index
 * mList. The sign of each record's getNums picks its label and which user the avatar opens, and
 * also decides whether a confirm button can appear. A tap on confirm goes to OnSetClickListener
 * with the list index, and refresh swaps both the records and the header totals.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.TreasueCommitmentBean;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**帮出 聚宝 我的承诺转让记录 适配器
 * 头部显示收到、送出的承诺券数，下面每行一条记录；确认承诺完成交给 OnSetClickListener
 */
public class HelpoutTreasueCommtmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private Activity context;
    private LayoutInflater mInflater;
    private List<HelpoutTreasueRecordingBean.MoneyRecor>mList;
    private TreasueCommitmentBean mCommitment;
    private View mHeaderView;
    private OnSetClickListener mOnSetClickListener;
    /**
     * These are replaced on every timeFomat call and carry nothing from one row to the next.
     */
    private SimpleDateFormat mFormatter;
    private Date mDate;
    public HelpoutTreasueCommtmentAdapter(Activity context, List<HelpoutTreasueRecordingBean.MoneyRecor>list, TreasueCommitmentBean commitment){
        this.context=context;
        this.mList=list;
        this.mCommitment=commitment;
        mInflater=LayoutInflater.from(context);
    }
    public void refresh(List<HelpoutTreasueRecordingBean.MoneyRecor>list, TreasueCommitmentBean commitment){
        this.mList=list;
        this.mCommitment=commitment;
        notifyDataSetChanged();
    }

    public void setClickListener(OnSetClickListener onSetClickListener) {
        this.mOnSetClickListener = onSetClickListener;
    }

    /**
     * 添加头部，已有头部时换成新的
     */
    public void addHeaderView(View headerView) {
        // Replacing a header keeps the item count the same, so a full change is reported. A first
        // header adds a row at position 0, so only an insert is reported.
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
        // Position 0 is the header only while one is set. With no header, every position is a
        // record.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero records, so the header can still show alone. Three records
        // plus a header give four items.
        int count = mList == null ? 0 : mList.size();
        return mHeaderView == null ? count : count + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row reuses the view given to addHeaderView instead of inflating a new one.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeaderHolder(mHeaderView);
        }
        return new ViewHodler(mInflater.inflate(R.layout.jh_treasure_commitment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderHolder header = (HeaderHolder) viewHolder;
            header.mReceiveTitle.setText(context.getString(R.string.jh_shoudaochengnuoquan));
            header.mExpendTitle.setText(context.getString(R.string.jh_songchuchengnuoquan));
            // With no totals object, the count views keep whatever text they already had.
            if (mCommitment != null) {
                header.mReceive.setText(mCommitment.getReceiveTicket());
                header.mExpend.setText(mCommitment.getExpendTicket());
            }
            return;
        }
        // 有头部时，列表下标比位置少1
        final int i = mHeaderView == null ? position : position - 1;
        ViewHodler hodler = (ViewHodler) viewHolder;
        //承诺内容
        hodler.mContent.setText(mList.get(i).getTicket_detail());
        //承诺失效时间
        String timeEndTime=timeFomat(i,mList.get(i).getTicket_endtime());
        // If the end time cannot be parsed, timeFomat returns the raw string, so that string is
        // shown before the suffix.
        hodler.mEndTime.setText(timeEndTime+context.getString(R.string.jh_qianyouxaio));
        //承诺创建，承诺成功时间
        String time=timeFomat(i,mList.get(i).getReward_time());
        hodler.mTime.setText(time);
       showAvatar(hodler,mList.get(i).getExchangee_avatar());
        // A positive count is a received ticket, and its avatar opens the exchangee's profile. A
        // negative count is a sent ticket and opens the record's own uid. Zero shows no label and
        // clears the avatar click.
        if(mList.get(i).getNums()>0){

            hodler.mTextView.setText(context.getString(R.string.jh_shouzi));
            account(hodler, mList.get(i).getExchangee());
            // The confirm button shows only when is_present is not 2 and status is 0. Inside this
            // branch the repeated nums check is always true.
            if(mList.get(i).getNums()>0&&mList.get(i).getIs_present()!=2&&mList.get(i).getStatus()==0){
                //提醒
                hodler.mWarn.setVisibility(View.VISIBLE);
                hodler.mWarn.setText(context.getString(R.string.jh_wancheng));
                //提醒点击事件：确认承诺完成
                hodler.mWarn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured i is the list index, not the adapter position. With a
                        // header, the row at adapter position 3 reports 2.
                        if (mOnSetClickListener != null)
                            mOnSetClickListener.click(i);
                    }
                });

            }else {
                // Hidden explicitly, because a recycled row may still show the button from an
                // earlier record.
                hodler.mWarn.setVisibility(View.GONE);
            }

        }else  if(mList.get(i).getNums()<0){


            // Sent tickets never offer confirmation, so the button is hidden even on a recycled
            // row.
            hodler.mWarn.setVisibility(View.GONE);
            hodler.mTextView.setText(context.getString(R.string.jh_faget));
            account(hodler, mList.get(i).getUid());

        }else {
            hodler.mWarn.setVisibility(View.GONE);
            hodler.mTextView.setText("");
            // Clearing the listener stops a recycled avatar from opening the user of an earlier
            // record.
            hodler.mIcon.setOnClickListener(null);
        }
    }

    /**
     * 跳转 用户详细信息
     * @param hodler 列表项
     * @param uid 用户uid
     */
    private void account(ViewHodler hodler,final String uid){

        //跳转 用户详细信息
        hodler.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                // The uid is not a plain extra. It sits inside a Bundle stored under the
                // accountData key.
                context.startActivity(new Intent(context, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });
    }

    /**
     * 显示头像
     * @param hodler 列表项
     * @param ava 头像文件名
     */
    private void showAvatar(ViewHodler hodler,String ava){
        String userIconUrl = "http://app-server.example/uploads/avatar/" + ava;
        // Glide replaces any earlier request on this ImageView, so a recycled row does not receive
        // a stale avatar.
        Glide.with(context).load(userIconUrl).asBitmap().into(hodler.mIcon);
    }

    /**将时间格式化为 yyyy-MM-dd
     * @param i 位置
     * @param time 时间
     * @return 格式化后的日期
     */
    private String timeFomat(int i,String time) {
        // Parsing and then formatting with one pattern cuts the value down to its date.
        // SimpleDateFormat.parse ignores text after the parsed part, so a leading date followed by
        // a time comes back as the date alone.
        mFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mDate = mFormatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the input string is returned as it is, not an empty value.
            return time;
        }
        return mFormatter.format(mDate);
    }
    private class  ViewHodler extends RecyclerView.ViewHolder {
        private TextView mTime,mContent,mEndTime,mTextView,mWarn;
        private ImageView mIcon;

        private ViewHodler(View view) {
            super(view);
            // The views are found once per inflated row and reused on every bind.
            mIcon= (ImageView) view.findViewById(R.id.iv_jh_treasure_promise_item_icon);
            mContent= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_content);
            mEndTime= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_end_time);
            mTime= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_time);
            mTextView= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item);
            //是否提醒
            mWarn= (TextView) view.findViewById(R.id.tv_jh_treasure_promise_item_tixing);
        }
    }

    /**
     * 头部：收到、送出
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView mReceiveTitle, mReceive, mExpendTitle, mExpend;

        private HeaderHolder(View view) {
            super(view);
            // These are the same view ids the money adapter's header holder uses.
            mReceiveTitle = (TextView) view.findViewById(R.id.tv_treasue_header_receive_title);
            mReceive = (TextView) view.findViewById(R.id.tv_treasue_header_receive);
            mExpendTitle = (TextView) view.findViewById(R.id.tv_treasue_header_expend_title);
            mExpend = (TextView) view.findViewById(R.id.tv_treasue_header_expend);
        }
    }

    /**
     * 确认承诺完成，position 为列表下标
     */
    public interface OnSetClickListener {
        /**
         * position is already adjusted for the header, so it indexes the record list directly.
         */
        void click(int position);
    }
}
