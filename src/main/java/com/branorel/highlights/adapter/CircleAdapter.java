/*
 * Adapter for a list of circle posts. onBindViewHolder fills author, time, counts, tag and
 * location, then takes one of two branches. A forwarded post (zhuanfa_id above zero) shows its
 * opinion and the last forwarded entry; any other post shows its content and a nine-grid of
 * thumbnails. Both branches pass the text through fullText, which measures it once per jid and
 * keeps a collapsed or expanded state in mTextStateList so recycled rows show each post
 * consistently. Every tap is reported through the SetOnCircleClick set by setCircleClick, and
 * nothing is reported until one is set.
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

import com.bumptech.glide.Glide;
import com.branorel.R;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.common.utils.CommonUtils;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.view.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈列表适配器：点击交给SetOnCircleClick
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The four state values are only compared with each other and used as SparseArray values, so
     * their numbers carry no other meaning.
     */
    private static final int STATE_UNKNOW = -1;      //未知状态
    private static final int STATE_NOT_OVERFLOW = 5; //无溢出
    private static final int STATE_COLLAPSED = 6;    //收缩状态
    private static final int STATE_EXPANDED = 7;     //展开状态
    /**
     * Content longer than this many lines is collapsed behind the full-text label. For example, 8
     * lines show as 6 and 6 lines show in full.
     */
    private static final int MAX_LINE_COUNT = 6;     //最大显示行数

    private LayoutInflater mInflater;
    private List<HighlightsBean.Circle> mList;
    private Activity mActivity;
    /** 全文状态，按jid保存 */
    private SparseArray<Integer> mTextStateList = new SparseArray<>();
    private SetOnCircleClick mSetOnCircleClick;

    public CircleAdapter(Activity activity, List<HighlightsBean.Circle> list) {
        this.mActivity = activity;
        this.mList = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    public void setCircleClick(SetOnCircleClick setOnCircleClick) {
        this.mSetOnCircleClick = setOnCircleClick;
    }

    /** 刷新数据 */
    public void onRefresh(List<HighlightsBean.Circle> list) {
        // The list is replaced rather than copied, and notifyDataSetChanged rebinds every visible
        // row, which reapplies the stored text states.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.fragment_highlihts_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Each click listener below captures position from this bind and reads mList at click
        // time.
        final HighlightsBean.Circle circle = mList.get(position);
        //朋友圈不显示关注
        viewHolder.ivFollow.setVisibility(View.GONE);
        viewHolder.tvName.setText(circle.getNickname());
        viewHolder.tvTime.setText(CommonUtils.agoTime(mActivity, circle.getPub_time()));
        viewHolder.tvLike.setText(circle.getZan());
        viewHolder.tvLinearDisgusted.setText(circle.getFangan());
        viewHolder.tvComment.setText(circle.getPinglun());
        viewHolder.tvMeForwarding.setText(circle.getZhuanfa());
        viewHolder.tvTitle.setText(circle.getTitle());
        Glide.with(mActivity).load("http://images.example/uploads/avatar/" + circle.getAvatar()).asBitmap().into(viewHolder.ivAvatar);
        //位置
        if (TextUtils.isEmpty(circle.getCity())) {
            viewHolder.tvLocation.setVisibility(View.GONE);
        } else {
            viewHolder.tvLocation.setVisibility(View.VISIBLE);
            // The address is shown only when the city is non-empty, and the two are joined with
            // dot separators.
            viewHolder.tvLocation.setText(" · " + circle.getCity() + " · " + circle.getAddress());
        }
        viewHolder.tvTag.setText(tagText(circle));
        isLikeColumnStatus(circle, viewHolder);
        //链接
        if (TextUtils.isEmpty(circle.getUrl())) {
            // The url listener is set only in the visible branch; a hidden view cannot be tapped,
            // so an old listener left on a recycled holder does no harm.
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
        //转发的显示原文，否则显示图片
        if (circle.getZhuanfa_id() > 0) {
            showForwarding(position, viewHolder);
        } else {
            showImage(position, viewHolder);
        }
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
                    mSetOnCircleClick.onForwarding(position);
                }
            }
        });
    }

    /** 内容与全文/收起 */
    private void fullText(final ViewHolder viewHolder, final int position, String content) {
        // The jid must be a numeric string because Integer.parseInt is applied to it; it is the
        // key for the saved text state.
        final int jid = Integer.parseInt(mList.get(position).getJid());
        int state = mTextStateList.get(jid, STATE_UNKNOW);
        switch (state) {
            // The first bind of a post cannot know its line count yet. The text is therefore laid
            // out with no line limit, and the decision waits for the pre-draw pass, which runs
            // after the setText below has taken effect.
            case STATE_UNKNOW:
                viewHolder.tvFullText.setVisibility(View.GONE);
                viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                viewHolder.tvConten.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the measurement runs once per bind
                        // rather than on every frame.
                        viewHolder.tvConten.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The strict greater-than means text of exactly MAX_LINE_COUNT lines is
                        // stored as not overflowing and never shows the label.
                        if (viewHolder.tvConten.getLineCount() > MAX_LINE_COUNT) {
                            viewHolder.tvFullText.setVisibility(View.VISIBLE);
                            viewHolder.tvConten.setMaxLines(MAX_LINE_COUNT);
                            viewHolder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                            mTextStateList.put(jid, STATE_COLLAPSED);
                        } else {
                            viewHolder.tvFullText.setVisibility(View.GONE);
                            mTextStateList.put(jid, STATE_NOT_OVERFLOW);
                        }
                        // Returning true lets the current frame draw with the newly chosen line
                        // limit.
                        return true;
                    }
                });
                break;
            // The three known states reapply their stored limit and label directly, with no
            // measuring.
            case STATE_NOT_OVERFLOW:
                viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                viewHolder.tvFullText.setVisibility(View.GONE);
                break;
            case STATE_COLLAPSED:
                viewHolder.tvConten.setMaxLines(MAX_LINE_COUNT);
                viewHolder.tvFullText.setVisibility(View.VISIBLE);
                viewHolder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                break;
            case STATE_EXPANDED:
                viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                viewHolder.tvFullText.setVisibility(View.VISIBLE);
                viewHolder.tvFullText.setText(mActivity.getString(R.string.shouqi));
                break;
        }
        // A null content shows as empty text, and surrounding whitespace is trimmed before it is
        // measured.
        viewHolder.tvConten.setText(content == null ? "" : content.trim());
        viewHolder.tvFullText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at click time, so a tap only toggles between collapsed and
                // expanded. A post that is still unmeasured or does not overflow ignores the tap.
                int state = mTextStateList.get(jid, STATE_UNKNOW);
                if (state == STATE_COLLAPSED) {
                    viewHolder.tvConten.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.tvFullText.setText(mActivity.getString(R.string.shouqi));
                    mTextStateList.put(jid, STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    viewHolder.tvConten.setMaxLines(MAX_LINE_COUNT);
                    viewHolder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                    mTextStateList.put(jid, STATE_COLLAPSED);
                }
            }
        });
    }

    /** 转发：显示看法和原文 */
    private void showForwarding(final int position, ViewHolder viewHolder) {
        // The image grid and the forwarded block are mutually exclusive; each branch hides the
        // other so a recycled holder does not show both.
        viewHolder.gvImage.setVisibility(View.GONE);
        viewHolder.rlForwarding.setVisibility(View.VISIBLE);
        fullText(viewHolder, position, mList.get(position).getOpinion());
        List<HighlightsBean.Circle.ChildInfo> childInfo = mList.get(position).getChild_info();
        if (childInfo != null && childInfo.size() > 0) {
            // The last element of child_info supplies the name and content shown, and an empty or
            // null list blanks both fields.
            viewHolder.tvForwardingName.setText(childInfo.get(childInfo.size() - 1).getNickname());
            viewHolder.tvForwardingContent.setText(childInfo.get(childInfo.size() - 1).getContent());
        } else {
            viewHolder.tvForwardingName.setText("");
            viewHolder.tvForwardingContent.setText("");
        }
        viewHolder.rlForwarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again at click time, and nothing is reported when it is empty,
                // so the callback always gets a jid from the last element.
                List<HighlightsBean.Circle.ChildInfo> info = mList.get(position).getChild_info();
                if (mSetOnCircleClick != null && info != null && info.size() > 0) {
                    mSetOnCircleClick.onForwardingDetailsClick(info.get(info.size() - 1).getJid(), position);
                }
            }
        });
    }

    /** 原创：显示内容和九宫格图片 */
    private void showImage(int position, ViewHolder viewHolder) {
        viewHolder.rlForwarding.setVisibility(View.GONE);
        fullText(viewHolder, position, mList.get(position).getContent());
        String thumbs = mList.get(position).getImgs_thumb();
        // An empty thumbnail string hides the grid and stops here, so the full image string is not
        // read for such posts.
        if (TextUtils.isEmpty(thumbs)) {
            viewHolder.gvImage.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> thumbList = new ArrayList<>();
        // The regex "[,]" is a one-character class, so this is a plain comma split. For example,
        // "a.jpg,b.jpg" gives two prefixed urls.
        for (String thumb : thumbs.split("[,]")) {
            thumbList.add("http://images.example/uploads/cost/" + thumb);
        }
        // The grid displays the thumbnails, but a tap passes this list of full images with the
        // tapped index i, so the two strings are expected to list images in the same order.
        final ArrayList<String> imageList = new ArrayList<>();
        for (String img : mList.get(position).getImgs().split("[,]")) {
            imageList.add("http://images.example/uploads/cost/" + img);
        }
        viewHolder.gvImage.setVisibility(View.VISIBLE);
        viewHolder.gvImage.setAdapter(new GridLayoutAdapter(mActivity, thumbList));
        viewHolder.gvImage.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int i) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onImageClick(imageList, i);
                }
            }
        });
    }

    /** 赞、反感、评论、转发的颜色和图标 */
    private void isLikeColumnStatus(HighlightsBean.Circle circle, ViewHolder viewHolder) {
        // Likes and dislikes are on when the flag is non-zero. Comments and forwards are on
        // whenever their count string is anything other than exactly "0", which also makes a null
        // or empty count count as on.
        setColumn(viewHolder.tvLike, circle.getIs_zan() != 0, R.mipmap.zs, R.mipmap.zs1);
        setColumn(viewHolder.tvLinearDisgusted, circle.getIs_fangan() != 0, R.mipmap.fg, R.mipmap.fg1);
        setColumn(viewHolder.tvComment, !TextUtils.equals("0", circle.getPinglun()), R.mipmap.pl, R.mipmap.pl1);
        setColumn(viewHolder.tvMeForwarding, !TextUtils.equals("0", circle.getZhuanfa()), R.mipmap.zf, R.mipmap.zf1);
    }

    private void setColumn(TextView textView, boolean on, int offIcon, int onIcon) {
        // On means the highlight colour and the on icon; off means grey and the off icon.
        textView.setTextColor(Color.parseColor(on ? "#00b7ee" : "#909090"));
        // setCompoundDrawables uses each drawable's existing bounds, so the drawable returned here
        // must already have bounds set to be visible.
        textView.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, on ? onIcon : offIcon), null, null, null);
    }

    /** 标签文字 */
    private String tagText(HighlightsBean.Circle circle) {
        // Tag ids 1 to 12 map to fixed string resources; any other id falls back to the tag text
        // carried by the post itself.
        switch (circle.getTag_id()) {
            case 1:
                return mActivity.getString(R.string.jzx_waiyouxing);
            case 2:
                return mActivity.getString(R.string.jzx_neizhujian);
            case 3:
                return mActivity.getString(R.string.jzx_yougushi);
            case 4:
                return mActivity.getString(R.string.jzx_dongshenghuo);
            case 5:
                return mActivity.getString(R.string.jzx_huigongzuo);
            case 6:
                return mActivity.getString(R.string.jzx_pinxingduan);
            case 7:
                return mActivity.getString(R.string.jzx_sanguanzheng);
            case 8:
                return mActivity.getString(R.string.jzx_laoyouji);
            case 9:
                return mActivity.getString(R.string.jzx_youcaiyi);
            case 10:
                return mActivity.getString(R.string.jzx_pinweijia);
            case 11:
                return mActivity.getString(R.string.jzx_shangxuexi);
            case 12:
                return mActivity.getString(R.string.jzx_buwanmei);
            default:
                return circle.getTag();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter may be built before the data arrives.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Finds every child view once when the holder is created, so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvLocation;
        TextView tvTag;
        TextView tvTitle;
        ImageView ivFollow;
        TextView tvConten;
        TextView tvFullText;
        TextView tvUrl;
        NineGridView gvImage;
        TextView tvForwardingName;
        TextView tvForwardingContent;
        RelativeLayout rlForwarding;
        TextView tvLike;
        LinearLayout linearLike;
        TextView tvLinearDisgusted;
        LinearLayout linearDisgusted;
        TextView tvComment;
        LinearLayout linearComment;
        TextView tvMeForwarding;
        LinearLayout linearMeForwarding;
        RelativeLayout relativeDetails;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            tvConten = (TextView) itemView.findViewById(R.id.tv_conten);
            tvFullText = (TextView) itemView.findViewById(R.id.tv_full_text);
            tvUrl = (TextView) itemView.findViewById(R.id.tv_url);
            gvImage = (NineGridView) itemView.findViewById(R.id.gv_image);
            tvForwardingName = (TextView) itemView.findViewById(R.id.tv_forwarding_name);
            tvForwardingContent = (TextView) itemView.findViewById(R.id.tv_forwarding_content);
            rlForwarding = (RelativeLayout) itemView.findViewById(R.id.rl_forwarding);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            linearLike = (LinearLayout) itemView.findViewById(R.id.linear_like);
            tvLinearDisgusted = (TextView) itemView.findViewById(R.id.tv_linear_disgusted);
            linearDisgusted = (LinearLayout) itemView.findViewById(R.id.linear_disgusted);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            linearComment = (LinearLayout) itemView.findViewById(R.id.linear_comment);
            tvMeForwarding = (TextView) itemView.findViewById(R.id.tv_me_forwarding);
            linearMeForwarding = (LinearLayout) itemView.findViewById(R.id.linear_me_forwarding);
            relativeDetails = (RelativeLayout) itemView.findViewById(R.id.relative_details);
        }
    }

    /** 列表点击 */
    public interface SetOnCircleClick {

        void onDetailsClick(int position);

        void onUrlClick(String url);

        void onAvatarClick(String uid);

        /**
         * Receives the jid of the last forwarded entry together with the row position.
         */
        void onForwardingDetailsClick(String jid, int position);

        void onImageClick(ArrayList<String> imageList, int position);

        void onLikeClick(int position);

        void onDisgusted(int position);

        void onComment(int position);

        void onForwarding(int position);
    }
}
