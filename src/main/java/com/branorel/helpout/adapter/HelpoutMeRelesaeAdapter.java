/*
 * Drives a RecyclerView of posts, binding each one to a card with title, category label, author,
 * reward, start date, address, role text, avatar, body text and a thumbnail grid. onBindViewHolder
 * fills the plain fields and hands off to showAll, showAvatar, showImage and accunt. Long bodies
 * are folded by a small state machine whose per-position state lives in mTextStateList. That state
 * is set on the first measure, toggled by the show-all link and cleared by refresh. Item, avatar
 * and image taps go to the OnSetClickListerner if one is set and are ignored otherwise.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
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

public class HelpoutMeRelesaeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<HelpoutBean.SearchData> mList;
    private OnSetClickListerner mOnSetClickListerner;
    private SimpleDateFormat format;
    private LayoutInflater mInflater;
    /**
     * Maps adapter position to one of the STATE_ constants. A position with no entry reads as
     * STATE_UNKNOW and is measured on its next bind.
     */
    private SparseArray<Integer> mTextStateList;
    /**
     * Bodies longer than this many lines are folded to it. A body of exactly this many lines still
     * counts as not overflowing.
     */
    private final int MAX_LINE_COUNT = 6;
    /**
     * Default that SparseArray.get returns for positions never measured. The other three states
     * are stored after a measurement or a toggle.
     */
    private final int STATE_UNKNOW = -1;
    private final int STATE_NOT_OVERFLOW = 5;
    private final int STATE_COLLAPSED = 6;
    private final int STATE_EXPANDED = 7;

    public HelpoutMeRelesaeAdapter(Activity context, List<HelpoutBean.SearchData> lists) {
        super();
        mContext = context;
        mList = lists;
        mTextStateList = new SparseArray<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Takes the caller's list as it is and redraws. States in mTextStateList are cleared so each
     * position is measured again.
     */
    public void refresh(List<HelpoutBean.SearchData> helpList) {
        mList = helpList;
        // Without clearing, a new post at a reused position would inherit the old post's fold
        // state.
        mTextStateList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener. With none set, every tap handler below does nothing.
     */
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        HelpViewHolder mViewHolder = (HelpViewHolder) holder;
        mViewHolder.mLeftTitle
                .setText(mList.get(i).getTitle());
        mViewHolder.mName
                .setText(mList.get(i).getNickname());
        // Tags "0" through "7" select fixed string resources. Any other tag is shown as its raw
        // text.
        switch (mList.get(i).getTag()) {
            case "0":
                mViewHolder.mRightTitle
                        .setText(mContext.getString(R.string.jh_gongyi));
                break;
            case "1":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_jineng));
                break;
            case "2":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_huodong));
                break;
            case "3":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_renqing));
                break;
            case "4":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_shunbianbang));
                break;
            case "5":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_zuhuodong));
                break;
            case "6":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_weigongyi));
                break;
            case "7":
                mViewHolder.mRightTitle.setText(mContext
                        .getString(R.string.jh_xiangganhuo));
                break;
            default:
                mViewHolder.mRightTitle
                        .setText(mList.get(i).getTag());
                break;
        }
        // A reward of exactly "0" hides the field. Otherwise it reads as a separator, the amount
        // and a unit string; for example, "50" shows " · 50" followed by that string.
        if ("0".equals(mList.get(i).getReward_money())) {
            mViewHolder.mMoney.setVisibility(View.GONE);
        } else {
            mViewHolder.mMoney.setVisibility(View.VISIBLE);
            mViewHolder.mMoney
                    .setText(" · "
                            + mList.get(i).getReward_money()
                            + mContext
                            .getString(R.string.gexinfubi));
        }
        // is_ticket is an int here. Only 1 shows the marker, and any other value hides it.
        if (1 == mList.get(i).getIs_ticket()) {
            mViewHolder.mCommitmentShow.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mCommitmentShow.setVisibility(View.GONE);
        }
        // On a parse failure the exception is only logged, and the start time keeps whatever text
        // the view held before.
        try {
            mViewHolder.mStartTime.setText(timeFomat(i));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // showAll below sets this text again, trimmed, on every bind, so this plain set is
        // overwritten.
        mViewHolder.mConten
                .setText(mList.get(i).getContent());
        // Only an empty address hides the location. Any other value is shown after a separator.
        if ("".equals(mList.get(i).getAddress())) {
            mViewHolder.mLocation.setVisibility(View.GONE);
        } else {
            mViewHolder.mLocation.setVisibility(View.VISIBLE);
            mViewHolder.mLocation.setText(" · "
                    + mList.get(i).getAddress());
        }
        if ("1".equals(mList.get(i).getRole())) {
            mViewHolder.mPraise
                    .setText(mContext.getString(R.string.qiushangshenm));
        } else {
            mViewHolder.mPraise
                    .setText(mContext.getString(R.string.shenmjianshang));
        }
        // These helpers run on every bind because each one resets visibility, text or listeners
        // that a recycled holder carries from its previous position.
        showAll(i, mViewHolder);
        showAvatar(i, mViewHolder);
        showImage(i, mViewHolder);
        accunt(mViewHolder, i);
        //进入详情
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle carries the post's sid and the position captured when this holder was
                // bound, under the keys "sid" and "position".
                if (mOnSetClickListerner != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("sid", mList.get(i).getSid());
                    mBundle.putInt("position", i);
                    mOnSetClickListerner.onItmeClick(mBundle);
                }
            }
        });
    }

    /**
     * Parses the start time with a date-only pattern and formats it back with the same pattern, so
     * only the leading date survives. parse reads from the start of the string and ignores
     * whatever follows, such as a time of day. Text that does not begin with a date throws
     * ParseException to the caller.
     */
    private String timeFomat(int i) throws ParseException {
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date mDate = mFormatter.parse(mList.get(i).getStarttime());
        String date = mFormatter.format(mDate);
        return date;
    }

    /**
     * Chooses between measuring and restoring the fold for position i. With no stored state, it
     * sets the full text with no line limit and registers a one-shot pre-draw listener, which
     * reads the laid-out line count and stores COLLAPSED or NOT_OVERFLOW. With a stored state, it
     * applies the matching line limit and link text without measuring again.
     */
    private void showAll(final int i, final HelpViewHolder hodler) {
        int state = mTextStateList.get(i, STATE_UNKNOW);
        if (state == STATE_UNKNOW) {
            hodler.mConten.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed first so the check runs once per measurement rather than on
                            // every later frame.
                            hodler.mConten.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            // For example, 9 laid-out lines exceed 6, so the body is cut to 6
                            // lines and the link shows. A body of 6 lines or fewer hides the link.
                            if (hodler.mConten.getLineCount() > MAX_LINE_COUNT) {
                                hodler.mConten.setMaxLines(MAX_LINE_COUNT);
                                hodler.mShowAll.setVisibility(View.VISIBLE);
                                hodler.mShowAll.setText(mContext
                                        .getString(R.string.quanwen));
                                mTextStateList.put(i, STATE_COLLAPSED);
                            } else {
                                hodler.mShowAll.setVisibility(View.GONE);
                                mTextStateList.put(i, STATE_NOT_OVERFLOW);
                            }
                            return true;
                        }
                    });
            // The limit is lifted before the text is set so that getLineCount in the listener sees
            // every line. Otherwise the count could be capped by a recycled holder's earlier
            // limit.
            hodler.mConten.setMaxLines(Integer.MAX_VALUE);
            hodler.mConten.setText(mList.get(i)
                    .getContent().trim());
        } else {
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    hodler.mShowAll.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    hodler.mConten.setMaxLines(MAX_LINE_COUNT);
                    hodler.mShowAll.setVisibility(View.VISIBLE);
                    hodler.mShowAll.setText(mContext
                            .getString(R.string.quanwen));
                    break;
                case STATE_EXPANDED:
                    hodler.mConten.setMaxLines(Integer.MAX_VALUE);
                    hodler.mShowAll.setVisibility(View.VISIBLE);
                    hodler.mShowAll.setText(mContext
                            .getString(R.string.shouqi));
                    break;
            }
            hodler.mConten.setText(mList.get(i)
                    .getContent().trim());
        }

        // The listener is rebound on every call so it uses the current i. Taps on a NOT_OVERFLOW
        // row or a row not yet measured change nothing.
        hodler.mShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is read at click time, not at bind time, because the pre-draw listener may
                // have stored it after this handler was attached.
                int state = mTextStateList.get(i, STATE_UNKNOW);
                if (state == STATE_COLLAPSED) {
                    hodler.mConten.setMaxLines(Integer.MAX_VALUE);
                    hodler.mShowAll.setText(mContext
                            .getString(R.string.shouqi));
                    mTextStateList.put(i, STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    hodler.mConten.setMaxLines(MAX_LINE_COUNT);
                    hodler.mShowAll.setText(mContext
                            .getString(R.string.quanwen));
                    mTextStateList.put(i, STATE_COLLAPSED);
                }
            }
        });
    }

    /**
     * 点击头像，交给 onAvatarClick
     */
    private void accunt(HelpViewHolder mViewHolder, final int i) {
        mViewHolder.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid comes from the post at the position captured when this holder was bound.
                if (mOnSetClickListerner != null)
                    mOnSetClickListerner.onAvatarClick(mList.get(i).getUid());
            }
        });
    }

    /**
     * Builds two URL lists from comma-separated file names: thumbnails for the grid and full
     * images for browsing, each name prefixed with the same upload path. For example,
     * "a.jpg,b.jpg" gives two URLs in that order. The grid is hidden when the first thumbnail name
     * is empty, which is what an empty imgs_thumb splits into. Otherwise the grid gets a
     * GridLayoutAdapter over the thumbnails.
     */
    private void showImage(final int i, HelpViewHolder mHolder) {
        String[] img = mList.get(i).getImgs_thumb()
                .split("[,]");
        ArrayList<String> picture = new ArrayList<>();
        for (int j = 0; j < img.length; j++) {
            StringBuffer mBuffer = new StringBuffer();
            mBuffer.append("http://app-server.example/uploads/exchange/");
            mBuffer.append(img[j]);
            picture.add(mBuffer.toString());
        }
        // Full images are matched to thumbnails only by index, so a tap at grid position p opens
        // entry p of this list.
        String[] iconImg = mList.get(i).getImgs().split("[,]");
        final ArrayList<String> picture1 = new ArrayList<>();
        for (int j = 0; j < iconImg.length; j++) {
            StringBuffer mBuffer = new StringBuffer();
            mBuffer.append("http://app-server.example/uploads/exchange/");
            mBuffer.append(iconImg[j]);
            picture1.add(mBuffer.toString());
        }
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(img[0]);
        String imgPath = mBuffer.toString();
        if ("".equals(imgPath)) {
            mHolder.mGridView.setVisibility(View.GONE);
        } else {
            mHolder.mGridView.setVisibility(View.VISIBLE);
            mHolder.mGridView
                    .setAdapter(new GridLayoutAdapter(mContext, picture));
            // The tapped grid position is passed through as the start index into the full-size
            // list.
            mHolder.mGridView
                    .setOnItemClickListerner(new NineGridView.OnItemClickListerner() {

                        @Override
                        public void onItemClick(View view, int position) {
                            imageBrowse(position, picture1);
                        }
                    });
        }
    }

    private class HelpViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mRightTitle;
        private TextView mLeftTitle;
        private TextView mName;
        private TextView mMoney;
        private TextView mConten;
        private TextView mShowAll;
        private TextView mStartTime;
        private TextView mLocation;
        private TextView mCommitmentShow;
        private TextView mPraise;
        private NineGridView mGridView;

        private HelpViewHolder(View convertView) {
            super(convertView);
            mLeftTitle = (TextView) convertView
                    .findViewById(R.id.tv_jh_left_title);
            mRightTitle = (TextView) convertView
                    .findViewById(R.id.tv_jh_right_title);
            mName = (TextView) convertView
                    .findViewById(R.id.tv_jh_name);
            mConten = (TextView) convertView
                    .findViewById(R.id.tv_jh_conten);
            mShowAll = (TextView) convertView
                    .findViewById(R.id.tv_jh_quanwen);
            mStartTime = (TextView) convertView
                    .findViewById(R.id.tv_jh_start_time);
            mLocation = (TextView) convertView
                    .findViewById(R.id.tv_jh_location);
            mMoney = (TextView) convertView
                    .findViewById(R.id.tv_jh_money);
            mCommitmentShow = (TextView) convertView
                    .findViewById(R.id.tv_jh_chengnuoquanicon);
            mIcon = (ImageView) convertView
                    .findViewById(R.id.iv_jh_icon);
            mGridView = (NineGridView) convertView
                    .findViewById(R.id.gv_jh_picture);
            mPraise = (TextView) convertView
                    .findViewById(R.id.tv_jh_praise);
        }
    }

    /**
     * 点击图片放大，交给 onImageClick
     */
    private void imageBrowse(int position, ArrayList<String> image) {
        if (mOnSetClickListerner != null)
            mOnSetClickListerner.onImageClick(image, position);
    }

    /**
     * Builds the avatar URL from the upload path and the post's avatar file name, then has Glide
     * decode it as a bitmap into the icon.
     */
    private void showAvatar(int i, HelpViewHolder holder) {
        String par = mList.get(i).getAvatar();
        String userIconUrl = "http://app-server.example/uploads/avatar" + "/" + par;
        Glide.with(mContext).load(userIconUrl).asBitmap().into(holder.mIcon);
    }

    /**
     * 点击事件：条目（sid、position）、头像、图片
     */
    public interface OnSetClickListerner {
        void onItmeClick(Bundle bundle);

        void onAvatarClick(String uid);

        /**
         * imageList is the full-size URL list of the tapped post, and position indexes into it.
         */
        void onImageClick(ArrayList<String> imageList, int position);
    }
}
