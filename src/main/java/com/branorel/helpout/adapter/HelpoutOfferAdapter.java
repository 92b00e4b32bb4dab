/*
 * Binds help-offer posts into RecyclerView cards. Each card shows a title, the author, a category
 * label chosen from the tag code, an optional reward, a ticket badge, an address, a deadline
 * label, an avatar and a nine-cell thumbnail grid. Long bodies are measured once after layout and
 * folded to six lines with a toggle, and the measured state is kept per position so recycled cards
 * draw at the right height at once. Clicks on the card, the avatar and a thumbnail go to an
 * optional OnSetClickListerner, which receives the post's sid and position, the author's uid, or
 * the full-size image URLs with the tapped index. refresh replaces the list and forgets every
 * measured state.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.view.NineGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HelpoutOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by the bind code and by the click listeners at click time; getItemCount treats null as
     * empty.
     */
    private List<HelpoutBean.SearchData> mList;
    private Activity mContext;
    /**
     * May stay null; every callback site checks it before calling.
     */
    private OnSetClickListerner mOnSetClickListerner;
    private LayoutInflater mInflater;
    /**
     * Recreated on each showTime call with a day-only pattern.
     */
    private SimpleDateFormat format;
    /**
     * A body longer than this many lines is folded and the toggle is shown.
     */
    private final int MAX_LINE_COUNT = 6;// 最大显示行数
    /**
     * Default returned by the SparseArray lookup for a position that has not been measured yet.
     */
    private final int STATE_UNKNOW = -1;// “未知”状态
    private final int STATE_NOT_OVERFLOW = 5;// “文本行数没有超过最大显示行数”状态
    private final int STATE_COLLAPSED = 6;// “折叠”状态
    private final int STATE_EXPANDED = 7;// “展开”状态
    /**
     * Keyed by adapter position, not by post. refresh clears it, so the posts of a new list are
     * measured again.
     */
    private SparseArray<Integer> mTextStateList;// 保存文本状态，
    // 当item重用时防止闪烁

    public HelpoutOfferAdapter(Activity context, List<HelpoutBean.SearchData> list) {
        mContext = context;
        mList = list;
        mTextStateList = new SparseArray<>();
        mInflater = LayoutInflater.from(context);
    }

    //更新助人
    public void refresh(List<HelpoutBean.SearchData> list) {
        mList = list;
        // Otherwise positions of the old list would map to fold states of unrelated posts in the
        // new one.
        mTextStateList.clear();
        notifyDataSetChanged();
    }

    public void setClickListerner(OnSetClickListerner onSetClickListerner) {
        this.mOnSetClickListerner = onSetClickListerner;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HelpViewHolder(mInflater.inflate(R.layout.jh_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // onCreateViewHolder only ever creates HelpViewHolder, so this cast holds for every bound
        // holder.
        final HelpViewHolder holder = (HelpViewHolder) viewHolder;
        holder.mLeftTitle.setText(mList.get(i).getTitle());
        holder.mName.setText(mList.get(i).getNickname());
        String tag = mList.get(i).getTag();
        // Tag codes "0" through "7" map to category strings; any other tag is shown as its raw
        // text.
        switch (tag) {
            case "0":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_gongyi));
                break;
            case "1":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_jineng));
                break;
            case "2":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_huodong));
                break;
            case "3":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_renqing));
                break;
            case "4":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_shunbianbang));
                break;
            case "5":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_zuhuodong));
                break;
            case "6":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_weigongyi));
                break;
            case "7":
                holder.mRightTitle.setText(mContext.getString(R.string.jh_xiangganhuo));
                break;
            default:
                holder.mRightTitle.setText(mList.get(i).getTag());
                break;
        }

        // A reward of "0" hides the amount; any other value is shown after a middle dot, followed
        // by a string resource.
        if ("0".equals(mList.get(i).getReward_money())) {
            holder.mMoney.setVisibility(View.GONE);
        } else {
            holder.mMoney.setVisibility(View.VISIBLE);
            holder.mMoney.setText(" · " + mList.get(i).getReward_money() + mContext.getString(R.string.gexinfubi));
        }

        //是否承诺券
        if (1 == (mList.get(i).getIs_ticket())) {
            holder.mCommitmentShow.setVisibility(View.VISIBLE);
        } else {
            holder.mCommitmentShow.setVisibility(View.GONE);
        }
        // showAll overwrites this with the trimmed text, and that trimmed text is what gets
        // measured.
        holder.mConten.setText(mList.get(i).getContent());
        // Only an exactly empty address hides the location; anything else is shown after a middle
        // dot.
        if ("".equals(mList.get(i).getAddress())) {
            holder.mLocation.setVisibility(View.GONE);
        } else {
            holder.mLocation.setVisibility(View.VISIBLE);
            holder.mLocation.setText(" · " + mList.get(i).getAddress());
        }
        showTime(i, holder);
        holder.mPraise.setText(mContext.getString(R.string.qiushangshenm));
        //显示全文
        showAll(i, holder);
        //显示头像
        showAvatar(i, holder);
        //照片
        showImage(i, holder);
        //点击头像跳转到用户主页
        accunt(holder, i);
        //进入详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the post's sid and the adapter position captured at bind time, under the
                // keys "sid" and "position".
                if (mOnSetClickListerner != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sid", mList.get(i).getSid());
                    bundle.putInt("position", i);
                    mOnSetClickListerner.onItmeClick(bundle);
                }
            }
        });
    }

    private void showTime(int i, HelpViewHolder holder) {
        format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            // Formatting the current time and parsing it back truncates today to the start of its
            // day, matching the day-only end date.
            date1 = format.parse(format.format(System.currentTimeMillis()));
            Date date2 = format.parse(mList.get(i).getEndtime());
            long between = (date2.getTime() - date1.getTime());
            // Integer division gives whole days left. For example, an end date three days after
            // today gives 259,200,000 ms / 86,400,000 = 3 and the three-day label. Values of 0, 1,
            // negative values and anything above 7 fall to the default label.
            long day = between / (24 * 60 * 60 * 1000);
            // Only an is_failure of "0" shows the countdown; any other value shows the expired
            // label in red.
            if ("0".equals(mList.get(i).getIs_failure())) {
                // Restores the layout's original colors saved in the holder, because a recycled
                // card may still carry the red set in the other branch.
                holder.mStartTime.setTextColor(holder.mStartTimeColors);
                switch ((int) day) {
                    case 2:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_ertiannei));
                        break;
                    case 3:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_santiannei));
                        break;
                    case 4:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_sitiannei));
                        break;
                    case 5:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_wutiannei));
                        break;
                    case 6:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_liutiannei));
                        break;
                    case 7:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_qitiannei));
                        break;
                    default:
                        holder.mStartTime.setText(mContext.getString(R.string.jh_dangtianyouxiao));
                        break;
                }
            } else {
                holder.mStartTime.setText(mContext.getString(R.string.jh_yishixiao));
                holder.mStartTime.setTextColor(Color.parseColor("#f75555"));
            }

        } catch (ParseException e) {
            // A parse failure only logs; the label and its color are not set for this bind.
            e.printStackTrace();
        }
    }

    private void showAll(final int i, final HelpViewHolder holder) {
        // 获取当前条目文本状态
        int state = mTextStateList.get(i, STATE_UNKNOW);
        if (state == STATE_UNKNOW) {
            // The listener fires before the next draw, when the line count of the text set below
            // is known.
            holder.mConten.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing itself first makes the measurement run once per bind
                            // instead of before every frame.
                            holder.mConten.getViewTreeObserver().removeOnPreDrawListener(this);
                            // 如果内容行数超过maxLine
                            if (holder.mConten.getLineCount() > MAX_LINE_COUNT) {
                                holder.mConten.setMaxLines(MAX_LINE_COUNT);
                                holder.mShowAll.setVisibility(View.VISIBLE);
                                holder.mShowAll.setText(mContext.getString(R.string.quanwen));
                                mTextStateList.put(i, STATE_COLLAPSED);
                            } else {
                                holder.mShowAll.setVisibility(View.GONE);
                                mTextStateList.put(i, STATE_NOT_OVERFLOW);
                            }
                            // Returning true lets this frame draw, now with the folded height.
                            return true;
                        }
                    });
            // 设置文本，增加折叠展开文字。必须先设置maxline属性，才可计算出行数，所以在设置文本时，比设置折叠时先执行。
            holder.mConten.setMaxLines(Integer.MAX_VALUE);
            holder.mConten.setText(mList.get(i).getContent().trim());
        } else {
            // The saved state is applied without waiting for layout. A not-overflowing body fits
            // within six lines, so its maxLines is left as is.
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    holder.mShowAll.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    holder.mConten.setMaxLines(MAX_LINE_COUNT);
                    holder.mShowAll.setVisibility(View.VISIBLE);
                    holder.mShowAll.setText(mContext.getString(R.string.quanwen));
                    break;
                case STATE_EXPANDED:
                    holder.mConten.setMaxLines(Integer.MAX_VALUE);
                    holder.mShowAll.setVisibility(View.VISIBLE);
                    holder.mShowAll.setText(mContext.getString(R.string.shouqi));
                    break;
            }
            holder.mConten.setText(mList.get(i).getContent().trim());
        }

        // The state is read at click time rather than bind time, so repeated taps alternate
        // between expanded and collapsed. Not-overflowing or unmeasured positions ignore the tap.
        holder.mShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前行数状态
                int state = mTextStateList.get(i, STATE_UNKNOW);
                // 如果是合并
                if (state == STATE_COLLAPSED) {
                    holder.mConten.setMaxLines(Integer.MAX_VALUE);// 设置最大显示行为无限大
                    holder.mShowAll.setText(mContext.getString(R.string.shouqi));// 设置文本为“收起”
                    mTextStateList.put(i, STATE_EXPANDED);// 设置当前状态为展开
                } else if (state == STATE_EXPANDED) {// 如果是展开
                    holder.mConten.setMaxLines(MAX_LINE_COUNT);
                    holder.mShowAll.setText(mContext.getString(R.string.quanwen));// 设置文本为“全文”
                    mTextStateList.put(i, STATE_COLLAPSED);
                }
            }
        });
    }

    //点击头像跳转到用户主页
    private void accunt(HelpViewHolder holder, final int i) {
        // Forwards the uid of the author of the post at the bound position.
        holder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSetClickListerner != null)
                    mOnSetClickListerner.onAvatarClick(mList.get(i).getUid());
            }
        });

    }

    //显示照片
    private void showImage(final int position, HelpViewHolder holder) {
        // Splits on commas; an empty thumbnail field gives one empty element, which the check
        // below uses to hide the grid.
        String[] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");
        final ArrayList<String> thumbList = new ArrayList<>();
        int i;
        for (i = 0; i < imagsThumb.length; i++) {
            thumbList.add("http://images.example/uploads/exchange/" + imagsThumb[i]);
        }
        //高清照片
        String[] icon = mList.get(position).getImgs().split("[,]");
        final ArrayList<String> iconList = new ArrayList<>();
        for (i = 0; i < icon.length; i++) {
            iconList.add("http://images.example/uploads/exchange/" + icon[i]);
        }
        //第一张缩略图为空时不显示照片
        StringBuffer sb = new StringBuffer();
        sb.append(imagsThumb[0]);
        String str = sb.toString();
        if ("".equals(str)) {
            holder.mGridView.setVisibility(View.GONE);
        } else {
            holder.mGridView.setVisibility(View.VISIBLE);
            // A new grid adapter is built on every bind from this post's thumbnail URLs.
            GridLayoutAdapter mGridLayoutAdapter = new GridLayoutAdapter(mContext, thumbList);
            holder.mGridView.setAdapter(mGridLayoutAdapter);
            holder.mGridView.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    // Here position is the tapped cell's index in the grid, which shadows the post
                    // position, and it indexes the full-size list.
                    imageBrowse(position, iconList);
                }
            });
        }
    }

    //跳转到照片浏览
    private void imageBrowse(int position, ArrayList<String> iconList) {
        if (mOnSetClickListerner != null)
            mOnSetClickListerner.onImageClick(iconList, position);
    }

    //显示头像
    private void showAvatar(int i, HelpViewHolder holder) {
        String avatar = mList.get(i).getAvatar();
        // The avatar name is appended to the upload path exactly as received.
        String userIconUrl = "http://images.example/uploads/avatar/" + avatar;
        Glide.with(mContext).load(userIconUrl).asBitmap().into(holder.mIcon);
    }

    /**
     * 一行的控件
     */
    private class HelpViewHolder extends RecyclerView.ViewHolder {
        private TextView mLeftTitle;
        private TextView mRightTitle;
        private TextView mName;
        private TextView mConten;
        private TextView mShowAll;
        private TextView mStartTime;
        private TextView mLocation;
        private TextView mMoney;
        private TextView mCommitmentShow;
        private TextView mPraise;
        private ImageView mIcon;
        private NineGridView mGridView;
        /**
         * Captured from the freshly inflated layout before any bind changes it, so showTime can
         * undo the red expired color.
         */
        private ColorStateList mStartTimeColors;

        private HelpViewHolder(View view) {
            super(view);
            mLeftTitle = (TextView) view.findViewById(R.id.tv_jh_left_title);
            mRightTitle = (TextView) view.findViewById(R.id.tv_jh_right_title);
            mName = (TextView) view.findViewById(R.id.tv_jh_name);
            mConten = (TextView) view.findViewById(R.id.tv_jh_conten);
            mShowAll = (TextView) view.findViewById(R.id.tv_jh_quanwen);
            mStartTime = (TextView) view.findViewById(R.id.tv_jh_start_time);
            mStartTimeColors = mStartTime.getTextColors();
            mLocation = (TextView) view.findViewById(R.id.tv_jh_location);
            mMoney = (TextView) view.findViewById(R.id.tv_jh_money);
            mCommitmentShow = (TextView) view.findViewById(R.id.tv_jh_chengnuoquanicon);
            mPraise = (TextView) view.findViewById(R.id.tv_jh_praise);
            mIcon = (ImageView) view.findViewById(R.id.iv_jh_icon);
            mGridView = (NineGridView) view.findViewById(R.id.gv_jh_picture);
        }
    }

    /**
     * 点击事件：条目（sid、position）、头像、图片
     */
    public interface OnSetClickListerner {
        /**
         * Receives a Bundle holding "sid" and "position" for the tapped card.
         */
        void onItmeClick(Bundle bundle);

        /**
         * Receives the uid of the author whose avatar was tapped.
         */
        void onAvatarClick(String uid);

        /**
         * Receives the post's full-size image URLs and the index of the tapped thumbnail.
         */
        void onImageClick(ArrayList<String> imageList, int position);
    }
}
