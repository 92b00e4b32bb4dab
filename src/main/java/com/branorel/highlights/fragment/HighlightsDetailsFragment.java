/*
 * Renders the detail page for one entry as a fragment that acts as the View side of
 * HighlightsDetailsContract, so every load, send, delete, like and share goes through mPresenter,
 * and results come back through the show* callbacks. onCreateView binds views, reads token and uid
 * from preferences and asks the presenter for the entry and its comments; showDetails then stores
 * the entry in mData, which nearly every click handler later reads and updates in place. Counters
 * on screen are changed locally after actions, and showBroadcast tells the opening list screen
 * which row changed, found by the "position" and "from" arguments. setPresenter must run before
 * onCreateView, and the fragment needs arguments carrying those keys.
 */
package com.branorel.highlights.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.WebViewUrl;
import com.branorel.account.activity.AccountComplaintActivity;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.GridLayoutAdapter;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.CommonUtils;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.activity.HighlightsForwardingActivity;
import com.branorel.highlights.adapter.HighlightsCommentAdapter;
import com.branorel.highlights.bean.HighlightsCommentBean;
import com.branorel.highlights.bean.HighlightsDetailsBean;
import com.branorel.highlights.bean.PraiseNameBean;
import com.branorel.highlights.centract.HighlightsDetailsContract;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;
import com.branorel.view.NineGridView;
import com.branorel.view.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HighlightsDetailsFragment extends BaseFragment implements HighlightsDetailsContract.View {
    /**
     * Bundle key for the row index of this entry in the list that opened the page; it is copied
     * from the arguments into forwarding requests and outgoing broadcasts.
     */
    public static final String POSITION = "position";
    /**
     * Argument key naming the opening screen; showBroadcast matches its value against "circle",
     * "lookAround", "aboutMe" and "accountHighlihts", and lookAroundFollow against "lookAround".
     */
    public static final String FROM_FRAGMENT = "from";
    public static final String JID = "jid";
    /**
     * The keys from COMMENT down to DELETE_OR_ADD_COMMENT are put into the broadcast bundle as
     * markers, each with its own name as the value, so a receiver only needs to test for the key.
     */
    public static final String COMMENT = "comment";
    public static final String LIKE = "like";
    public static final String DISGUSTED = "disgusted";
    public static final String FORWARDING = "forwarding";
    public static final String DELETE = "delete";
    public static final String FOLLOW = "Follow";
    public static final String DELETE_OR_ADD_COMMENT = "deleteoraddcommnet";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_disgusted)
    TextView tvDisgusted;
    @BindView(R.id.tv_me_forwarding)
    TextView tvMeForwarding;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.recycler_comment)
    ScrollRecyclerView recyclerComment;
    @BindView(R.id.linear_like)
    LinearLayout linearLike;
    @BindView(R.id.linear_disgusted)
    LinearLayout linearDisgusted;
    @BindView(R.id.linear_me_forwarding)
    LinearLayout linearMeForwarding;
    @BindView(R.id.linear_comment)
    LinearLayout linearComment;
    /**
     * Hidden input row holding the comment EditText and send button; it is shown when composing or
     * replying and hidden again after a send succeeds.
     */
    @BindView(R.id.linear_comment_content)
    LinearLayout linearCommentcontent;
    @BindView(R.id.et_comment_conent)
    EditText etCommentConent;
    @BindView(R.id.tv_conten)
    TextView tvConten;
    @BindView(R.id.gv_image)
    NineGridView gvImage;
    @BindView(R.id.tv_forwarding_name)
    TextView tvForwardingName;
    @BindView(R.id.tv_forwarding_content)
    TextView tvForwardingContent;
    @BindView(R.id.relative_forwarding)
    RelativeLayout relativeForwarding;
    /**
     * Shared top-right icon: a menu arrow for entries opened from "lookAround", replaced by a
     * delete icon when the entry belongs to the current user.
     */
    @BindView(R.id.iv_delete_or_follow)
    ImageView ivDeleteOrFollow;
    @BindView(R.id.iv_get_like_number)
    ImageView ivGetLikeNumber;
    @BindView(R.id.ptv_get_like_number)
    PraiseTextView ptvGetLikeNumber;
    @BindView(R.id.linear_get_like_number)
    LinearLayout linearGetLikeNumber;

    /**
     * Rebuilt on every showComment call, so handlers set in showAdapter are tied to the newest
     * adapter.
     */
    private HighlightsCommentAdapter commentAdapter;
    private HighlightsDetailsContract.Presenter mPresenter;
    /**
     * Null until the presenter calls showDetails; click handlers read it directly, so they depend
     * on the entry having loaded first.
     */
    private HighlightsDetailsBean.ValueData mData;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * One slot reused by the like, the other reaction and the follow dialogs; each listener
     * dismisses whichever dialog was stored last.
     */
    private AlertDialog dialog;
    /**
     * Target user of the comment being written: empty when commenting on the entry itself, the
     * tapped commenter's uid when replying, and null before either happens.
     */
    private String byreply_uid;
    private String token;
    /**
     * Current user's id from preferences; aboutMeData compares it with the entry's uid to switch
     * to owner mode.
     */
    private String uid;
    /**
     * Share icon in the title bar, returned by ShowTitleUtlis and used both as the popup anchor
     * and for the owner-mode visibility change.
     */
    private ImageView imageView;

    /**
     * Returns a bare instance; the caller must set arguments with POSITION and FROM_FRAGMENT,
     * since initData, showBroadcast and the click handlers read them through getArguments.
     */
    public static HighlightsDetailsFragment getInstance() {
        return new HighlightsDetailsFragment();
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.fragment_highlihts_details, container, false);
        unbinder = ButterKnife.bind(this, v);
        // initData runs before initTitle, so the presenter's load requests start before the title
        // bar and share button are wired.
        initData();
        initTitle(v);
        return v;
    }

    private void initTitle(View view) {
        // The left title button closes the host activity rather than popping a back stack.
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jzx_jiazhixiangqing));
        // The right title button opens a share sheet; each tap inflates a fresh layout and a new
        // PopupWindow held in the listener's field so the option handlers can dismiss it.
        imageView = ShowTitleUtlis.setImageRightTitle(view, R.mipmap.fenxian);
        imageView.setOnClickListener(new View.OnClickListener() {
            private PopupWindow popupWindow;

            @Override
            public void onClick(View v) {
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.weixin_share, null);
                TextView tvWX = (TextView) view1.findViewById(R.id.tv_wx_share);
                TextView tvWXTimeLine = (TextView) view1.findViewById(R.id.tv_wx_timeline);
                TextView tvQQ = (TextView) view1.findViewById(R.id.tv_qq_share);
                TextView tvQQSpace = (TextView) view1.findViewById(R.id.tv_qq_space);
                TextView tvWeiBo = (TextView) view1.findViewById(R.id.tv_weibo);
                TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);
                popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable together with focusable and outside-touchable lets taps
                // outside the sheet or the back key close it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                // Anchored to the share icon only to find its window; the sheet is placed at the
                // window's bottom right with no offset and stretches full width.
                popupWindow.showAtLocation(imageView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                tvWX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A nonzero getZhuanfa_id marks a forwarded entry, so the share uses the
                        // fields of each child_info item instead of the wrapper; with two child
                        // items the presenter is called twice.
                        if (mData.getZhuanfa_id() > 0) {
                            for (int i = 0; i < mData.getChild_info().size(); i++) {
                                mPresenter.onWXShare(getActivity(), mData.getChild_info().get(i).getJid(), mData.getChild_info().get(i).getNickname(),
                                        mData.getChild_info().get(i).getTitle(), mData.getChild_info().get(i).getContent());
                            }
                        } else {
                            mPresenter.onWXShare(getActivity(), mData.getJid(), mData.getNickname(), mData.getTitle(), mData.getContent());
                        }
                        popupWindow.dismiss();
                    }
                });

                // Same branching as the first option; both of these pass jid, nickname, title and
                // content.
                tvWXTimeLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mData.getZhuanfa_id() > 0) {
                            for (int i = 0; i < mData.getChild_info().size(); i++) {
                                mPresenter.onWXTimeline(getActivity(), mData.getChild_info().get(i).getJid(), mData.getChild_info().get(i).getNickname(),
                                        mData.getChild_info().get(i).getTitle(), mData.getChild_info().get(i).getContent());
                            }
                        } else {
                            mPresenter.onWXTimeline(getActivity(), mData.getJid(), mData.getNickname(), mData.getTitle(), mData.getContent());
                        }
                        popupWindow.dismiss();
                    }
                });

                // The QQ and QQ space options send jid, nickname and title without the content.
                tvQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mData.getZhuanfa_id() > 0) {
                            for (int i = 0; i < mData.getChild_info().size(); i++) {
                                mPresenter.onQQShare(getActivity(), mData.getChild_info().get(i).getJid(), mData.getChild_info().get(i).getNickname(),
                                        mData.getChild_info().get(i).getTitle());
                            }
                        } else {
                            mPresenter.onQQShare(getActivity(), mData.getJid(), mData.getNickname(), mData.getTitle());
                        }
                        popupWindow.dismiss();
                    }
                });

                tvQQSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mData.getZhuanfa_id() > 0) {
                            for (int i = 0; i < mData.getChild_info().size(); i++) {
                                mPresenter.onQQSpace(getActivity(), mData.getChild_info().get(i).getJid(), mData.getChild_info().get(i).getNickname(),
                                        mData.getChild_info().get(i).getTitle());
                            }
                        } else {
                            mPresenter.onQQSpace(getActivity(), mData.getJid(), mData.getNickname(), mData.getTitle());
                        }
                        popupWindow.dismiss();
                    }
                });

                // Weibo sharing takes only jid and title.
                tvWeiBo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mData.getZhuanfa_id() > 0) {
                            for (int i = 0; i < mData.getChild_info().size(); i++) {
                                mPresenter.onWeiBo(getActivity(), mData.getChild_info().get(i).getJid(),
                                        mData.getChild_info().get(i).getTitle());
                            }
                        } else {
                            mPresenter.onWeiBo(getActivity(), mData.getJid(), mData.getTitle());
                        }
                        popupWindow.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });


            }
        });
    }

    /**
     * The device UUID factory is kept for building comment send and delete requests later; token
     * and uid fall back to empty strings when nothing is stored, so a missing login gives ""
     * rather than null.
     */
    private void initData() {
        deviceUuidFactory = new DeviceUuidFactory(getActivity());
        token = (String) SharePreferenecsUtils.get(getActivity(), "token", "");
        uid = (String) SharePreferenecsUtils.get(getActivity(), "uid", "");
        // Both requests receive the fragment arguments directly, so the presenter finds the entry
        // id there; onComment is issued again after each comment change.
        mPresenter.onGetLoad(getActivity(), getArguments());
        mPresenter.onComment(getActivity(), getArguments());
    }


    @Override
    public void onResume() {
        super.onResume();
        // start is called on every resume, not just the first, so returning from another screen
        // triggers the presenter again.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; bound view fields must not be
        // touched after this.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_avatar,
            R.id.linear_comment,
            R.id.tv_send,
            R.id.linear_me_forwarding,
            R.id.linear_like,
            R.id.linear_disgusted,
            R.id.tv_url,
            R.id.relative_forwarding})
    public void onViewClicked(View view) {
        // One handler for all ButterKnife-wired clicks; the like, other reaction and comment rows
        // stop reacting once aboutMeData makes them non-clickable for the owner.
        switch (view.getId()) {
            case R.id.iv_avatar:
                Bundle bundle = new Bundle();
                // Opens the author's profile, passing the uid inside a bundle stored under the
                // "accountData" extra.
                bundle.putString("uid", mData.getUid());
                startActivity(new Intent(getActivity(), AccountDataActivity.class).putExtra("accountData", bundle));
                break;

            case R.id.linear_comment:
                linearCommentcontent.setVisibility(View.VISIBLE);
                // Opening the input from the comment row resets the reply target, so a send here
                // comments on the entry rather than on a person.
                byreply_uid = "";
                break;

            case R.id.linear_me_forwarding:

                // Only entries that are not themselves forwards can be forwarded; for a forwarded
                // entry this tap does nothing.
                if (mData.getZhuanfa_id() == 0) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("name", mData.getNickname());
                    bundle1.putString("content", mData.getContent());
                    bundle1.putString("jid", mData.getJid());
                    bundle1.putInt(POSITION, getArguments().getInt(POSITION));
                    bundle1.putString(FROM_FRAGMENT, getArguments().getString(FROM_FRAGMENT));
                    // Request code 1 ties to onActivityResult, which closes this screen when the
                    // forwarding screen returns RESULT_OK.
                    startActivityForResult(new Intent(getActivity(), HighlightsForwardingActivity.class)
                            .putExtra("forwardingData", bundle1), 1);
                }
                break;

            case R.id.tv_send:
                Bundle bundle2 = new Bundle();
                bundle2.putString("token", token);
                // Appending "" turns the value from getDeviceUuid into a String for the bundle.
                bundle2.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
                bundle2.putString("rate_uid", mData.getUid());
                bundle2.putString("byreply_uid", byreply_uid);
                bundle2.putString("jid", mData.getJid());
                bundle2.putString("content", etCommentConent.getText().toString());
                // The EditText text is passed as is; the result arrives in showCommentStatus,
                // which clears the field.
                mPresenter.onCommentSend(bundle2);
                break;

            case R.id.linear_like:
                // The dialog opens only while both reaction flags are 0, so after either reaction
                // is recorded neither dialog appears again for this entry.
                if (mData.getIs_zan() == 0 && mData.getIs_fangan() == 0) {
                    dialog = showAertDialog(getActivity(), R.layout.zan_dialog);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // 280 dp is converted to pixels for the current screen density; height
                        // wraps the dialog content.
                        window.setLayout(DensityUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView tv1 = (TextView) dialog.findViewById(R.id.tv_dialog1);
                        TextView tv2 = (TextView) dialog.findViewById(R.id.tv_dialog2);
                        TextView tv3 = (TextView) dialog.findViewById(R.id.tv_dialog3);
                        if (tv1 != null && tv2 != null && tv3 != null) {
                            // All three options do the same thing: notify the presenter, then add
                            // one to the count string locally, e.g. "4" becomes "5", set the flag
                            // to 1 and restyle. Integer.parseInt throws if the count is not a
                            // plain decimal integer.
                            tv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPresenter.onLike(mData.getUid(), mData.getJid());
                                    mData.setZan((Integer.parseInt(mData.getZan()) + 1) + "");
                                    mData.setIs_zan(1);
                                    tvLike.setText(mData.getZan());
                                    isLikeColumnStatus(mData);
                                    dialog.dismiss();
                                }
                            });
                            tv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPresenter.onLike(mData.getUid(), mData.getJid());
                                    mData.setZan((Integer.parseInt(mData.getZan()) + 1) + "");
                                    mData.setIs_zan(1);
                                    tvLike.setText(mData.getZan());
                                    isLikeColumnStatus(mData);
                                    dialog.dismiss();
                                }
                            });
                            tv3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mPresenter.onLike(mData.getUid(), mData.getJid());
                                    mData.setZan((Integer.parseInt(mData.getZan()) + 1) + "");
                                    mData.setIs_zan(1);
                                    tvLike.setText(mData.getZan());
                                    isLikeColumnStatus(mData);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
                break;

            case R.id.linear_disgusted:
                // Mirrors the like branch with the other counter and flag and the same
                // both-flags-zero gate, but the option views are looked up even when the dialog
                // window is null.
                if (mData.getIs_zan() == 0 && mData.getIs_fangan() == 0) {
                    dialog = showAertDialog(getActivity(), R.layout.fangan_dialog);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setLayout(DensityUtil.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    TextView tv1 = (TextView) dialog.findViewById(R.id.tv_dialog1);
                    TextView tv2 = (TextView) dialog.findViewById(R.id.tv_dialog2);
                    TextView tv3 = (TextView) dialog.findViewById(R.id.tv_dialog3);
                    if (tv1 != null && tv2 != null && tv3 != null) {
                        // Each option calls onDisgusted, then increments the string from getFangan
                        // locally and marks getIs_fangan as 1 before restyling through
                        // isLikeColumnStatus.
                        tv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.onDisgusted(getActivity(), mData.getUid(), mData.getJid());
                                mData.setFangan((Integer.parseInt(mData.getFangan()) + 1) + "");
                                mData.setIs_fangan(1);
                                tvDisgusted.setText(mData.getFangan());
                                isLikeColumnStatus(mData);
                                dialog.dismiss();
                            }
                        });
                        tv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.onDisgusted(getActivity(), mData.getUid(), mData.getJid());
                                mData.setFangan((Integer.parseInt(mData.getFangan()) + 1) + "");
                                mData.setIs_fangan(1);
                                tvDisgusted.setText(mData.getFangan());
                                isLikeColumnStatus(mData);
                                dialog.dismiss();
                            }
                        });
                        tv3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.onDisgusted(getActivity(), mData.getUid(), mData.getJid());
                                mData.setFangan((Integer.parseInt(mData.getFangan()) + 1) + "");
                                mData.setIs_fangan(1);
                                tvDisgusted.setText(mData.getFangan());
                                isLikeColumnStatus(mData);
                                dialog.dismiss();
                            }
                        });
                    }
                }
                break;

            case R.id.tv_url:
                // Opens the entry's link in WebViewUrl; tv_url is visible only when getUrl found a
                // non-empty value.
                startActivity(new Intent(getActivity(), WebViewUrl.class).putExtra("url", mData.getUrl()));
                break;

            default:
                break;
        }
    }

    @Override
    public void showDetails(HighlightsDetailsBean.ValueData data) {
        // Stores the entry first because every helper below and every later click reads mData.
        this.mData = data;
        // The avatar file name is appended to a fixed upload path and loaded as a bitmap into the
        // avatar view.
        Glide.with(getActivity()).load("http://highlights-media.example/uploads/avatar/" + mData.getAvatar()).asBitmap().into(ivAvatar);
        tvName.setText(mData.getNickname());
        tvTime.setText(CommonUtils.agoTime(getActivity(), mData.getPub_time()));
        tvTitle.setText(mData.getTitle());
        tvLike.setText(data.getZan());
        tvDisgusted.setText(data.getFangan());
        tvComment.setText(data.getPinglun());
        tvMeForwarding.setText(data.getZhuanfa());
        tagType(data);
        isLocation(data);
        isLikeColumnStatus(data);
        getUrl(data);
        // lookAroundFollow runs before aboutMeData, so for the user's own entry the delete icon
        // and handler set by aboutMeData replace the follow menu.
        lookAroundFollow();
        aboutMeData();
        // A forwarded entry shows the quoted original instead of the image grid; the two layouts
        // are mutually exclusive.
        if (data.getZhuanfa_id() > 0) {
            showForwarding(data);
        } else {
            showImage(data);
        }
    }

    // The author's own post: show totals instead of own state, allow deleting, disable interactions
    private void aboutMeData() {
        // Owner mode is decided by comparing string uids; if the stored uid is empty, the
        // comparison matches only an entry whose uid is also empty.
        if (TextUtils.equals(mData.getUid(), uid)) {
            // Owner colouring is based on whether each total is "0" instead of on the user's own
            // flags; for comments both the colour and icon change, for the other counters only the
            // colour.
            if (TextUtils.equals("0", mData.getZan())) {
                tvLike.setTextColor(Color.parseColor("#909090"));
            } else {
                tvLike.setTextColor(Color.parseColor("#00b7ee"));
            }

            if (TextUtils.equals("0", mData.getFangan())) {
                tvDisgusted.setTextColor(Color.parseColor("#909090"));
            } else {
                tvDisgusted.setTextColor(Color.parseColor("#00b7ee"));
            }

            if (TextUtils.equals("0", mData.getPinglun())) {
                tvComment.setTextColor(Color.parseColor("#909090"));
                tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.pl), null, null, null);
            } else {
                tvComment.setTextColor(Color.parseColor("#00b7ee"));
                tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.pl1), null, null, null);
            }

            if (TextUtils.equals("0", mData.getZhuanfa())) {
                tvMeForwarding.setTextColor(Color.parseColor("#909090"));
            } else {
                tvMeForwarding.setTextColor(Color.parseColor("#00b7ee"));
            }

            ivDeleteOrFollow.setVisibility(View.VISIBLE);
            ivDeleteOrFollow.setImageResource(R.mipmap.shanchu);
            ivDeleteOrFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is allowed only while the like, other reaction and comment counts
                    // are all exactly "0"; otherwise a toast explains it cannot be deleted.
                    if (TextUtils.equals("0", mData.getZan()) && TextUtils.equals("0", mData.getFangan()) && TextUtils.equals("0", mData.getPinglun())) {
                        showAertDialog(getActivity(), null, getString(R.string.quedingshanchu), getString(R.string.quxian),
                                getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The confirm button triggers the delete, and the
                                        // presenter reports back through showDelete, which closes
                                        // the screen.
                                        mPresenter.onDelete(mData.getJid());
                                    }
                                });
                    } else {
                        showStatus(R.string.no_delete_highlights);
                    }
                }
            });
            // The owner cannot react to, comment on or forward their own entry, so these rows are
            // made non-clickable.
            linearLike.setClickable(false);
            linearDisgusted.setClickable(false);
            linearMeForwarding.setClickable(false);
            linearComment.setClickable(false);
            // Asks for the names of users who liked the entry; the list arrives in
            // showGetLikeNumber and is only requested for the owner.
            mPresenter.onGetLikeNumber(mData.getJid());
            imageView.setVisibility(View.VISIBLE);
        }
    }

    private void lookAroundFollow() {
        // Only entries opened from the "lookAround" screen get the menu icon; other sources leave
        // the icon as the layout defines it.
        String from = getArguments().getString(FROM_FRAGMENT);
        if (TextUtils.equals(from, "lookAround")) {
            ivDeleteOrFollow.setVisibility(View.VISIBLE);
            ivDeleteOrFollow.setImageResource(R.mipmap.xianxiaqiantou);
            ivDeleteOrFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu dialog is built on each tap, and its follow label is chosen from
                    // the current getIs_follow value so it reflects showFollow and showFollowed
                    // results.
                    dialog = showAertDialog(getActivity(), R.layout.alertdialog_follow);
                    TextView tvFollow = (TextView) dialog.findViewById(R.id.tv_follow);
                    TextView tvReport = (TextView) dialog.findViewById(R.id.tv_report);
                    TextView tvHideHighlights = (TextView) dialog.findViewById(R.id.tv_hide_highlights);
                    TextView tvHigdeUser = (TextView) dialog.findViewById(R.id.tv_hide_user);
                    if (tvFollow != null && tvReport != null && tvHideHighlights != null && tvHigdeUser != null) {
                        if (mData.getIs_follow() == 1) {
                            tvFollow.setText(getString(R.string.yiguanzhu));
                        } else {
                            tvFollow.setText(getString(R.string.guanzhu));
                        }
                        tvFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With getIs_follow equal to 1 the tap calls onFollowed, otherwise
                                // onFollow; the flag itself is changed only by the presenter
                                // callbacks.
                                if (mData.getIs_follow() == 1) {
                                    mPresenter.onFollowed(mData.getUid());
                                } else {
                                    mPresenter.onFollow(mData.getUid());
                                }
                                dialog.dismiss();
                            }
                        });
                        tvReport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                // The complaint screen gets the entry jid under the "uid" key and
                                // "complaint" set to "1", wrapped in the "dtat" extra.
                                bundle.putString("uid", mData.getJid());
                                bundle.putString("complaint", "1");
                                startActivity(new Intent(getActivity(), AccountComplaintActivity.class).putExtra("dtat", bundle));
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void showComment(ArrayList<HighlightsCommentBean.CommentData> commentData) {
        // A new adapter is created for each comment list the presenter delivers, replacing any
        // earlier one.
        commentAdapter = new HighlightsCommentAdapter(getActivity(), commentData);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerComment.setLayoutManager(manager);
        recyclerComment.setAdapter(commentAdapter);
        // Must follow the adapter assignment because showAdapter registers its callbacks on
        // commentAdapter.
        showAdapter();
    }

    @Override
    public void showCommentStatus(boolean b) {
        // true adds one to the comment count and false subtracts one, so a send and a delete both
        // land here; e.g. "3" becomes "4" after a send.
        if (b) {
            mData.setPinglun((Integer.parseInt(mData.getPinglun()) + 1) + "");
        } else {
            mData.setPinglun((Integer.parseInt(mData.getPinglun()) - 1) + "");
        }
        // A count of "0" gets the grey style, and any other count gets the highlighted style.
        if (TextUtils.equals("0", mData.getPinglun())) {
            tvComment.setTextColor(Color.parseColor("#909090"));
            tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.pl), null, null, null);
        } else {
            tvComment.setTextColor(Color.parseColor("#00b7ee"));
            tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.pl1), null, null, null);
        }
        // Clears and hides the input after either outcome, then reloads the list so the new or
        // removed comment appears.
        etCommentConent.setText("");
        linearCommentcontent.setVisibility(View.GONE);
        tvComment.setText(mData.getPinglun());
        mPresenter.onComment(getActivity(), getArguments());
    }

    @Override
    public void showAdapter() {
        // Wires three callbacks from the comment rows: open a profile, start or cancel a reply,
        // and confirm deleting one comment.
        commentAdapter.setCommentClick(new HighlightsCommentAdapter.OnSetCommentClick() {
            @Override
            public void onAvatarClick(String uid) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                startActivity(new Intent(getActivity(), AccountDataActivity.class)
                        .putExtra("accountData", bundle));
            }

            @Override
            public void onClick(String nickName, String uid, boolean linearVisible) {
                // When the row asks for the input, the commenter's nickname becomes the hint and
                // their uid becomes the reply target used by the send button.
                if (linearVisible) {
                    linearCommentcontent.setVisibility(View.VISIBLE);
                    etCommentConent.setHint(nickName);
                    byreply_uid = uid;
                } else {
                    linearCommentcontent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDelete(final String id) {
                // Deletion needs confirmation; the comment id is captured as final so the dialog
                // listener can send it with the token and device id.
                showAertDialog(getActivity(), null, getString(R.string.quedingshanchu), getString(R.string.quxian), getString(R.string.queding),
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", token);
                                bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
                                bundle.putString("id", id);
                                mPresenter.onCommentDelete(bundle);
                            }
                        });
            }
        });
    }

    @Override
    public void showDelete() {
        getActivity().finish();
    }

    // Tells the list screen that opened this page which item changed and how
    @Override
    public void showBroadcast(boolean b, int number) {
        // Every broadcast carries the row position; number selects which marker key is added: 1
        // like, 2 other reaction, 3 comment, 4 forwarding, 5 follow, 6 delete, and any other
        // number sends only the position.
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, getArguments().getInt(POSITION));
        switch (number) {
            case 1:
                bundle.putString(LIKE, LIKE);
                break;

            case 2:
                bundle.putString(DISGUSTED, DISGUSTED);
                break;

            case 3:
                // b adds the DELETE_OR_ADD_COMMENT flag; e.g. number 3 with b true gives position,
                // that flag true and COMMENT set to "comment".
                if (b) {
                    bundle.putBoolean(DELETE_OR_ADD_COMMENT, true);
                }
                bundle.putString(COMMENT, COMMENT);
                break;

            case 4:
                bundle.putString(FORWARDING, FORWARDING);
                break;

            case 5:
                if (b) {
                    bundle.putBoolean(DELETE_OR_ADD_COMMENT, true);
                }
                bundle.putString(FOLLOW, FOLLOW);
                break;

            case 6:
                bundle.putString(DELETE, DELETE);
                break;
        }
        // The Intent action is the "from" value and the bundle extra uses the same name, so only
        // the screen that opened this page gets the update; an unknown source gets no broadcast.
        if (TextUtils.equals("circle", getArguments().getString(FROM_FRAGMENT))) {
            LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent(getArguments().getString(FROM_FRAGMENT)).putExtra("circle", bundle));
        }
        if (TextUtils.equals("lookAround", getArguments().getString(FROM_FRAGMENT))) {
            LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent(getArguments().getString(FROM_FRAGMENT)).putExtra("lookAround", bundle));
        }
        if (TextUtils.equals("aboutMe", getArguments().getString(FROM_FRAGMENT))) {
            LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent(getArguments().getString(FROM_FRAGMENT)).putExtra("aboutMe", bundle));
        }
        if (TextUtils.equals("accountHighlihts", getArguments().getString(FROM_FRAGMENT))) {
            LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent(getArguments().getString(FROM_FRAGMENT)).putExtra("accountHighlihts", bundle));
        }

    }

    @Override
    public void showFollowed() {
        // Only the local flag changes here; the follow menu reads it the next time it opens.
        mData.setIs_follow(0);
    }

    @Override
    public void showFollow() {
        mData.setIs_follow(1);
    }

    @Override
    public void showGetLikeNumber(ArrayList<PraiseNameBean.PraiseNames> praiseNames) {
        // Only nicknames are copied into the praise view's entries, in the order received.
        List<PraiseTextView.PraiseInfo> praiseInfos = new ArrayList<>();
        for (int i = 0; i < praiseNames.size(); i++) {
            PraiseTextView.PraiseInfo stuPraiseInfo = new PraiseTextView.PraiseInfo();
            stuPraiseInfo.setNickname(praiseNames.get(i).getNickname());
            praiseInfos.add(stuPraiseInfo);
        }

        // The row becomes visible even for an empty list, but its icon appears only when at least
        // one name is present.
        linearGetLikeNumber.setVisibility(View.VISIBLE);
        if (praiseInfos.size() != 0) {
            ivGetLikeNumber.setVisibility(View.VISIBLE);
        }
        ptvGetLikeNumber.setNameTextColor(Color.parseColor("#353535"));
        // Names in the praise view are separated by the ideographic comma shown here.
        ptvGetLikeNumber.setMiddleStr("、");
        ptvGetLikeNumber.setData(praiseInfos);
    }

    private void getUrl(HighlightsDetailsBean.ValueData data) {
        // Empty or null URL hides the link row.
        if (TextUtils.isEmpty(data.getUrl())) {
            tvUrl.setVisibility(View.GONE);
        } else {
            tvUrl.setVisibility(View.VISIBLE);
        }
    }

    private void showImage(final HighlightsDetailsBean.ValueData data) {
        gvImage.setVisibility(View.VISIBLE);
        relativeForwarding.setVisibility(View.GONE);
        tvConten.setText(data.getContent());
        // The regex "[,]" splits on single commas, so "a.jpg,b.jpg" yields two thumbnails; an
        // empty string splits into one empty piece, which hides the grid below.
        String[] imagsThumb = data.getImgs_thumb().split("[,]");
        if (TextUtils.isEmpty(new StringBuffer().append(imagsThumb[0]))) {
            gvImage.setVisibility(View.GONE);
        } else {
            // Thumbnail names feed the grid, while full-size names are built into a separate list
            // for the browser.
            ArrayList<String> mThumbList = new ArrayList<>();
            for (String str : imagsThumb) {
                mThumbList.add("http://highlights-media.example/uploads/cost/" + str);
            }

            final ArrayList<String> mAllList = new ArrayList<>();
            String[] images = data.getImgs().split("[,]");
            for (String str : images) {
                mAllList.add("http://highlights-media.example/uploads/cost/" + str);
            }

            gvImage.setVisibility(View.VISIBLE);
            gvImage.setAdapter(new GridLayoutAdapter(getActivity(), mThumbList));
            gvImage.setOnItemClickListerner(new NineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tapped grid position is used as the index into mAllList, so the
                    // thumbnail and full image lists are matched by their order.
                    startActivity(new Intent(getActivity(), ImageBrowse.class)
                            .putExtra("imgs", mAllList)
                            .putExtra("image_index", position));
                }
            });
        }
    }

    private void showForwarding(final HighlightsDetailsBean.ValueData data) {
        gvImage.setVisibility(View.GONE);
        relativeForwarding.setVisibility(View.VISIBLE);
        // A forwarded entry shows its own getOpinion text above the quoted block instead of
        // getContent.
        tvConten.setText(data.getOpinion());
        // Each pass overwrites the same two views, so with several child items the last one's
        // nickname and content are shown.
        for (int i = 0; i < data.getChild_info().size(); i++) {
            tvForwardingName.setText(data.getChild_info().get(i).getNickname());
            tvForwardingContent.setText(data.getChild_info().get(i).getContent());
        }
        relativeForwarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the quoted block opens a details screen for each child item's jid, one
                // activity per item.
                for (int i = 0; i < data.getChild_info().size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("jid", data.getChild_info().get(i).getJid());
                    startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
                }
            }
        });
    }

    private void isLikeColumnStatus(HighlightsDetailsBean.ValueData data) {
        // The like and other reaction rows follow the user's own flags (0 means not set), while
        // comment and forwarding rows follow whether their count string is "0"; a null count
        // counts as non-zero and gets the highlighted style.
        if (data.getIs_zan() == 0) {
            tvLike.setTextColor(Color.parseColor("#909090"));
            tvLike.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.zs), null, null, null);
        } else {
            tvLike.setTextColor(Color.parseColor("#00b7ee"));
            tvLike.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.zs1), null, null, null);
        }

        if (data.getIs_fangan() == 0) {
            tvDisgusted.setTextColor(Color.parseColor("#909090"));
            tvDisgusted.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.fg), null, null, null);
        } else {
            tvDisgusted.setTextColor(Color.parseColor("#00b7ee"));
            tvDisgusted.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.fg1), null, null, null);
        }

        if (TextUtils.equals("0", data.getPinglun())) {
            tvComment.setTextColor(Color.parseColor("#909090"));
            tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.pl), null, null, null);
        } else {
            tvComment.setTextColor(Color.parseColor("#00b7ee"));
            tvComment.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.pl1), null, null, null);
        }

        if (TextUtils.equals("0", data.getZhuanfa())) {
            tvMeForwarding.setTextColor(Color.parseColor("#909090"));
            tvMeForwarding.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.zf), null, null, null);
        } else {
            tvMeForwarding.setTextColor(Color.parseColor("#00b7ee"));
            tvMeForwarding.setCompoundDrawables(CommonUtils.getDrawablelLeft(getActivity(), R.mipmap.zf1), null, null, null);
        }
    }

    private void isLocation(HighlightsDetailsBean.ValueData data) {
        if (TextUtils.isEmpty(data.getCity())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            // Shows " · city · address", e.g. city X and address Y give " · X · Y"; an empty
            // address still leaves the trailing separator.
            tvLocation.setText(" · " + data.getCity() + " · " + data.getAddress());
        }
    }

    private void tagType(HighlightsDetailsBean.ValueData data) {
        // Tag ids 1 to 12 use localized strings; any other id falls back to the tag text sent with
        // the entry.
        switch (data.getTag_id()) {
            case 1:
                tvTag.setText(getString(R.string.jzx_waiyouxing));
                break;
            case 2:
                tvTag.setText(getString(R.string.jzx_neizhujian));
                break;
            case 3:
                tvTag.setText(getString(R.string.jzx_yougushi));
                break;
            case 4:
                tvTag.setText(getString(R.string.jzx_dongshenghuo));
                break;
            case 5:
                tvTag.setText(getString(R.string.jzx_huigongzuo));
                break;
            case 6:
                tvTag.setText(getString(R.string.jzx_pinxingduan));
                break;
            case 7:
                tvTag.setText(getString(R.string.jzx_sanguanzheng));
                break;
            case 8:
                tvTag.setText(getString(R.string.jzx_laoyouji));
                break;
            case 9:
                tvTag.setText(getString(R.string.jzx_youcaiyi));
                break;
            case 10:
                tvTag.setText(getString(R.string.jzx_pinweijia));
                break;
            case 11:
                tvTag.setText(getString(R.string.jzx_shangxuexi));
                break;
            case 12:
                tvTag.setText(getString(R.string.jzx_buwanmei));
                break;
            default:
                tvTag.setText(data.getTag());
        }
    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public void completedLoad() {
        completedLoadDialog();
    }

    @Override
    public void showStatus(int res) {
        showToast(getString(res));
    }

    @Override
    public void showException(String e) {
        showToast(getString(R.string.system_error) + e);
    }

    @Override
    public void isNewwork() {
        // Shows a toast only when no network is connected; when online it does nothing.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check the fragment is still attached to an activity before calling
        // back.
        return isAdded();
    }

    @Override
    public void setPresenter(HighlightsDetailsContract.Presenter presenter) {
        // A null presenter is ignored and the previous one kept; initData requires a non-null
        // presenter before onCreateView.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 1 is the forwarding request; a successful forward closes this details screen.
            if (requestCode == 1) {
                getActivity().finish();
            }
        }
    }
}
