/*
 * Feeds a RecyclerView with post cards built from a list of HighlightsBean.Circle entries.
 * onBindViewHolder fills the plain text fields and then hands the holder to helpers that set
 * location, tag label, like-bar colors and icons, and link visibility. Each card shows either a
 * forwarded-post block or an image grid, depending on getZhuanfa_id. Both paths pass the text
 * through fullText, which collapses long content and stores each post's collapsed or expanded
 * state in mTextStateList, keyed by the post's numeric jid. Because that map outlives individual
 * holders, a recycled view restores the right state. Taps on the details area reach an optional
 * SetOnCircleClick set through setCircleClick.
 */
package com.branorel.account.adapter;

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

public class AccountHighlightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, used by reference; may be null, in which case getItemCount reports zero and
     * nothing is bound.
     */
    private List<HighlightsBean.Circle> mList;
    private Activity mActivity;
    private LayoutInflater mInflater;//加载布局
    /**
     * Line limit for collapsed text. A measured count above this value switches a post to
     * STATE_COLLAPSED.
     */
    private final int MAX_LINE_COUNT = 6;//最大显示行数
    /**
     * Returned by mTextStateList lookups when a post has never been measured, which tells fullText
     * to measure it on the next pre-draw.
     */
    private final int STATE_UNKNOW = -1;//未知状态
    private final int STATE_NOT_OVERFLOW = 5;//文本行数小于 mMaxLinecount
    private final int STATE_COLLAPSED = 6;//文本收起状态
    private final int STATE_EXPANDED = 7;//文本展开状态
    /**
     * Keyed by Integer.parseInt of each post's jid, not by adapter position, so a post's state
     * survives refreshes that move it. Values are the STATE_* constants above.
     */
    private SparseArray<Integer> mTextStateList;//保存文本状态

    /**
     * Replaces any earlier listener; passing null silences detail taps because the click handler
     * checks for null.
     */
    public void setCircleClick(SetOnCircleClick setOnCircleClick) {
        mSetOnCircleClick = setOnCircleClick;

    }

    /**
     * Optional receiver of detail taps; it stays null until setCircleClick is called.
     */
    private SetOnCircleClick mSetOnCircleClick;

    public interface SetOnCircleClick {
        void onDetailsClick(int position);
    }

    /**
     * mInflater is created from the activity once here and reused for every item layout.
     */
    public AccountHighlightsAdapter(Activity activity, List<HighlightsBean.Circle> list) {
        mList = list;
        mActivity = activity;

        mTextStateList = new SparseArray<>();
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps in the new list without copying it and rebinds every row. mTextStateList is kept, so a
     * post whose jid reappears keeps its collapsed or expanded state.
     */
    public void onRefresh(List<HighlightsBean.Circle> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the item itself; parent is passed
        // only so the root's layout params are resolved.
        return new ViewHolder(mInflater.inflate(R.layout.fragment_highlihts_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only ever returns this ViewHolder, so the cast holds for every view
        // type.
        ViewHolder holder=(ViewHolder)viewHolder;
        // Made final so the click listener below can capture it; it is the position at bind time.
        final int position = i;
        holder.tvName.setText(mList.get(position).getNickname());//昵称
        holder.tvTime.setText(CommonUtils.agoTime(mActivity,mList.get(position).getPub_time()));//时间
        holder.tvLike.setText(mList.get(position).getZan());//点赞
        holder.tvLinearDisgusted.setText(mList.get(position).getFangan());//反感
        holder.tvComment.setText(mList.get(position).getPinglun());//评论
        holder.tvMeForwarding.setText(mList.get(position).getZhuanfa());//转发
        holder.tvTitle.setText(mList.get(position).getTitle());//简介
        // This content text is overwritten further down by showForwarding or showImage, which each
        // set their own text through fullText.
        holder.tvConten.setText(mList.get(position).getContent());//文章
        // Avatar is fetched from a fixed base path plus the post's avatar file name and decoded as
        // a bitmap into the round-independent ImageView.
        Glide.with(mActivity)
                .load("http://media.example/uploads/avatar/" + mList.get(position).getAvatar())
                .asBitmap()
                .into(holder.ivAvatar);
        isLocation(position, holder);//定位
        tagType(position, holder);
        isLikeColumnStatus(position, holder);//点赞栏状态
        getUrl(position, holder);//判断链接
        // A positive forwarded id selects the forwarded-post layout; zero or negative shows the
        // post's own images.
        if (mList.get(position).getZhuanfa_id() > 0) {//显示转发数据
            showForwarding(position, holder);
        } else {
            showImage(position, holder);//显示图片情况
        }

        // A fresh listener is set on every bind, replacing the one a recycled holder carried, so
        // the reported position matches this bind.
        holder.relativeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSetOnCircleClick != null) {
                    mSetOnCircleClick.onDetailsClick(position);
                }
            }
        });

    }

    /***
     * 展开
     * @param holder
     */
    private void fullText(final ViewHolder holder, final int i, String content) {
        // Copied into a final local so the anonymous listeners below can read it.
        final int position = i;
        // Integer.parseInt throws NumberFormatException if a jid is not a decimal integer string,
        // which would abort the bind.
        int state = mTextStateList.get(
                Integer.parseInt(mList.get(position).getJid()), STATE_UNKNOW);
        // First display of this post: its line count is unknown until the TextView has been laid
        // out, so measuring waits for the pre-draw callback.
        if (state == STATE_UNKNOW) {
            // The pre-draw callback runs after layout, when getLineCount is valid. It removes
            // itself at once so it fires only for this one frame.
            holder.tvConten.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.tvConten.getViewTreeObserver().removeOnPreDrawListener(this);


                            // Example: 9 measured lines exceed 6, so the view is cut to 6 lines,
                            // the toggle shows the R.string.quanwen text and the state becomes
                            // STATE_COLLAPSED.
                            if (holder.tvConten.getLineCount() > MAX_LINE_COUNT) {
                                holder.tvFullText.setVisibility(View.VISIBLE);
                                holder.tvConten.setMaxLines(MAX_LINE_COUNT);
                               //全文
                                holder.tvFullText.setText(mActivity.getString(R.string.quanwen));
                                mTextStateList.put(
                                    Integer.parseInt(mList.get(position).getJid()), STATE_COLLAPSED);
                            } else {
                                holder.tvFullText.setVisibility(View.GONE);
                                holder.tvConten.setMaxLines(Integer.MAX_VALUE);
                                mTextStateList.put(
                                        Integer.parseInt(mList.get(position).getJid()), STATE_NOT_OVERFLOW);
                            }
                            // Returning true lets the pending draw go ahead with the line limit
                            // just applied.
                            return true;
                        }
                    });

            // The limit is lifted before setting the text, because a recycled view may still be
            // capped at 6 lines, which would make the measurement undercount.
            holder.tvConten.setMaxLines(Integer.MAX_VALUE);
            holder.tvConten.setText(content.trim());
        } else {
            // Known state: the stored result is applied directly without measuring again.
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
        // Reads the stored state at click time, so it reflects earlier toggles. Only COLLAPSED and
        // EXPANDED flip; NOT_OVERFLOW and UNKNOW leave the view unchanged.
        holder.tvFullText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int state = mTextStateList.get(
                        Integer.parseInt(mList.get(position).getJid()), STATE_UNKNOW);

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

    /***
     * 显示转发
     * @param position 当前位置
     * @param holder
     */
    private void showForwarding(int position, final ViewHolder holder) {
        // Forwarded posts hide the image grid and show the forwarded block instead, which
        // showImage reverses for recycled holders.
        holder.gvImage.setVisibility(View.GONE);
        holder.rlForwarding.setVisibility(View.VISIBLE);
        // The forwarded card shows the poster's opinion rather than the article content, and
        // fullText then applies the collapse logic to that opinion.
        holder.tvConten.setText(mList.get(position).getOpinion());//观点
        fullText(holder, position, mList.get(position).getOpinion());
        // Each pass overwrites the same two views, so only the last child_info entry stays
        // visible. An empty list leaves both views empty.
        holder.tvForwardingName.setText("");
        holder.tvForwardingContent.setText("");
        for (int j = 0; j < mList.get(position).getChild_info().size(); j++) {
            holder.tvForwardingName.setText(mList.get(position).getChild_info().get(j).getNickname());
            holder.tvForwardingContent.setText(mList.get(position).getChild_info().get(j).getContent());
        }
    }

    /***
     * 显示配图数据
     * @param position 当前位置
     * @param holder
     */
    private void showImage(int position, final ViewHolder holder) {
        // Undoes a possible forwarded layout left on a recycled holder.
        holder.gvImage.setVisibility(View.VISIBLE);
        holder.rlForwarding.setVisibility(View.GONE);
        holder.tvConten.setText(mList.get(position).getContent());
        fullText(holder, position, mList.get(position).getContent());
        // The regex [,] splits on single commas: "a.jpg,b.jpg" gives two names. An empty string
        // yields one empty element, which the check below treats as having no images.
        String[] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");

        // Only the first element is tested, so a string with a leading comma such as ",b.jpg" also
        // hides the grid.
        if (TextUtils.isEmpty(new StringBuffer().append(imagsThumb[0]))) {
            holder.gvImage.setVisibility(View.GONE);

        } else {
            // Each thumbnail name is prefixed with the same fixed upload path to form a full URL.
            ArrayList<String> thumbList = new ArrayList<String>();
            for (String s : imagsThumb) {
                thumbList.add("http://media.example/uploads/cost/" + s);
            }

            ArrayList<String> imageList = new ArrayList<String>();
            String[] imags = mList.get(position).getImgs().split("[,]");
            for (String s : imags) {
                imageList.add("http://media.example/uploads/cost/" + s);
            }
            holder.gvImage.setVisibility(View.VISIBLE);
            // A new GridLayoutAdapter is built on every bind, and it receives only the thumbnail
            // URLs.
            holder.gvImage.setAdapter(new GridLayoutAdapter(mActivity, thumbList));
        }


    }

    /***
     * 判断链接
     * @param position 当前位置
     * @param holder
     */
    private void getUrl(int position, ViewHolder holder) {
        // Only visibility changes here; tvUrl's text is not set by this method.
        if (TextUtils.isEmpty(mList.get(position).getUrl())) {
            holder.tvUrl.setVisibility(View.GONE);
        } else {
            holder.tvUrl.setVisibility(View.VISIBLE);
        }


    }

    /***
     * 点赞栏状态
     * @param position 当前位置
     * @param holder
     */
    private void isLikeColumnStatus(int position, ViewHolder holder) {
        // An is_zan of 0 gives the plain color and the unselected icon; any other value gives the
        // highlighted pair. setCompoundDrawables uses each drawable's existing bounds, so the
        // drawable returned must already have them set.
        if (mList.get(position).getIs_zan() == 0) {
            holder.tvLike.setTextColor(Color.parseColor("#909090"));
            holder.tvLike.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zs), null, null, null);
        } else {
            holder.tvLike.setTextColor(Color.parseColor("#00b7ee"));
            holder.tvLike.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zs1), null, null, null);
        }

        if (mList.get(position).getIs_fangan() == 0) {
            holder.tvLinearDisgusted.setTextColor(Color.parseColor("#909090"));
            holder.tvLinearDisgusted.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.fg), null, null, null);
        } else {
            holder.tvLinearDisgusted.setTextColor(Color.parseColor("#00b7ee"));
            holder.tvLinearDisgusted.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.fg1), null, null, null);
        }

        // The comment count is compared as a string: "0" is plain, while "3" or a null value does
        // not equal "0" and is shown highlighted.
        if (TextUtils.equals("0", mList.get(position).getPinglun())) {
            holder.tvComment.setTextColor(Color.parseColor("#909090"));
            holder.tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.pl), null, null, null);
        } else {
            holder.tvComment.setTextColor(Color.parseColor("#00b7ee"));
            holder.tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.pl1), null, null, null);

        }
        if (TextUtils.equals("0", mList.get(position).getZhuanfa())) {
            holder.tvMeForwarding.setTextColor(Color.parseColor("#909090"));
            holder.tvMeForwarding.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zf), null, null, null);

        } else {
            holder.tvMeForwarding.setTextColor(Color.parseColor("#00b7ee"));
            holder.tvMeForwarding.setCompoundDrawables(CommonUtils.getDrawablelLeft(mActivity, R.mipmap.zf1), null, null, null);

        }
    }

    /***
     * 是否定位
     * @param position 当前位置
     * @param holder   控件
     */
    private void isLocation(int position, ViewHolder holder) {
        // Null or empty city hides the row. Only the city is checked, and the address is appended
        // as returned, e.g. " · X · Y".
        if (TextUtils.isEmpty(mList.get(position).getCity())) {
            holder.tvLocation.setVisibility(View.GONE);
        } else {
            holder.tvLocation.setVisibility(View.VISIBLE);
            holder.tvLocation.setText(" · " + mList.get(position).getCity() + " · " + mList.get(position).getAddress());
        }
    }

    /***
     * 标签类型
     * @param position
     * @param holder
     */
    private void tagType(int position, ViewHolder holder) {
        // Tag ids 1 through 12 map to fixed string resources; any other id falls back to the tag
        // text carried by the post.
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
        // A null list counts as empty rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Fields are package-private because the generated binding class assigns them directly.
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

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the generated binding class; the returned
            // Unbinder is not kept, so unbind is never called for these holders.
            ButterKnife.bind(this, view);
        }
    }
}
