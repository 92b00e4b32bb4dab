/*
 * Fills each recycled row of fragment_highlihts_recycler_item from one HighlightsBean.Circle. It
 * sets the plain text and the avatar, then runs the helper methods, each of which sets text,
 * colour or visibility for one area of the row. A row shows either a box for a forwarded post or a
 * nine-grid of its own images. Long content is folded to six lines with a toggle, and the fold
 * state of each post is kept in mTextStateList under its numeric jid, so it survives view
 * recycling. Taps go to the SetOnCircleClick listener set through setCircleClick, and nothing
 * happens while that listener is unset.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.common.utils.CommonUtils;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.view.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述说明：相关我的生活圈适配器
 */

public class AboutMeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read again inside click handlers at tap time, so after onRefresh a tap reads the new list at
     * the stored position. It may be null, in which case getItemCount reports no rows.
     */
    private List<HighlightsBean.Circle> mList;
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Maps the numeric jid of a post to one of the STATE_* values. A missing key is read as -1,
     * which means the post's line count has not been measured yet.
     */
    private SparseArray<Integer> mTextStateList;
    /**
     * Stays null until setCircleClick is called, and every click handler checks for null before
     * calling it.
     */
    private SetOnCircleClick mSetOnCircleClick;

    public AboutMeAdapter(Activity activity, List<HighlightsBean.Circle> list) {
        mList = list;
        mActivity = activity;
        mTextStateList = new SparseArray<>();
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps in the new list reference and redraws every row. mTextStateList is not cleared, so a
     * post whose jid appears again keeps its expanded or collapsed state.
     */
    public void onRefresh(List<HighlightsBean.Circle> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets its layout params. attachToRoot is false
        // because RecyclerView adds the row to the parent itself.
        return new ViewHolder(mInflater.inflate(R.layout.fragment_highlihts_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(mList.get(position).getNickname());
        // The visibility label is always shown in this adapter, and getHighlightsStatus sets its
        // text.
        viewHolder.tvHighlightsStatus.setVisibility(View.VISIBLE);
        viewHolder.tvTime.setText(CommonUtils.agoTime(mActivity, mList.get(position).getPub_time()));
        viewHolder.tvLike.setText(mList.get(position).getZan());
        viewHolder.tvLinearDisgusted.setText(mList.get(position).getFangan());
        viewHolder.tvComment.setText(mList.get(position).getPinglun());
        viewHolder.tvMeForwarding.setText(mList.get(position).getZhuanfa());
        viewHolder.tvTitle.setText(mList.get(position).getTitle());
        viewHolder.tvConten.setText(mList.get(position).getContent());
        // The avatar field is a file name added to a fixed upload path, and the image is loaded as
        // a bitmap into ivAvatar.
        Glide.with(mActivity).load("http://media.example/uploads/avatar/" + mList.get(position).getAvatar())
                .asBitmap().into(viewHolder.ivAvatar);
        // These helpers each write to different views. The branch below runs last, and it
        // overwrites the tvConten text set above.
        isLocation(position, viewHolder);
        tagType(position, viewHolder);
        isLikeColumnStatus(position, viewHolder);
        getUrl(position, viewHolder);
        getHighlightsStatus(viewHolder, position);

        // A positive zhuanfa_id marks a forwarded post. For example, a zhuanfa_id of 12 shows the
        // forwarding box, hides the grid and uses the opinion as the body text. A value of 0 or
        // less shows the post's own images and content instead.
        if (mList.get(position).getZhuanfa_id() > 0) {
            showForwarding(position, viewHolder);
        } else {
            showImage(position, viewHolder);
        }
        // Listeners are set again on every bind, so each one captures the position of the row's
        // current item. The uid is read only when the avatar is tapped.
        viewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onAvatarClick(mList.get(position).getUid());
                }
            }
        });
        viewHolder.relativeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onDetailsClick(position);
                }
            }
        });
    }

    /**
     * 查看生活圈发表状态
     * @param holder
     * @param position
     */
    private void getHighlightsStatus(ViewHolder holder, int position) {
        // The scope is a string code. "0" to "3" choose fixed string resources, and "4" shows the
        // visible_str sent with the post. Any other value sets no text, so the label keeps what
        // the recycled view showed before.
        switch (mList.get(position).getScope()) {
            case "0":
                holder.tvHighlightsStatus.setText(mActivity.getString(R.string.jzx_gongkai));
                break;
            case "1":
                holder.tvHighlightsStatus.setText(mActivity.getString(R.string.jzx_shejiaoquan));
                break;
            case "2":
                holder.tvHighlightsStatus.setText(mActivity.getString(R.string.jzx_qianzijkejian));
                break;
            case "3":
                holder.tvHighlightsStatus.setText(mActivity.getString(R.string.jzx_shemiquan));
                break;
            case "4":
                holder.tvHighlightsStatus.setText(mList.get(position).getVisible_str());
                break;
        }
    }


    /**
     * 全文
     *
     * @param holder
     * @param position
     * @param content
     */
    private void fullText(final ViewHolder holder, final int position, String content) {
        // Reads the stored fold state for this post. The default of -1 is STATE_UNKNOW. The jid
        // must be numeric, or Integer.parseInt throws NumberFormatException here and in the click
        // handler.
        int state = mTextStateList.get(Integer.parseInt(mList.get(position).getJid()), -1);
        if (state == -1) {
            // The line count is known only after layout, so measuring is put off until just before
            // the next draw.
            holder.tvConten.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run once for this bind instead of
                    // before every frame.
                    holder.tvConten.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Example: a 9-line text is more than 6, so it is cut to 6 lines, the toggle
                    // is shown and the post is stored as COLLAPSED. A 4-line text hides the toggle
                    // and is stored as NOT_OVERFLOW.
                    if (holder.tvConten.getLineCount() > MAX_LINE_COUNT) {
                        holder.tvFullText.setVisibility(View.VISIBLE);
                        holder.tvConten.setMaxLines(MAX_LINE_COUNT);
                        holder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                        mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_COLLAPSED);
                    } else {
                        holder.tvFullText.setVisibility(View.GONE);
                        holder.tvConten.setMaxLines(Integer.MAX_VALUE);
                        mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_NOT_OVERFLOW);
                    }
                    // Returning true lets the current frame draw with the new line limit.
                    return true;
                }
            });
            // These lines run before the pre-draw callback. Removing the line limit first makes
            // getLineCount report the full length of the text rather than a count already cut by a
            // limit left from an earlier bind.
            holder.tvConten.setMaxLines(Integer.MAX_VALUE);
            holder.tvConten.setText(content.trim());
        } else {
            // A post measured before is laid out straight from its stored state, with no new
            // pre-draw pass.
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    holder.tvFullText.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    holder.tvConten.setMaxLines(MAX_LINE_COUNT);
                    holder.tvFullText.setVisibility(View.VISIBLE);
                    holder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                    break;
                case STATE_EXPANDED:
                    holder.tvConten.setMaxLines(Integer.MAX_VALUE);
                    holder.tvFullText.setVisibility(View.VISIBLE);
                    holder.tvFullText.setText(mActivity.getString(R.string.shouqi));
                    break;
            }
            holder.tvConten.setText(content.trim());
        }
        // The handler reads the state at tap time and flips it: COLLAPSED opens to full height and
        // becomes EXPANDED, and EXPANDED folds back to 6 lines. Taps in any other state are
        // ignored.
        holder.tvFullText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = mTextStateList.get(Integer.parseInt(mList.get(position).getJid()), -1);
                if (state == STATE_COLLAPSED) {
                    holder.tvConten.setMaxLines(Integer.MAX_VALUE);
                    holder.tvFullText.setText(mActivity.getString(R.string.shouqi));
                    mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    holder.tvConten.setMaxLines(MAX_LINE_COUNT);
                    holder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                    mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_COLLAPSED);
                }

            }
        });
    }


    /**
     * 转发的内容
     *
     * @param position
     * @param holder
     */
    private void showForwarding(final int position, final ViewHolder holder) {
        // A forwarded post shows no image grid of its own, only the box with the forwarded entry.
        holder.gvImage.setVisibility(View.GONE);
        holder.rlForwarding.setVisibility(View.VISIBLE);
        holder.tvConten.setText(mList.get(position).getOpinion());
        fullText(holder, position, mList.get(position).getOpinion());
        // Each pass overwrites the same two views, so the last child_info entry is the one shown.
        // An empty list leaves both views empty.
        holder.tvForwardingName.setText("");
        holder.tvForwardingContent.setText("");
        for (int j = 0; j < mList.get(position).getChild_info().size(); j++) {
            holder.tvForwardingName.setText(mList.get(position).getChild_info().get(j).getNickname());
            holder.tvForwardingContent.setText(mList.get(position).getChild_info().get(j).getContent());
        }
        holder.rlForwarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback fires once, with the jid of the last child_info entry, the one shown.
                int last = mList.get(position).getChild_info().size() - 1;
                if (mSetOnCircleClick != null && last >= 0) {
                    mSetOnCircleClick.onForwardingDetailsClick(mList.get(position).getChild_info().get(last).getJid(), position);
                }
            }
        });
    }

    /**
     * Shows the post's own content and images and hides the forwarding box.
     */
    private void showImage(final int position, ViewHolder holder) {
        holder.gvImage.setVisibility(View.VISIBLE);
        holder.rlForwarding.setVisibility(View.GONE);
        holder.tvConten.setText(mList.get(position).getContent());
        fullText(holder, position, mList.get(position).getContent());
        // The field is split on commas, so "a.jpg,b.jpg" gives two entries. An empty field gives
        // one empty entry, which is why only the first entry is checked below.
        final String[] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");
        // The StringBuffer only turns the first entry into a CharSequence for the emptiness check,
        // and an empty first entry hides the grid.
        if (TextUtils.isEmpty(new StringBuffer().append(imagsThumb[0]))) {
            holder.gvImage.setVisibility(View.GONE);
        } else {
            // The grid shows the thumbnail URLs, and a full-size list is built from imgs for taps.
            // Grid index i selects the matching full image only if both fields list their images
            // in the same order.
            ArrayList<String> thumbList = new ArrayList<>();
            for (String s : imagsThumb) {
                thumbList.add("http://media.example/uploads/cost/" + s);
            }
            final ArrayList<String> imageList = new ArrayList<>();
            for (String s : mList.get(position).getImgs().split("[,]")) {
                imageList.add("http://media.example/uploads/cost/" + s);
            }
            holder.gvImage.setVisibility(View.VISIBLE);
            holder.gvImage.setAdapter(new GridLayoutAdapter(mActivity, thumbList));
            // A tap sends the whole full-size list together with the tapped index, so the receiver
            // can page through every image.
            holder.gvImage.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int i) {
                    if (mSetOnCircleClick != null) {
                        mSetOnCircleClick.onImageClick(imageList, i);
                    }
                }
            });
        }
    }

    /**
     * 监听网页详情
     *
     * @param position
     * @param holder
     */
    private void getUrl(final int position, ViewHolder holder) {
        // A null or empty url hides the link. Otherwise the handler reads the url again when it is
        // tapped.
        if (TextUtils.isEmpty(mList.get(position).getUrl())) {
            holder.tvUrl.setVisibility(View.GONE);
        } else {
            holder.tvUrl.setVisibility(View.VISIBLE);
            holder.tvUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSetOnCircleClick != null) {
                        mSetOnCircleClick.onUrlClick(mList.get(position).getUrl());
                    }

                }
            });
        }
    }

    /**
     * 判断点赞字体的状态
     *
     * @param position
     * @param holder
     */
    private void isLikeColumnStatus(int position, ViewHolder holder) {
        // The counts are strings, and only an exact "0" gets the first colour. Any other value,
        // including null, gets the second colour. The comment count also swaps its left icon
        // between pl and pl1.
        if (TextUtils.equals("0", mList.get(position).getZan())) {
            holder.tvLike.setTextColor(Color.parseColor("#909090"));
        } else {
            holder.tvLike.setTextColor(Color.parseColor("#00b7ee"));
        }

        if (TextUtils.equals("0", mList.get(position).getFangan())) {
            holder.tvLinearDisgusted.setTextColor(Color.parseColor("#909090"));
        } else {
            holder.tvLinearDisgusted.setTextColor(Color.parseColor("#00b7ee"));
        }

        if (TextUtils.equals("0", mList.get(position).getPinglun())) {
            holder.tvComment.setTextColor(Color.parseColor("#909090"));
            holder.tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.pl), null, null, null);
        } else {
            holder.tvComment.setTextColor(Color.parseColor("#00b7ee"));
            holder.tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.pl1), null, null, null);
        }

        if (TextUtils.equals("0", mList.get(position).getZhuanfa())) {
            holder.tvMeForwarding.setTextColor(Color.parseColor("#909090"));
        } else {
            holder.tvMeForwarding.setTextColor(Color.parseColor("#00b7ee"));
        }

    }

    /**
     * 判断地址是否存在
     *
     * @param position
     * @param holder
     */
    private void isLocation(int position, ViewHolder holder) {
        // An empty or null city hides the label. Otherwise the city and address are joined, so a
        // city "A" with an address "B" shows " · A · B".
        if (TextUtils.isEmpty(mList.get(position).getCity())) {
            holder.tvLocation.setVisibility(View.GONE);
        } else {
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(" · " + mList.get(position).getCity() + " · " + mList.get(position).getAddress());
        }
    }

    /**
     * 判断标签
     *
     * @param position
     * @param holder
     */
    private void tagType(int position, ViewHolder holder) {
        // Tag ids 1 to 12 choose fixed string resources. Any other id shows the free-text tag sent
        // with the post.
        switch (mList.get(position).getTag_id()) {
            case 1:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_waiyouxing));
                break;
            case 2:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_neizhujian));
                break;
            case 3:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_yougushi));
                break;
            case 4:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_dongshenghuo));
                break;
            case 5:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_huigongzuo));
                break;
            case 6:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_pinxingduan));
                break;
            case 7:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_sanguanzheng));
                break;
            case 8:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_laoyouji));
                break;
            case 9:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_youcaiyi));
                break;
            case 10:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_pinweijia));
                break;
            case 11:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_shangxuexi));
                break;
            case 12:
                holder.tvTag.setText(mActivity.getString(R.string.jzx_buwanmei));
                break;
            default:
                holder.tvTag.setText(mList.get(position).getTag());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_location)
        TextView tvLocation;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_follow)
        ImageView ivFollow;
        @BindView(R.id.tv_conten)
        TextView tvConten;
        @BindView(R.id.tv_full_text)
        TextView tvFullText;
        @BindView(R.id.ll_conten)
        LinearLayout llConten;
        @BindView(R.id.gv_image)
        NineGridView gvImage;
        @BindView(R.id.tv_url)
        TextView tvUrl;
        @BindView(R.id.tv)
        TextView tv;
        @BindView(R.id.tv_forwarding_name)
        TextView tvForwardingName;
        @BindView(R.id.tv_forwarding_content)
        TextView tvForwardingContent;
        @BindView(R.id.rl_forwarding)
        RelativeLayout rlForwarding;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.linear_like)
        LinearLayout linearLike;
        @BindView(R.id.tv_linear_disgusted)
        TextView tvLinearDisgusted;
        @BindView(R.id.linear_disgusted)
        LinearLayout linearDisgusted;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.linear_comment)
        LinearLayout linearComment;
        @BindView(R.id.tv_me_forwarding)
        TextView tvMeForwarding;
        @BindView(R.id.linear_me_forwarding)
        LinearLayout linearMeForwarding;
        @BindView(R.id.relative_details)
        RelativeLayout relativeDetails;
        @BindView(R.id.tv_highlights_status)
        TextView tvHighlightsStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs here, once per holder, so every field is set before onBindViewHolder
            // first uses the holder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * MAX_LINE_COUNT and STATE_COLLAPSED are both 6 but have different roles: the first is a line
     * limit and the second is a stored state code. The state codes only need to differ from each
     * other and from -1.
     */
    private final int MAX_LINE_COUNT = 6;//最大显示行数
    private final int STATE_UNKNOW = -1;//未知状态
    private final int STATE_NOT_OVERFLOW = 5;//文本行数无需对TextVIew进行setMaxLines
    private final int STATE_COLLAPSED = 6;//折叠状态
    private final int STATE_EXPANDED = 7;//展开状态

    /**
     * Replaces any earlier listener. Rows already bound read this field at tap time, so they use
     * the new listener at once.
     */
    public void setCircleClick(SetOnCircleClick setOnCircleClick) {
        mSetOnCircleClick = setOnCircleClick;
    }

    /**
     * Receives row taps. The position arguments are the adapter positions captured when the row
     * was bound.
     */
    public interface SetOnCircleClick {
        void onAvatarClick(String uid);

        void onDetailsClick(int position);

        void onImageClick(ArrayList<String> imageList, int i);

        void onUrlClick(String url);

        /**
         * Passes the jid of the last child_info entry, which is the one shown, together with the
         * row position.
         */
        void onForwardingDetailsClick(String jid, int position);
    }
}
