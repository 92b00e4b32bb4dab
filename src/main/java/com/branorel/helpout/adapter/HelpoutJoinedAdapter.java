/*
 * Shows the current user's exchange records in a RecyclerView, optionally under one header view
 * that has two buttons and takes adapter position 0. onBindViewHolder maps each adapter position
 * to a list index and fills the row's texts, tag, time and image. It then calls showStauts, which
 * reads the current user's uid from shared preferences into a field and dispatches by role to
 * needStatus or offerStatus. Those two decide, from the record's status string and whether the
 * user matches a given record field, which of three state TextViews to show and which listener
 * callback and numeric code each one sends. Every user action goes out through the single
 * OnSetClickListener registered with onSetClick; while none is set, clicks do nothing.
 */
package com.branorel.helpout.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.helpout.bean.HelpoutJonedBean;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.List;

/**
 * 帮出去 我参与的Adapter
 */

public class HelpoutJoinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; TYPE_HEADER is only returned while a header view is set, so without a
     * header every row is TYPE_NORMAL.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_HEADER = 0;
    /**
     * Null until onSetClick is called; every click handler below checks it at click time, so a
     * listener set after binding still receives clicks from rows already on screen.
     */
    private OnSetClickListener mOnSetClickListener;
    /**
     * May be null: getItemCount then counts no records. The reference is replaced wholesale by
     * refresh.
     */
    private List<HelpoutJonedBean.SwopData> mList;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * When non-null, occupies adapter position 0 and shifts every record down by one.
     */
    private View mHeaderView;
    /**
     * Written by showStauts on every normal-row bind and read by needStatus and offerStatus, so
     * those two give correct results only when reached through showStauts.
     */
    private String uid ;

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    public void onSetClick(OnSetClickListener onSetClickListener) {
        mOnSetClickListener = onSetClickListener;
    }

    /**
     * The inflater is built from the activity once and reused for every normal row.
     */
    public HelpoutJoinedAdapter(Activity activity, List<HelpoutJonedBean.SwopData> list) {
        this.mActivity = activity;
        this.mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Stores the given list reference and rebinds every row; passing null makes the adapter show
     * only the header, if one is set.
     */
    public void refresh(List<HelpoutJonedBean.SwopData> list) {
        mList = list;
        this.notifyDataSetChanged();
    }
    /**
     * Reports an insertion at position 0 so the RecyclerView moves existing record rows down one
     * slot instead of rebinding everything.
     */
    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Example: with a header, position 0 gives TYPE_HEADER and position 1 gives TYPE_NORMAL;
     * without one, position 0 gives TYPE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * The header holder wraps the one stored header view instance; normal rows inflate
     * fragment_helpout_joined with attachToRoot false because the RecyclerView attaches row views
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolderHeader(mHeaderView);
        }

        return new ViewHolder(mInflater.inflate(R.layout.fragment_helpout_joined, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the type from the position, which matches the type the holder was created
        // with, so the casts below hold.
        int index = getItemViewType(position);
        if (index == TYPE_HEADER) {
            ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
            // The header's two buttons carry no record data; they only forward to onMeReleaseClick
            // and onTreasureClick.
            viewHolderHeader.tvRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSetClickListener != null)
                        mOnSetClickListener.onMeReleaseClick();
                }
            });
            viewHolderHeader.tvTreasure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSetClickListener != null)
                        mOnSetClickListener.onTreasureClick();
                }
            });

        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // When a header is set it takes adapter position 0, so adapter position n shows list
            // element n - 1. For example, position 3 shows mList.get(2). Without a header, position
            // n shows element n. All the show* helpers below take that list index, not the adapter
            // position.
            final int listIndex = mHeaderView == null ? position : position - 1;
            // The participant name comes from exchangee_nickname and the announcer name from
            // nickname.
            viewHolder.tvParticipateName.setText(mList.get(listIndex).getExchangee_nickname());
            viewHolder.tvAnnouncerName.setText(mList.get(listIndex).getNickname());
            viewHolder.tvTitle.setText(mList.get(listIndex).getTitle());
            // showStauts runs after the text, tag, time and image steps; it sets uid before its
            // own branches read it.
            showTag(listIndex, viewHolder);
            showTime(listIndex, viewHolder);
            showImage(listIndex, viewHolder);
            showStauts(listIndex, viewHolder);

            // The final listIndex is captured, so a click reports the record index this row was
            // bound with, alongside that record's eid.
            viewHolder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSetClickListener != null)
                        mOnSetClickListener.onItmeClick(mList.get(listIndex).getEid(), listIndex);
                }
            });
        }
    }

    /**
     * The uid falls back to an empty string when nothing is stored. Role "0" goes to needStatus
     * and "1" to offerStatus; any other role leaves the three state views as they were. getRole
     * must not return null, because a switch on a null String throws NullPointerException.
     */
    private void showStauts(int position, ViewHolder viewHold) {
        //得到当前用户的id
        uid = (String) SharePreferenecsUtils.get(mActivity, "uid", "");
        switch (mList.get(position).getRole())
        {
            case "0"://是需求
                needStatus(position,viewHold);
                break;
            case "1"://是资源
                offerStatus(position,viewHold);
                break;
            default:
                break;
        }
    }

    /**
     * 资源状态显示
     */
    private void offerStatus(int position, ViewHolder viewHold) {
        // The codes the buttons send (38, 39, 40, 54, 55) match status strings handled by other
        // cases of this same switch.
        switch (mList.get(position).getStatus()){
            case "37":
                //我参与的 资源邀约
                if (TextUtils.equals(mList.get(position).getExchangee(),uid)) {
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_daibangzhu));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                }else {
                    // When the current user is not the exchangee, the left label is hidden and two
                    // buttons appear: middle sends code 39 and right sends code 38.
                    viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                    viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_querenbangzhu));
                    viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 39);
                        }
                    });
                    viewHold.tvStateRight.setVisibility(View.VISIBLE);
                    viewHold.tvStateRight.setText(mActivity.getString(R.string.jh_shengqingquxiao));
                    viewHold.tvStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateRight.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 38);
                        }
                    });
                }
                break;
            case "40":
                // Status 40 compares the record's uid, not its exchangee, with the current user: a
                // match reads pub_evaluate, otherwise in_evaluate decides the view.
                if (TextUtils.equals(mList.get(position).getUid(),uid)) {
                    // Stays -1 when pub_evaluate is not "0", "1" or "2"; the switch below then
                    // matches no case and the state views keep what they showed before. Example:
                    // "5" leaves index at -1 and nothing is changed.
                    int index = -1;
                    switch (mList.get(position).getPub_evaluate()){
                        case "0":
                            index = 0;
                            break;
                        case "1":
                            index =1;
                            break;
                        case "2":
                            index = 2;
                            break;
                    }
                    switch (index){
                        case 0:
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            // Evaluation "0": a single middle button whose click sends
                            // onRatingClick with the list index and "1".
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_qupingjia));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"1");
                                }
                            });
                            break;
                        case 1:
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            // Evaluation "1": the same middle button but with another text,
                            // sending "2" instead of "1".
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_jzhuiping));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"2");
                                }
                            });
                            break;
                        case 2:
                            // Evaluation "2": only a grey label, with no clickable view.
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                            viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                            viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yipingjia));
                            viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                            break;
                    }

                }else {
                    // Same three outcomes as the branch above, switching on in_evaluate's string
                    // directly; a value other than "0", "1" or "2" changes nothing.
                    switch (mList.get(position).getIn_evaluate()){
                        case "0":
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_qupingjia));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"1");
                                }
                            });
                            break;
                        case "1":
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_jzhuiping));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"2");
                                }
                            });
                            break;
                        case "2":
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                            viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                            viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yipingjia));
                            viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                            break;
                    }
                }
                break;
            case "39":
                // Status 39: the exchangee sees a grey label plus a middle button sending code 40;
                // anyone else sees a different grey label alone. The right view is hidden either
                // way.
                if (TextUtils.equals(mList.get(position).getExchangee(),uid)) {
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yibangzhu));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                    viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                    viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_querenjianshang));
                    viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 40);
                        }
                    });
                }else {
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yibangzhudaiduifangjianshang));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                }
                break;
            case "38":
                //我参与的 资源邀约
                if (TextUtils.equals(mList.get(position).getExchangee(),uid)) {
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_duifangyiqingqiuquxiao));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                    viewHold.tvStateRight.setVisibility(View.VISIBLE);
                    viewHold.tvStateRight.setText(mActivity.getString(R.string.jh_butongyi));
                    viewHold.tvStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateRight.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 54);
                        }
                    });
                    viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                    viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_tongyi));
                    viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 55);
                        }
                    });
                }else {
                    // Status 38 for any other user: a red label only.
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yiqingqiuquxiao));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                }
                break;
            case "54":
                //我参与的 资源邀约
                viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_duifangbutongyiquxiao));
                viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                break;
            case "55":
                //我参与的 资源邀约
                viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yiquxaio));
                viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                break;
            case "43":
                viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                viewHold.tvStateLeft.setText(mActivity.getString(R.string.shibai));
                viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                break;

        }

    }

    /**
     * 显示需求的状态
     */
    private void needStatus(int position, ViewHolder viewHold) {
        switch (mList.get(position).getStatus()) {
            case "37":
                // Exchangee on status 37: the middle button sends code 39 and the right button
                // sends code 38.
                if (TextUtils.equals(mList.get(position).getExchangee(),uid)) {
                    viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                    viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_querenbangzhu));
                    viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateRight.setVisibility(View.VISIBLE);
                    viewHold.tvStateRight.setText(mActivity.getString(R.string.jh_shengqingquxiao));
                    viewHold.tvStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateRight.setTextColor(Color.parseColor("#f75555"));
                    viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 39);
                        }
                    });
                    viewHold.tvStateRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 38);
                        }
                    });
                }else {
                    // Any other user on status 37 sees only a grey label.
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_daibangzhu));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                }
                break;
            case "39":
                // getExchangee is called with String.equals here, so it must not return null for
                // status 39 or 38, unlike the null-tolerant TextUtils.equals in case 37.
                if (mList.get(position).getExchangee().equals(uid)) {
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yibangzhudaiduifangjianshang));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                }else {
                    // Non-exchangee on status 39: grey label plus a middle button sending code 40.
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yibangzhu));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                    viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                    viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_querenjianshang));
                    viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 40);
                        }
                    });
                }
                break;

            case "38":
                if (mList.get(position).getExchangee().equals(uid)) {
                    viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                    viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yiqingqiuquxiao));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                }else {
                    // Non-exchangee on status 38: red label, a middle button sending code 55 and a
                    // right button sending code 54.
                    viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                    viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_duifangyiqingqiuquxiao));
                    viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                    viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                    viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_tongyi));
                    viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 55);
                        }
                    });
                    viewHold.tvStateRight.setVisibility(View.VISIBLE);
                    viewHold.tvStateRight.setText(mActivity.getString(R.string.jh_butongyi));
                    viewHold.tvStateRight.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                    viewHold.tvStateRight.setTextColor(Color.parseColor("#00b7ee"));
                    viewHold.tvStateRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnSetClickListener != null)
                                mOnSetClickListener.onStateClick(mList.get(position).getEid(), 54);
                        }
                    });
                }
                break;
            case "40":
                // getUid must be non-null for status 40 because String.equals is called on it; a
                // match reads pub_evaluate, otherwise in_evaluate.
                if (mList.get(position).getUid().equals(uid)) {
                    // As in offerStatus, an unrecognised pub_evaluate leaves this at -1 and no
                    // case below runs.
                    int index = -1;
                    switch (mList.get(position).getPub_evaluate()){
                        case "0":
                            index = 0;
                            break;
                        case "1":
                            index =1;
                            break;
                        case "2":
                            index = 2;
                            break;
                    }
                    switch (index){
                        case 0:
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_qupingjia));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"1");
                                }
                            });
                            break;
                        case 1:
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_jzhuiping));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"2");
                                }
                            });
                            break;
                        case 2:
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                            viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                            viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yipingjia));
                            viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                            break;
                    }

                }else {
                    // Rendering by in_evaluate: "0" sends rating "1", "1" sends rating "2", "2"
                    // shows a grey label only.
                    switch (mList.get(position).getIn_evaluate()){
                        case "0":
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_qupingjia));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"1");
                                }
                            });
                            break;
                        case "1":
                            viewHold.tvStateLeft.setVisibility(View.INVISIBLE);
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.VISIBLE);
                            viewHold.tvStateMiddle.setText(mActivity.getString(R.string.jh_jzhuiping));
                            viewHold.tvStateMiddle.setBackgroundResource(R.drawable.round_rect_e1e1e1);
                            viewHold.tvStateMiddle.setTextColor(Color.parseColor("#00b7ee"));
                            viewHold.tvStateMiddle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnSetClickListener != null)
                                        mOnSetClickListener.onRatingClick(position,"2");
                                }
                            });
                            break;
                        case "2":
                            viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                            viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                            viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                            viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yipingjia));
                            viewHold.tvStateLeft.setTextColor(Color.parseColor("#909090"));
                            break;
                    }
                }
                break;
            case "54":
                // Statuses 54, 55 and 43 look the same for every user: a red left label only.
                viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_duifangbutongyiquxiao));
                viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                break;
            case "55":
                viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                viewHold.tvStateLeft.setText(mActivity.getString(R.string.jh_yiquxaio));
                viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                break;
            case "43":
                viewHold.tvStateRight.setVisibility(View.INVISIBLE);
                viewHold.tvStateMiddle.setVisibility(View.INVISIBLE);
                viewHold.tvStateLeft.setVisibility(View.VISIBLE);
                viewHold.tvStateLeft.setText(mActivity.getString(R.string.shibai));
                viewHold.tvStateLeft.setTextColor(Color.parseColor("#f75555"));
                break;
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either one falls back to a
     * role image.
     */
    private void showImage(int position, ViewHolder viewHold) {
        if (TextUtils.isEmpty(mList.get(position).getImgs_thumb())) {//没有图片
            //显示角色图片
            switch (mList.get(position).getRole()) {
                case "0"://需求
                    viewHold.ivImage.setImageResource(R.mipmap.qzmoren);
                    break;
                case "1"://资源
                    viewHold.ivImage.setImageResource(R.mipmap.zrmoren);
                    break;
                default:
                    break;
            }
        } else {
            // Only the first comma-separated thumbnail name is used; the regex "[,]" matches a
            // single comma. Example: "a.jpg,b.jpg" loads "a.jpg" appended to the fixed base path,
            // decoded as a bitmap by Glide.
            Glide.with(mActivity).load("http://cdn.example/uploads/exchange/" + mList.get(position).getImgs_thumb().split("[,]")[0]).asBitmap().into(viewHold.ivImage);
        }
    }

    /**
     * Appends a middle dot and a day offset to starttime. Example: endtime_str "3" gives starttime
     * + " · + 3 " + the jh_tian string. A value outside "1" to "7" leaves tvTime unchanged, and a
     * null value throws because of the String switch.
     */
    private void showTime(int position, ViewHolder viewHold) {
        switch (mList.get(position).getEndtime_str()) {
            case "1":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 1 " + mActivity.getString(R.string.jh_tian));
                break;
            case "2":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 2 " + mActivity.getString(R.string.jh_tian));
                break;
            case "3":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 3 " + mActivity.getString(R.string.jh_tian));
                break;
            case "4":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 4 " + mActivity.getString(R.string.jh_tian));
                break;
            case "5":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 5 " + mActivity.getString(R.string.jh_tian));
                break;
            case "6":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 6 " + mActivity.getString(R.string.jh_tian));
                break;
            case "7":
                viewHold.tvTime.setText(mList.get(position).getStarttime() + " \u00b7 + 7 " + mActivity.getString(R.string.jh_tian));
                break;
        }
    }

    /**
     * Tags "0" to "7" map to string resources, each followed by " · ". Any other tag is shown as
     * the raw value; for example, tag "9" gives "9 · ". A null tag throws in the String switch.
     */
    private void showTag(int position,ViewHolder viewHold) {
        switch (mList.get(position).getTag()) {
            case "0":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_gongyi) + " \u00b7 ");
                break;
            case "1":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_jineng) + " \u00b7 ");
                break;
            case "2":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_huodong) + " \u00b7 ");
                break;
            case "3":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_renqing) + " \u00b7 ");
                break;
            case "4":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_shunbianbang) + " \u00b7 ");
                break;
            case "5":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_zuhuodong) + " \u00b7 ");
                break;
            case "6":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_weigongyi) + " \u00b7 ");
                break;
            case "7":
                viewHold.tvTag.setText(mActivity.getString(R.string.jh_xiangganhuo) + " \u00b7 ");
                break;
            default:
                viewHold.tvTag.setText(mList.get(position).getTag() + " \u00b7 ");
                break;
        }
    }

    /**
     * Adds one for the header. Example: header with 3 records gives 4; header with a null list
     * gives 1; no header and a null list gives 0.
     */
    @Override
    public int getItemCount() {
        return mHeaderView == null ? (mList == null ? 0 : mList.size())
                : (mList == null ? 1 : mList.size() + 1);
    }

    /**
     * Wraps the view given to addHeaderView and binds tv_release and tv_treasure from it, so that
     * view must contain both ids.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_release)
        TextView tvRelease;
        @BindView(R.id.tv_treasure)
        TextView tvTreasure;

        public ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the views of one inflated fragment_helpout_joined row. The three state views are
     * reused across binds and only change where a status branch sets them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_announcer_name)
        TextView tvAnnouncerName;
        @BindView(R.id.tv_state_right)
        TextView tvStateRight;
        @BindView(R.id.tv_state_middle)
        TextView tvStateMiddle;
        @BindView(R.id.tv_state_left)
        TextView tvStateLeft;
        @BindView(R.id.relative)
        RelativeLayout relative;
        @BindView(R.id.tv_participate_name)
        TextView tvParticipateName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * All callbacks run on the view's click, so on the thread that delivers click events. Indexes
     * passed to them are list indexes, not adapter positions.
     */
    public interface OnSetClickListener {
        /**
         * Gets the exchange id and the list index (adapter position minus 1 when a header is set).
         */
        void onItmeClick(String eid, int Index);

        /**
         * Sent from the header's two buttons, without any record data.
         */
        void onMeReleaseClick();

        void onTreasureClick();

        /**
         * Receives the record's eid and one of the codes 38, 39, 40, 54 or 55, chosen by the
         * status branch that created the clicked button.
         */
        void onStateClick(String id, int index);

        /**
         * Receives the list index of the clicked row and the string "1" or "2", chosen by the
         * current evaluation value of that record.
         */
        void onRatingClick(int position,String index);
    }
}
