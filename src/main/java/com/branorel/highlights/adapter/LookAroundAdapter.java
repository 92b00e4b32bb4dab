/*
 * Binds a list of HighlightsBean.Circle posts to RecyclerView rows, one inflated item layout per
 * post. onBindViewHolder fills the author, time, counters and texts, then hands off to helpers for
 * location, tag label, counter colours and link, and picks a forwarded-post layout or an
 * image-grid layout by the post's zhuanfa_id. Both layouts go through fullText, which measures the
 * body once after layout and records, per post keyed by its jid, whether the text fits, is
 * collapsed to six lines or is expanded; that record outlives row recycling and onRefresh. Clicks
 * are reported through the SetOnCircleClick listener given to setCircleClick, and nothing happens
 * while none is set.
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

public class LookAroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<HighlightsBean.Circle> mList;
    private Activity mActivity;
    /**
     * The four text states are only compared with each other, so their values just need to be
     * distinct; STATE_UNKNOW is the default fullText reads when a jid has no entry yet.
     */
    private final int STATE_UNKNOW = -1;    //未知状态
    private final int STATE_NOT_OVERFLOW = 5;   //无溢出
    private final int STATE_COLLAPSED = 6;  //收缩状态
    private final int STATE_EXPANDED = 7;      //展开状态
    /**
     * Keyed by the post's jid parsed to an int, not by row position, so a post keeps its collapsed
     * or expanded state when its row is recycled or the list shifts.
     */
    private SparseArray<Integer> mTextStateList;    //保存全文的状态
    /**
     * Line cap used in the collapsed state; a body that lays out to more lines than this gets the
     * full-text toggle.
     */
    private final int MAX_LINE_COUNT = 6;  //最大显示行数


    /**
     * Can be called before or after rows are bound: every click handler reads mSetOnCircleClick
     * when the click happens, so a later call still takes effect.
     */
    public void setCircleClick(SetOnCircleClick setOnCircleClick) {
        this.mSetOnCircleClick = setOnCircleClick;
    }

    private SetOnCircleClick mSetOnCircleClick;

    //构造
    public LookAroundAdapter(Activity activity, List<HighlightsBean.Circle> list) {
        this.mList = list;
        this.mActivity = activity;
        mTextStateList = new SparseArray<>();
        // The inflater comes from the activity, so rows inflate with that activity's theme.
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void onRefresh(List<HighlightsBean.Circle> list) {
        // Only the list reference is replaced; mTextStateList is kept, so a post whose jid was
        // seen before comes back in its recorded text state.
        this.mList = list;
        // A full data-set change makes the RecyclerView rebind every visible row.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; the RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.fragment_highlihts_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;

        //昵称
        viewHolder.tvName.setText(mList.get(position).getNickname());
        // The follow icon is shown on every row, whatever the post's data.
        viewHolder.ivFollow.setVisibility(View.VISIBLE);
        //时间
        viewHolder.tvTime.setText(CommonUtils.agoTime(mActivity, mList.get(position).getPub_time()));
        //赞
        viewHolder.tvLike.setText(mList.get(position).getZan());
        //反感
        viewHolder.tvLinearDisgusted.setText(mList.get(position).getFangan());
        //评论
        viewHolder.tvComment.setText(mList.get(position).getPinglun());
        //转发
        viewHolder.tvMeForwarding.setText(mList.get(position).getZhuanfa());
        //标题
        viewHolder.tvTitle.setText(mList.get(position).getTitle());
        //内容
        viewHolder.tvConten.setText(mList.get(position).getContent());
        //头像
        Glide.with(mActivity).load("http://images.example/uploads/avatar/" + mList.get(position).getAvatar()).asBitmap().into(viewHolder.ivAvatar);

        // Each helper sets its views in both of its branches, so a recycled row never keeps a
        // previous post's location, tag, counter styling or link visibility.
        isLocation(position, viewHolder);
        tagType(position, viewHolder);
        isLikeColumnStatus(position, viewHolder);
        getUrl(position, viewHolder);

        // A positive zhuanfa_id marks a forwarded post, shown with its opinion text and the quoted
        // original in place of the image grid; zero or a negative value shows the post's own
        // content and images.
        if (mList.get(position).getZhuanfa_id() > 0) {

            showForwarding(position, viewHolder);

        } else {

            showImage(position, viewHolder);

        }
        // Listeners are re-created on each bind and capture this call's position; the avatar
        // handler passes the post's uid, while the others pass the position for the caller to look
        // up.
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

        viewHolder.linearLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onLikeClick(position);
                }
            }
        });
        viewHolder.linearDisgusted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onDisgusted(position);
                }
            }
        });
        viewHolder.linearComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onComment(position);
                }
            }
        });
        viewHolder.linearMeForwarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onMeForwarding(position);
                }
            }
        });

        viewHolder.ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onFollow(position);
                }
            }
        });
    }

    /**
     * Chooses the body style for the post at position from the state recorded for its jid, then
     * sets the trimmed content and wires the toggle. Every post's jid must parse as an int, or
     * Integer.parseInt throws NumberFormatException and the bind fails.
     */
    private void fullText(final ViewHolder viewHolder, final int position, String content) {

        int state = mTextStateList.get(Integer.parseInt(mList.get(position).getJid()), STATE_UNKNOW);   //初始状态

        switch (state) {

            /**
             * STATE_UNKNOW
             * 1.首次加载该条目，进行判定需要展示哪一种样式
             * 2.实现原理：在该条为首次加载时，获取TextView当前行数，判定该条目需要展示哪一种类型
             */
            case STATE_UNKNOW:

                // Line count is only valid after layout. The check therefore waits for the
                // pre-draw pass, which runs after the setText below has been applied. A recycled
                // row may still be capped at MAX_LINE_COUNT, so the cap is lifted first.
                viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                viewHolder.tvConten.getViewTreeObserver().addOnPreDrawListener(

                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                //取消监听，避免多次调用
                                viewHolder.tvConten.getViewTreeObserver().removeOnPreDrawListener(this);

                                //获取TextView行数
                                if (viewHolder.tvConten.getLineCount() > MAX_LINE_COUNT) {  //条目收缩状态

                                    // Example: a body that lays out to nine lines exceeds the cap
                                    // of six, so it is cut to six lines, the toggle shows the
                                    // full-text label and the jid is recorded as collapsed; a
                                    // four-line body hides the toggle and is recorded as not
                                    // overflowing.
                                    viewHolder.tvFullText.setVisibility(View.VISIBLE);
                                    viewHolder.tvConten.setMaxLines(MAX_LINE_COUNT);
                                    viewHolder.tvFullText.setText(mActivity.getString(R.string.quanwen));

                                    // Once recorded, later binds of this post take the
                                    // STATE_COLLAPSED branch directly and never measure again.
                                    mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_COLLAPSED);

                                } else {    //无溢出状态

                                    viewHolder.tvFullText.setVisibility(View.GONE);
                                    viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);

                                    mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_NOT_OVERFLOW);

                                }
                                // Returning true lets the current draw go ahead instead of
                                // cancelling it.
                                return true;
                            }

                        }

                );

                break;

            case STATE_NOT_OVERFLOW:    //无溢出
                // Only the toggle is hidden in this state.
                viewHolder.tvFullText.setVisibility(View.GONE);
                break;

            case STATE_COLLAPSED:   //文本收缩
                viewHolder.tvConten.setMaxLines(MAX_LINE_COUNT);
                viewHolder.tvFullText.setVisibility(View.VISIBLE);
                viewHolder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                break;

            case STATE_EXPANDED:    //文本展开
                viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                viewHolder.tvFullText.setVisibility(View.VISIBLE);
                viewHolder.tvFullText.setText(mActivity.getString(R.string.shouqi));
                break;

        }
        // The text is set after the switch, so in the unknown case the pre-draw check measures
        // this trimmed content with the cap already lifted. It also replaces the untrimmed text
        // the callers set just before calling.
        viewHolder.tvConten.setText(content.trim());

        // Set on every bind, replacing the listener a recycled row had; the state is read again at
        // click time because each click changes it.
        viewHolder.tvFullText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int state = mTextStateList.get(Integer.parseInt(mList.get(position).getJid()), STATE_UNKNOW);

                        // Only collapsed and expanded posts toggle; a click while the state is
                        // still unknown or not overflowing does nothing.
                        if (state == STATE_COLLAPSED) {

                            // Example: a collapsed nine-line body shows all nine lines, the label
                            // changes to the collapse text and the jid is stored as expanded; the
                            // next click reverses each step.
                            viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                            viewHolder.tvFullText.setText(mActivity.getString(R.string.shouqi));

                            mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_EXPANDED);

                        } else if (state == STATE_EXPANDED) {

                            viewHolder.tvConten.setMaxLines(MAX_LINE_COUNT);
                            viewHolder.tvFullText.setText(mActivity.getString(R.string.quanwen));

                            mTextStateList.put(Integer.parseInt(mList.get(position).getJid()), STATE_COLLAPSED);

                        }

                    }

                }

        );
    }

    /**
     * Lays out a forwarded post: the image grid is hidden, the quoted block is shown, the body is
     * the forwarder's opinion, and the quoted name and content come from child_info.
     */
    private void showForwarding(final int position, final ViewHolder viewHolder) {
        viewHolder.gvImage.setVisibility(View.GONE);
        viewHolder.rlForwarding.setVisibility(View.VISIBLE);
        viewHolder.tvConten.setText(mList.get(position).getOpinion());
        fullText(viewHolder, position, mList.get(position).getOpinion());
        // Each pass overwrites the same two views, so only the last child_info entry stays
        // visible. An empty list leaves both views empty.
        viewHolder.tvForwardingName.setText("");
        viewHolder.tvForwardingContent.setText("");
        for (int j = 0; j < mList.get(position).getChild_info().size(); j++) {
            viewHolder.tvForwardingName.setText(mList.get(position).getChild_info().get(j).getNickname());
            viewHolder.tvForwardingContent.setText(mList.get(position).getChild_info().get(j).getContent());
        }

        viewHolder.rlForwarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fires onForwardingDetailsClick once, for the last child_info entry, the one shown.
                int last = mList.get(position).getChild_info().size() - 1;
                if (mSetOnCircleClick != null && last >= 0) {
                    mSetOnCircleClick.onForwardingDetailsClick(mList.get(position).getChild_info().get(last).getJid(),position);
                }
            }
        });
    }

    /**
     * Lays out a post's own content: the quoted block is hidden and the comma-separated imgs_thumb
     * and imgs fields become thumbnail and full-size address lists for the nine-cell grid.
     */
    private void showImage(int position, ViewHolder viewHolder) {
        viewHolder.gvImage.setVisibility(View.VISIBLE);
        viewHolder.rlForwarding.setVisibility(View.GONE);
        viewHolder.tvConten.setText(mList.get(position).getContent());
        fullText(viewHolder, position, mList.get(position).getContent());
        // The pattern is a regex class matching one comma. Java's split drops trailing empty
        // strings, but an empty field still yields one empty element, which the check below uses
        // to hide the grid. Example: "a.jpg,b.jpg" gives two thumbnails.
        String[] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");
        if (TextUtils.isEmpty(imagsThumb[0] + "")) {
            viewHolder.gvImage.setVisibility(View.GONE);
        } else {

            ArrayList<String> thumbList = new ArrayList<>();    //图片地址集合

            // Each file name gets the same upload path prefix to form a full address.
            for (String anImagsThumb : imagsThumb) {
                thumbList.add("http://images.example/uploads/cost/" + anImagsThumb);
            }

            final ArrayList<String> imageList = new ArrayList<>();    //图片地址集合

            // The full-size list is built on its own from imgs; a clicked index picks the matching
            // full image only when both fields list the images in the same order and count.
            String[] imgs = mList.get(position).getImgs().split("[,]");

            for (String anImgs : imgs) {
                imageList.add("http://images.example/uploads/cost/" + anImgs);
            }

            viewHolder.gvImage.setVisibility(View.VISIBLE);
            // A new GridLayoutAdapter is set on each bind, so a recycled grid shows only this
            // post's thumbnails.
            viewHolder.gvImage.setAdapter(new GridLayoutAdapter(mActivity, thumbList));
            // The handler's position parameter is the clicked cell index and shadows the row
            // position; onImageClick receives the full-size list with that index.
            viewHolder.gvImage.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    if (mSetOnCircleClick != null) {
                        mSetOnCircleClick.onImageClick(imageList, position);
                    }
                }
            });
        }
    }

    /**
     * Shows the link view only when the post's url is non-empty; a click hands the url string to
     * the listener instead of opening it here.
     */
    private void getUrl(final int position, ViewHolder viewHolder) {
        //Url链接
        if (TextUtils.isEmpty(mList.get(position).getUrl())) {
            viewHolder.tvUrl.setVisibility(View.GONE);
        } else {
            viewHolder.tvUrl.setVisibility(View.VISIBLE);
            viewHolder.tvUrl.setOnClickListener(new View.OnClickListener() {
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
     * Colours each counter and picks its left icon: grey with the plain icon when inactive, blue
     * with the highlighted icon otherwise. Like and dislike use the is_zan and is_fangan flags,
     * where 0 is inactive and any other value active; comment and forward use their count strings,
     * where only the exact string "0" is inactive, so null or "00" shows as active.
     */
    private void isLikeColumnStatus(int position, ViewHolder viewHolder) {
        //是否赞 更换图片
        if (mList.get(position).getIs_zan() == 0) {
            viewHolder.tvLike.setTextColor(Color.parseColor("#909090"));
            viewHolder.tvLike.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zs), null, null, null);
        } else {
            viewHolder.tvLike.setTextColor(Color.parseColor("#00b7ee"));
            viewHolder.tvLike.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zs1), null, null, null);
        }
        if (mList.get(position).getIs_fangan() == 0) {
            viewHolder.tvLinearDisgusted.setTextColor(Color.parseColor("#909090"));
            viewHolder.tvLinearDisgusted.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.fg), null, null, null);
        } else {
            viewHolder.tvLinearDisgusted.setTextColor(Color.parseColor("#00b7ee"));
            viewHolder.tvLinearDisgusted.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.fg1), null, null, null);
        }
        if (TextUtils.equals("0", mList.get(position).getPinglun())) {
            viewHolder.tvComment.setTextColor(Color.parseColor("#909090"));
            viewHolder.tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.pl), null, null, null);

        } else {
            viewHolder.tvComment.setTextColor(Color.parseColor("#00b7ee"));
            viewHolder.tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.pl1), null, null, null);

        }
        if (TextUtils.equals("0", mList.get(position).getZhuanfa())) {
            viewHolder.tvMeForwarding.setTextColor(Color.parseColor("#909090"));
            viewHolder.tvMeForwarding.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zf), null, null, null);
        } else {
            viewHolder.tvMeForwarding.setTextColor(Color.parseColor("#00b7ee"));
            viewHolder.tvMeForwarding.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zf1), null, null, null);
        }
    }

    /**
     * Hides the location when city is empty; otherwise joins city and address with middle dots, so
     * city X and address Y give " · X · Y", and an empty address still leaves the trailing
     * separator.
     */
    private void isLocation(int position, ViewHolder viewHolder) {
        //判断 位置展示状态 当位置信息为空的时候隐藏 否则 展示 并且赋值
        if (TextUtils.isEmpty(mList.get(position).getCity())) {
            viewHolder.tvLocation.setVisibility(View.GONE);
        } else {
            viewHolder.tvLocation.setVisibility(View.VISIBLE);
            viewHolder.tvLocation.setText(" · " + mList.get(position).getCity() + " · " + mList.get(position).getAddress());
        }
    }

    /**
     * Tag ids 1 to 12 map to fixed string resources; any other id, including 0 or a negative one,
     * shows the post's own tag text as received.
     */
    private void tagType(int position, ViewHolder viewHolder) {
        //标签
        switch (mList.get(position).getTag_id()) {
            case 1:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_waiyouxing));
                break;
            case 2:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_neizhujian));
                break;
            case 3:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_yougushi));
                break;
            case 4:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_dongshenghuo));
                break;
            case 5:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_huigongzuo));
                break;
            case 6:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_pinxingduan));
                break;
            case 7:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_sanguanzheng));
                break;
            case 8:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_laoyouji));
                break;
            case 9:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_youcaiyi));
                break;
            case 10:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_pinweijia));
                break;
            case 11:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_shangxuexi));
                break;
            case 12:
                viewHolder.tvTag.setText(mActivity.getString(R.string.jzx_buwanmei));
                break;
            default:
                viewHolder.tvTag.setText(mList.get(position).getTag());
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible through the constructor or onRefresh, reports no rows, so
        // onBindViewHolder is not called.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Non-static inner class; ButterKnife.bind fills its views in the constructor through the
     * binding class in the same package, so the fields must stay package-visible.
     */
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
        @BindView(R.id.tv_url)
        TextView tvUrl;
        @BindView(R.id.gv_image)
        NineGridView gvImage;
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

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must finish before onBindViewHolder touches any field; a view missing from
            // the row layout, or of the wrong type, makes this throw during onCreateViewHolder.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Callbacks for each clickable part of a row. Most receive the row position, so the caller
     * looks the post up in the same list the adapter holds; avatar and link clicks get the value
     * itself, and forwarding details get the quoted post's jid along with the row position.
     */
    public interface SetOnCircleClick {

        void onAvatarClick(String uid);

        void onDetailsClick(int position);

        void onLikeClick(int position);

        void onDisgusted(int position);

        void onComment(int position);

        void onMeForwarding(int position);

        void onFollow(int position);

        void onForwardingDetailsClick(String jid,int position);

        void onUrlClick(String url);

        /**
         * Here position is the clicked image's index within imageList, not the row position.
         */
        void onImageClick(ArrayList<String> imageList, int position);

    }
}
