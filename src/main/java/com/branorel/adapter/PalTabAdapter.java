/*
 * Binds a list of posts to recycled rows: each row shows the author, a category label, a relative
 * time, reaction counters, an optional location and link, and either an image grid for an original
 * post or a quoted block for a forwarded one. getView fills a cached ViewHodler and then calls the
 * private helpers that set icons, colors and click handlers for that position. The praise and
 * boring actions open a choice dialog, post the choice asynchronously, and on success update the
 * row's item in mList and refresh the list. Per-position collapse state for long text lives in
 * mTextStateList and is cleared when refreshPal swaps in a new list.
 */
package com.branorel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.WebViewUrl;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.activity.HighlightsForwardingActivity;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.utils.AgoTimeFomat;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;
import com.branorel.view.NineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @function: 同事圈列表适配器
 */

public class PalTabAdapter extends BaseAdapter {

    /**
     * Number of lines a collapsed body is cut to; showAll applies it through setMaxLines.
     */
    private final int MAX_LINE_COUNT = 6;//最大显示行数
    /**
     * Marker returned by mTextStateList.get for a position that has not been measured yet, which
     * makes showAll measure the text first.
     */
    private final int STATE_UNKNOW = -1; //未知状态
    /**
     * Stored once the text has been measured at LINE_COUNT lines or fewer, so no toggle is shown.
     */
    private final int STATE_NOT_OVERFLOW = 5;//没有超过最大显示行数
    /**
     * Stored while the text is cut to MAX_LINE_COUNT lines and the toggle offers the full text.
     */
    private final int STATE_COLLAPSED = 6; //折叠状态
    /**
     * Stored while the full text is shown and the toggle offers to collapse it again.
     */
    private final int STATE_EXPANDED = 7; //扩充状态
    private AnimationDrawable mAnimationDrawable;
    /**
     * Shared by the choice dialogs and the success animation dialogs; each open replaces it, and
     * the delayed cancel reads the field when it runs, not when it was posted.
     */
    private AlertDialog dialog;
    private List<HighlightsBean.Circle> mList;
    /**
     * Options of the dialog opened last; reassigned each time a praise or boring dialog opens.
     */
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Collapse state per list position, using the STATE_ constants; keys are positions, not post
     * ids, so entries stay valid only while mList keeps the same order.
     */
    private SparseArray<Integer> mTextStateList;
    private boolean flag;

    /**
     * Line-count threshold: body text longer than this gets collapsed.
     */
    private static final int LINE_COUNT = 6;

    /**
     * Keeps the caller's list reference rather than copying it, so later changes made through
     * setZan, setFangan and the is_ setters alter that same list.
     */
    public PalTabAdapter(Activity context, List<HighlightsBean.Circle> list) {

        this.mContext = context;
        this.mList = list;
        mTextStateList = new SparseArray<Integer>();
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clearing the states is required because each key is a position, and after a swap that
     * position may hold a different post; every row then measures its text again on the next bind.
     */
    public void refreshPal(List<HighlightsBean.Circle> list) {
        this.mList = list;
        mTextStateList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a post across refreshPal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: lookups run once per inflated view, and recycled views reuse
        // the cached references stored in the tag.
        final ViewHodler hodler;
        if (convertView == null) {
            // Inflated without a parent, so the ListView gives it layout parameters when it
            // attaches the row.
            convertView = mInflater.inflate(R.layout.jzx_viewpager_item, null, false);
            hodler = new ViewHodler();
            hodler.mLeftTitle = (TextView) convertView.findViewById(R.id.tv_jzx_left_title);
            hodler.mRightTitle = (TextView) convertView.findViewById(R.id.tv_jzx_right_title);
            hodler.mIcon = (ImageView) convertView.findViewById(R.id.iv_jzx_icon);
            hodler.mName = (TextView) convertView.findViewById(R.id.tv_jzx_name);
            hodler.mConten = (TextView) convertView.findViewById(R.id.tv_jzx_conten);
            hodler.mTime = (TextView) convertView.findViewById(R.id.tv_jzx_date);
            hodler.mGridView = (NineGridView) convertView.findViewById(R.id.gv_jzx_picture);
            hodler.mPraise = (TextView) convertView.findViewById(R.id.tv_jzx_zs_amount);
            hodler.mBoring = (TextView) convertView.findViewById(R.id.tv_jzx_fg_amount);
            hodler.mComment = (TextView) convertView.findViewById(R.id.tv_jzx_pl_amount);
            hodler.mSend = (TextView) convertView.findViewById(R.id.tv_jzx_zf_amount);
            hodler.mPraiseText = (TextView) convertView.findViewById(R.id.tv_jzx_zan);
            hodler.mBoringText = (TextView) convertView.findViewById(R.id.tv_jzx_fangan);
            hodler.mCommentText = (TextView) convertView.findViewById(R.id.tv_jzx_pinglun);
            hodler.mSendText = (TextView) convertView.findViewById(R.id.tv_jzx_zhuanfa);
            hodler.mShowAll = (TextView) convertView.findViewById(R.id.tv_jzx_quanwen);
            hodler.mPraiseIcon = (ImageView) convertView.findViewById(R.id.iv_jzx_zan);
            hodler.mBoringIcon = (ImageView) convertView.findViewById(R.id.iv_jzx_fangan);
            hodler.mCommentIcon = (ImageView) convertView.findViewById(R.id.iv_jzx_pinglun);
            hodler.mSendIcon = (ImageView) convertView.findViewById(R.id.iv_jzx_zhuanfa);
            hodler.mPraiseLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_jzx_dianzan);
            hodler.mBoringLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_jzx_fangan);
            hodler.mCommentLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_jzx_pinglun);
            hodler.mSendLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_jzx_zhuanfa);
            hodler.mSanDetailsName = (TextView) convertView.findViewById(R.id.tv_jzx_zhuanfa_name);
            hodler.mSanDetailsContent = (TextView) convertView.findViewById(R.id.tv_jzx_zhuanfa_content);
            hodler.mSanDetailsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_jzx_zhuanfa);
            hodler.mUrl = (TextView) convertView.findViewById(R.id.tv_jzx_wangzhi);
            hodler.mLcoation = (TextView) convertView.findViewById(R.id.tv_jzx_location);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        //评论适配
        if ("0".equals(mList.get(position).getPinglun())) {
            hodler.mComment.setTextColor(Color.parseColor("#909090"));
            hodler.mCommentText.setTextColor(Color.parseColor("#909090"));
            hodler.mCommentIcon.setImageResource(R.mipmap.pl);
        } else {
            hodler.mComment.setTextColor(Color.parseColor("#00b7ee"));
            hodler.mCommentText.setTextColor(Color.parseColor("#00b7ee"));
            hodler.mCommentIcon.setImageResource(R.mipmap.pl1);
        }
        //转发适配
        if ("0".equals(mList.get(position).getZhuanfa())) {
            hodler.mSendText.setTextColor(Color.parseColor("#909090"));
            hodler.mSend.setTextColor(Color.parseColor("#909090"));
            hodler.mSendIcon.setImageResource(R.mipmap.zf);
        } else {
            hodler.mSendText.setTextColor(Color.parseColor("#00b7ee"));
            hodler.mSend.setTextColor(Color.parseColor("#00b7ee"));
            hodler.mSendIcon.setImageResource(R.mipmap.zf1);
        }
        //文章分类适配
        hodler.mLeftTitle.setText(mList.get(position).getTitle());
        // Tag ids "1" to "12" map to fixed string resources; any other id, or null, falls back to
        // the tag text the server sent.
        if ("1".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_waiyouxing));
        } else if ("2".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_neizhujian));
        } else if ("3".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_yougushi));
        } else if ("4".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_dongshenghuo));
        } else if ("5".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_huigongzuo));
        } else if ("6".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_pinxingduan));
        } else if ("7".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_sanguanzheng));
        } else if ("8".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_laoyouji));
        } else if ("9".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_youcaiyi));
        } else if ("10".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_pinweijia));
        } else if ("11".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_shangxuexi));
        } else if ("12".equals(mList.get(position).getTag_id())) {
            hodler.mRightTitle.setText(mContext.getString(R.string.jzx_buwanmei));
        } else {

            hodler.mRightTitle.setText(mList.get(position).getTag());

        }
        hodler.mName.setText(mList.get(position).getNickname());

        //获取时间//处理Time适配
        AgoTimeFomat timeFomat = new AgoTimeFomat(mContext);
        // Turns the publish time into a relative text built from the activity's resources.
        String s = timeFomat.agoTime(mList.get(position).getPub_time());

        hodler.mTime.setText(s);
        hodler.mPraise.setText(mList.get(position).getZan());
        hodler.mBoring.setText(mList.get(position).getFangan());
        hodler.mComment.setText(mList.get(position).getPinglun());
        hodler.mSend.setText(mList.get(position).getZhuanfa());

        // With no city the location line is hidden; otherwise it reads " · city · address", and
        // the address is appended even when it is empty.
        if (TextUtils.isEmpty(mList.get(position).getCity())) {
            hodler.mLcoation.setVisibility(View.GONE);
        } else {
            hodler.mLcoation.setVisibility(View.VISIBLE);
            hodler.mLcoation.setText(" · " + mList.get(position).getCity() + " · " + mList.get(position).getAddress());
        }
        //请求网络适配头像
        Glide.with(mContext).load("http://api.example/uploads/avatar/" + mList.get(position).getAvatar()).into(hodler.mIcon);
        //打开人脉账户
        account(position, hodler);
        // A positive getZhuanfa_id marks a forwarded post: the body shows the forwarder's opinion
        // and the quoted block shows the forwarded entry, and the image grid is hidden.
        if (mList.get(position).getZhuanfa_id() > 0) {
            hodler.mGridView.setVisibility(View.GONE);
            hodler.mSanDetailsRelativeLayout.setVisibility(View.VISIBLE);
            hodler.mConten.setText(mList.get(position).getOpinion());

            showAll(position, hodler, mList.get(position).getOpinion());
            for (int i = 0; i < mList.get(position).getChild_info().size(); i++) {
                hodler.mSanDetailsName.setText(mList.get(position).getChild_info().get(i).getNickname());
                hodler.mSanDetailsContent.setText(mList.get(position).getChild_info().get(i).getContent());
            }

            // The listener captures position, so it must be rebound on every bind, which happens
            // here whenever this branch runs; the Bundle carries the jid under "jid".
            hodler.mSanDetailsRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();

                    for (int i = 0; i < mList.get(position).getChild_info().size(); i++) {

                        bundle.putString("jid", mList.get(position).getChild_info().get(i).getJid());
                    }

                    mContext.startActivity(new Intent(mContext, HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));

                }
            });
        } else {
            // Original post: the grid comes back, the quoted block is hidden, and the body shows
            // getContent.
            hodler.mGridView.setVisibility(View.VISIBLE);
            hodler.mSanDetailsRelativeLayout.setVisibility(View.GONE);
            hodler.mConten.setText(mList.get(position).getContent());
            //从sever获取图片
            showImage(position, hodler);
            //全文展开收起
            showAll(position, hodler, mList.get(position).getContent());

        }
        // 添加超链接
        if (TextUtils.isEmpty(mList.get(position).getUrl())) {
            hodler.mUrl.setVisibility(View.GONE);
        } else {
            hodler.mUrl.setVisibility(View.VISIBLE);
            hodler.mUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = mList.get(position).getUrl();
                    Intent intent = new Intent(mContext, WebViewUrl.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            });
        }
        //判断此帖子是否点赞
        praiseState(position, hodler);
        //判断此帖子是否反感
        boringState(position, hodler);
        //先清除复用视图上的点赞/反感操作
        hodler.mPraiseLinearLayout.setOnClickListener(null);
        hodler.mBoringLinearLayout.setOnClickListener(null);

        //此帖子未点赞可进行用户点赞操作
        if (mList.get(position).getIs_zan() == 0 && mList.get(position).getIs_fangan() == 0) {
            hodler.mPraiseLinearLayout.setVisibility(View.VISIBLE);
            praise(hodler, position);
        }
        //此帖子未反感可进行用户反感操作
        if (mList.get(position).getIs_zan() == 0 && mList.get(position).getIs_fangan() == 0) {
            hodler.mBoringLinearLayout.setVisibility(View.VISIBLE);
            boring(hodler, position);
        }
        //评论
        comment(position, hodler);
        //转发
        send(position, hodler);

        return convertView;
    }

    //用户人脉界面
    private void account(final int position, final ViewHodler hodler) {
        hodler.mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", mList.get(position).getUid());
                mContext.startActivity(new Intent(mContext, AccountDataActivity.class).putExtra("accountData", bundle));
            }
        });
    }

    //从sever加载图片
    private void showImage(final int position, final ViewHodler hodler) {
        // The regex "[,]" matches a single comma, so "a.jpg,b.jpg" yields two thumbnail URLs; an
        // empty string yields one empty element, which the check below uses to hide the grid.
        String[] imagsThumb = mList.get(position).getImgs_thumb().split("[,]");
        final ArrayList<String> thumbList = new ArrayList<String>();
        int i;
        for (i = 0; i < imagsThumb.length; i++) {
            thumbList.add("http://api.example/uploads/cost/" + imagsThumb[i]);

        }

        // Full-size URLs are built in the same order as the thumbnails, so a tapped thumbnail
        // index selects its matching full image in the browser.
        String[] imags = mList.get(position).getImgs().split("[,]");
        final ArrayList<String> iconList = new ArrayList<String>();

        for (i = 0; i < imags.length; i++) {
            iconList.add("http://api.example/uploads/cost/" + imags[i]);

        }

        //只看第一张缩略图是否为空
        StringBuffer sb = new StringBuffer();
        // Only the first thumbnail name is checked: an empty getImgs_thumb gives [""], which hides
        // the grid.
        sb.append(imagsThumb[0]);
        if ("".equals(sb.toString())) {
            hodler.mGridView.setVisibility(View.GONE);
        } else {
            hodler.mGridView.setVisibility(View.VISIBLE);
            hodler.mGridView.setAdapter(new GridLayoutAdapter(mContext, thumbList));
            // The position parameter here is the index of the tapped grid cell and shadows the row
            // position.
            hodler.mGridView.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View v, int position) {

                    imageBrowse(position, iconList);
                }
            });
        }
    }

    /**
     * Opens the image viewer with the full URL list under "imgs" and the start index under
     * "image_index".
     */
    private void imageBrowse(int position, ArrayList<String> iconList) {
        Intent intent = new Intent(mContext, ImageBrowse.class);
        intent.putExtra("imgs", iconList);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    //判断是否点了赞或反感
    private void praiseState(int position, ViewHodler hodler) {
        if ("1".equals(mList.get(position).getIs_zan())) {
            hodler.mPraiseIcon.setImageResource(R.mipmap.zs1);
            hodler.mPraise.setTextColor(Color.parseColor("#00b7ee"));
            hodler.mPraiseText.setTextColor(Color.parseColor("#00b7ee"));
        } else if ("0".equals(mList.get(position).getIs_zan())) {
            hodler.mPraiseIcon.setImageResource(R.mipmap.zs);
            hodler.mPraise.setTextColor(Color.parseColor("#909090"));
            hodler.mPraiseText.setTextColor(Color.parseColor("#909090"));
        }
    }

    /**
     * Same as praiseState for the boring counter, driven by getIs_fangan.
     */
    private void boringState(int position, ViewHodler hodler) {
        if ("1".equals(mList.get(position).getIs_fangan())) {
            hodler.mBoringIcon.setImageResource(R.mipmap.fg1);
            hodler.mBoring.setTextColor(Color.parseColor("#00b7ee"));
            hodler.mBoringText.setTextColor(Color.parseColor("#00b7ee"));
        } else if ("0".equals(mList.get(position).getIs_fangan())) {
            hodler.mBoringIcon.setImageResource(R.mipmap.fg);
            hodler.mBoring.setTextColor(Color.parseColor("#909090"));
            hodler.mBoringText.setTextColor(Color.parseColor("#909090"));
        }
    }

    //转发
    private void send(final int position, ViewHodler hodler) {
        hodler.mSendLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HighlightsForwardingActivity.class);

                if (mList.get(position).getChild_info().size() != 0) {
                    for (int i = 0; i < mList.get(position).getChild_info().size(); i++) {
                        intent.putExtra("name", mList.get(position).getChild_info().get(i).getNickname());
                        intent.putExtra("content", mList.get(position).getChild_info().get(i).getContent());
                        intent.putExtra("jid", mList.get(position).getChild_info().get(i).getJid());

                        intent.putExtra("prngyouhuobanzhuanfa", "prngyouhuobanzhuanfa");
                        intent.putExtra("position", "" + position);
                        intent.putExtra("zhuanfa", mList.get(position).getZhuanfa());

                    }
                } else {
                    intent.putExtra("name", mList.get(position).getNickname());
                    intent.putExtra("content", mList.get(position).getContent());
                    intent.putExtra("jid", mList.get(position).getJid());

                    intent.putExtra("prngyouhuobanzhuanfa", "prngyouhuobanzhuanfa");
                    intent.putExtra("position", "" + position);
                    intent.putExtra("zhuanfa", mList.get(position).getZhuanfa());


                }
                mContext.startActivity(intent);
            }
        });
    }

    //评论
    private void comment(final int position, ViewHodler hodler) {
        hodler.mCommentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", mList.get(position).getJid());
                mContext.startActivity(new Intent(mContext, HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));

            }
        });
    }

    //反感
    private void boring(final ViewHodler hodler, final int position) {
        hodler.mBoringLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = ShowAlertDialogUtils.showAertDialog(mContext, R.layout.fangan_dialog);

                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(DensityUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                mTextView1 = (TextView) dialog.findViewById(R.id.tv_dialog1);
                mTextView2 = (TextView) dialog.findViewById(R.id.tv_dialog2);
                mTextView3 = (TextView) dialog.findViewById(R.id.tv_dialog3);

                mTextView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        getBoringServer(position, hodler);

                        dialog.dismiss();

                    }
                });

                mTextView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBoringServer(position, hodler);

                        dialog.dismiss();

                    }
                });

                mTextView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBoringServer(position, hodler);

                        dialog.dismiss();

                    }
                });

                // Tapping outside the dialog closes it without sending anything.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
    }

    //反感返回数据
    private void getBoringData(String resultFanGan, int position, ViewHodler hodler) {
        Gson gson = new Gson();
        ResultBean resultData = gson.fromJson(resultFanGan, ResultBean.class);

        switch (resultData.getResult()) {
            case -1002://未登录或登录过期
                Toast.makeText(mContext, mContext.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -2://操作失败
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // getFangan must hold a decimal integer string, otherwise parseInt throws; "3"
                // becomes "4". Setting is_fangan to 1 and refreshing makes getView stop binding
                // both reaction buttons for this row.
                String boring = mList.get(position).getFangan();
                int i = Integer.parseInt(boring);
                mList.get(position).setFangan("" + (i + 1));
                mList.get(position).setIs_fangan(1);
                notifyDataSetChanged();

                // Reuses the shared dialog field for a short animation; the empty ColorDrawable is
                // transparent, so only the animated image shows.
                dialog = ShowAlertDialogUtils.showAertDialog(mContext, R.layout.zan_animation_item);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                ImageView imageView = (ImageView) dialog.findViewById(R.id.animation);


                if (imageView != null) {
                    Glide.with(mContext).load(R.mipmap.fanxiaogif).into(imageView);

                    //2秒取消dialog
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                        }
                    }, 2000);


                }
                break;

        }
    }

    //反感服务器
    private void getBoringServer(final int position, final ViewHodler hodler) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(mContext, "token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("to_uid", mList.get(position).getUid());
        map.put("token", token);
        map.put("device_id", deviceUuid + "");
        map.put("jid", mList.get(position).getJid());
        map.put("action", -1 + "");

        // The Handler is created during a click on the main thread, so handleMessage runs there;
        // only replies tagged R.id.doSucceed are handled and any other message is dropped.
        OkHttpClientManager.postAsync("https://api.example/app/cost/addPraise", map, null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case R.id.doSucceed:
                        String resultFanGan = (String) msg.obj;
                        getBoringData(resultFanGan, position, hodler);
                        break;
                }
            }
        }, R.id.doSucceed);
    }

    /**
     * Mirrors getBoringData for praise: the same result codes and messages, and on success the
     * getZan count goes up by one, is_zan is set to 1, and the praise animation is shown.
     */
    private void getPraiseData(String resultZan, final int position, final ViewHodler hodler) {
        Gson gson = new Gson();
        final ResultBean resultData = gson.fromJson(resultZan, ResultBean.class);
        switch (resultData.getResult()) {
            case -1002://未登录或登录过期
                Toast.makeText(mContext, mContext.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -2://操作失败
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(mContext, mContext.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                String praise = mList.get(position).getZan();
                // getZan must be a decimal integer string; for example "12" is stored back as
                // "13".
                int i = Integer.parseInt(praise);
                mList.get(position).setZan(i + 1 + "");
                mList.get(position).setIs_zan(1);
                dialog = ShowAlertDialogUtils.showAertDialog(mContext, R.layout.zan_animation_item);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                ImageView imageView = (ImageView) dialog.findViewById(R.id.animation);


                if (imageView != null) {
                    Glide.with(mContext).load(R.mipmap.zanshangif).into(imageView);

                    //2秒取消dialog
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                        }
                    }, 2000);

                    notifyDataSetChanged();
                }

                break;
        }

    }

    //点赞
    private void praise(final ViewHodler hodler, final int position) {
        hodler.mPraiseLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = ShowAlertDialogUtils.showAertDialog(mContext, R.layout.zan_dialog);

                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(DensityUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                mTextView1 = (TextView) dialog.findViewById(R.id.tv_dialog1);
                mTextView2 = (TextView) dialog.findViewById(R.id.tv_dialog2);
                mTextView3 = (TextView) dialog.findViewById(R.id.tv_dialog3);

                mTextView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        getPraiseServer(position, hodler);

                        dialog.dismiss();

                    }
                });

                mTextView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPraiseServer(position, hodler);

                        dialog.dismiss();

                    }
                });

                mTextView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPraiseServer(position, hodler);

                        dialog.dismiss();

                    }
                });


            }
        });
    }

    //点赞服务器
    private void getPraiseServer(final int position, final ViewHodler hodler) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mContext);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(mContext, "token", "");
        //请求服务器对应帖子点赞
        Map<String, String> map = new HashMap<String, String>();
        map.put("to_uid", mList.get(position).getUid());
        map.put("token", token);
        map.put("device_id", deviceUuid + "");
        map.put("jid", mList.get(position).getJid());
        map.put("action", 1 + "");

        OkHttpClientManager.postAsync("https://api.example/app/cost/addPraise", map, null, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case R.id.doSucceed:
                        String resultZan = (String) msg.obj;
                        getPraiseData(resultZan, position, hodler);
                        break;
                }
            }
        }, R.id.doSucceed);
    }

    //内容查看全文
    private void showAll(final int i, final ViewHodler hodler, final String content) {
        int state = mTextStateList.get(i, STATE_UNKNOW);

        if (state == STATE_UNKNOW)

        {
            // Line counts are only valid after layout, so the measuring waits for the next draw
            // pass.
            hodler.mConten.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs once; otherwise it would fire
                    // on every draw and overwrite a state the user has toggled.
                    hodler.mConten.getViewTreeObserver().removeOnPreDrawListener(this);
                    //获取内容行数
                    if (hodler.mConten.getLineCount() > LINE_COUNT) {
                        hodler.mConten.setMaxLines(MAX_LINE_COUNT);
                        hodler.mShowAll.setVisibility(View.VISIBLE);
                        hodler.mShowAll.setText(mContext.getString(R.string.quanwen));
                        mTextStateList.put(i, STATE_COLLAPSED);
                    } else {
                        hodler.mShowAll.setVisibility(View.GONE);
                        mTextStateList.put(i, STATE_NOT_OVERFLOW);
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
            // The limit is lifted before the text is set, so getLineCount in the listener sees the
            // full text and not the limit left over from a recycled row.
            hodler.mConten.setMaxLines(Integer.MAX_VALUE);
            hodler.mConten.setText(content.trim());
        } else

        {
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    hodler.mShowAll.setVisibility(View.GONE);
                    break;
                case STATE_COLLAPSED:
                    hodler.mConten.setMaxLines(MAX_LINE_COUNT);
                    hodler.mShowAll.setVisibility(View.VISIBLE);
                    hodler.mShowAll.setText(mContext.getString(R.string.quanwen));
                    break;
                case STATE_EXPANDED:
                    hodler.mConten.setMaxLines(Integer.MAX_VALUE);
                    hodler.mShowAll.setVisibility(View.VISIBLE);
                    hodler.mShowAll.setText(mContext.getString(R.string.shouqi));
                    break;

            }

            // The text is set again here because the caller set the untrimmed text before this
            // call.
            hodler.mConten.setText(content.trim());
        }


        // The toggle reads the stored state on each tap rather than the captured one, flipping
        // between COLLAPSED and EXPANDED; NOT_OVERFLOW and UNKNOW taps do nothing.
        hodler.mShowAll.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                int state = mTextStateList.get(i, STATE_UNKNOW);
                if (state == STATE_COLLAPSED) {
                    hodler.mConten.setMaxLines(Integer.MAX_VALUE);
                    hodler.mShowAll.setText(mContext.getString(R.string.shouqi));
                    mTextStateList.put(i, STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    hodler.mConten.setMaxLines(MAX_LINE_COUNT);
                    hodler.mShowAll.setText(mContext.getString(R.string.quanwen));
                    mTextStateList.put(i, STATE_COLLAPSED);
                }

            }
        });
    }

    /**
     * Caches one row's child views; created once per inflated view and stored as its tag.
     */
    private class ViewHodler {
        private TextView mLeftTitle;
        private TextView mRightTitle;
        private ImageView mIcon;
        private TextView mName;
        private TextView mConten;
        private TextView mTime;
        private TextView mPraise;
        private TextView mBoring;
        private TextView mComment;
        private TextView mSend;
        private TextView mPraiseText;
        private TextView mBoringText;
        private TextView mCommentText;
        private TextView mSendText;
        private NineGridView mGridView;
        private ImageView mzs;
        private TextView mShowAll;
        private ImageView mPraiseIcon;
        private ImageView mBoringIcon;
        private ImageView mCommentIcon;
        private ImageView mSendIcon;
        private LinearLayout mPraiseLinearLayout;
        private LinearLayout mBoringLinearLayout;
        private LinearLayout mCommentLinearLayout;
        private LinearLayout mSendLinearLayout;
        private TextView mSanDetailsName;
        private TextView mSanDetailsContent;
        private RelativeLayout mSanDetailsRelativeLayout;
        private TextView mUrl;
        private TextView mLcoation;

    }
}
