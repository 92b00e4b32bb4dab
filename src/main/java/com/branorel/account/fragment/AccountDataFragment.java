/*
 * Shows another user's account profile and offers the actions that fit the current friend state.
 * onCreateView binds the views, builds the title bar and asks the presenter to load data for the
 * UID argument. The presenter answers through showGetLoad, which fills in the texts and uses
 * getFriend_add_type to choose which buttons, panels and title menu to show. That same value, kept
 * in mData, later decides what but1 and but2 do when tapped. Screens started with request code 1
 * that return RESULT_OK trigger a reload through showRefreshData, so their changes appear without
 * leaving the page.
 */
package com.branorel.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.account.activity.AccountComplaintActivity;
import com.branorel.account.activity.AccountFriendsRequestActivity;
import com.branorel.account.activity.AccountHighlightsActivity;
import com.branorel.account.activity.AccountMoerActivity;
import com.branorel.account.activity.AccountRelationshipActivity;
import com.branorel.account.bean.AccountDataBean;
import com.branorel.account.centract.AccountDataCentract;
import com.branorel.common.base.BaseFragment;
import com.branorel.fragment.jl.SingleChatActivity;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;

/**
 * View side of the AccountDataCentract contract. The presenter must be set through setPresenter
 * before onCreateView runs, because initView calls it right away.
 */
public class AccountDataFragment extends BaseFragment implements AccountDataCentract.View {
    /**
     * Argument key for the viewed user's id. Every load, report, block, delete and navigation
     * action reads it from getArguments(), so the fragment must be created with an arguments
     * Bundle that holds it.
     */
    public static final String UID = "uid";
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_certified)
    TextView tvCertified;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_trust_number)
    TextView tvTrustNumber;
    @BindView(R.id.tv_popularity_number)
    TextView tvPopularityNumber;
    @BindView(R.id.tv_fame_number)
    TextView tvFameNumber;
    @BindView(R.id.tv_moer)
    TextView tvMoer;
    @BindView(R.id.tv_relationship)
    TextView tvRelationship;
    @BindView(R.id.tv_highlights)
    TextView tvHighlights;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.but1)
    Button but1;
    @BindView(R.id.but2)
    Button but2;
    Unbinder unbinder;
    private AccountDataCentract.Presenter mPresenter;
    /**
     * Right-hand title image created in initTitle; it opens the report, block and delete popup.
     * showGetLoad shows it for friend_add_type 1 and hides it for 2 to 4.
     */
    private ImageView mComplaints;
    /**
     * Last data passed to showGetLoad. The but1 and but2 click handler reads its friend and follow
     * types from here, so it stays null until the first load arrives.
     */
    private AccountDataBean.Accounts mData;

    @Override
    public void setPresenter(AccountDataCentract.Presenter presenter) {
        // A null presenter is ignored, and the previously set one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    /**
     * Returns a bare fragment; the caller must supply the UID argument and the presenter.
     */
    public static AccountDataFragment getInstacne() {
        return new AccountDataFragment();
    }

    /**
     * Called by the presenter with the loaded data. is_look is used only by showMoer, and only in
     * the friend_add_type 1 branch.
     */
    @Override
    public void showGetLoad(AccountDataBean.Accounts data, String is_look) {
        mData = data;
        //用户名
        tvName.setText(data.getNickname());
        //账号
        tvAccount.setText(data.getXaccount());
        //地址
        tvLocation.setText(data.getGuo());
        //接收到的信任
        tvTrustNumber.setText(data.getTrust());
        //接收到的点赞
        tvPopularityNumber.setText(data.getPopularity());
        //重要朋友点赞
        tvFameNumber.setText(data.getLike_nums());
        //判断头像
        showAvatar(data);
        //判断认证
        showCertified(data);
        //判断性别
        showSex(data);
        // Each friend_add_type sets up its own layout. 1 shows the relationship panel, the title
        // menu and a single but2. 2 shows two request buttons. 3 shows a follow button and but2. 4
        // shows only but2. Any other value leaves these views as the layout inflated them.
        switch (data.getFriend_add_type()) {
            case 1:
                // showMoer and showRelationship run only in this branch, because the relationship
                // panel is visible only here.
                mComplaints.setVisibility(View.VISIBLE);
                relative.setVisibility(View.VISIBLE);
                but1.setVisibility(View.GONE);
                but2.setVisibility(View.VISIBLE);
                but2.setText(R.string.zhanghaoziliaofaxinxi);
                //显示么二信息
                showMoer(is_look);
                //显示关系
                showRelationship(data);
                break;
            case 2:
                // Here both buttons open AccountFriendsRequestActivity in onViewClicked: but1
                // passes friendtype "0" and but2 passes "1".
                mComplaints.setVisibility(View.GONE);
                relative.setVisibility(View.GONE);
                but1.setVisibility(View.VISIBLE);
                but2.setVisibility(View.VISIBLE);
                but1.setText(R.string.zhanghaoziliaojiaweipengyou);
                but1.setBackgroundResource(R.drawable.round_rect_00b7ee);
                but2.setText(R.string.zhanghaoziliaojiaweihuoban);
                break;
            //假如对方设置验证好友才能查看
            case 3:
                mComplaints.setVisibility(View.GONE);
                relative.setVisibility(View.GONE);
                but1.setVisibility(View.VISIBLE);
                but2.setVisibility(View.VISIBLE);
                but2.setText(R.string.zhanghaoziliaojiesuopengyou);
                //判断我关注对方这边的状态
                if (data.getGuanzhu_add_type() == 1) {
                    // guanzhu_add_type 1 gets the round_rect_909090 background and any other value
                    // gets round_rect_00b7ee. In onViewClicked, but1 acts only when the value is
                    // 2.
                    but1.setText(getString(R.string.zhanghaoziliaoyixianhuguanzhu));
                    but1.setBackgroundResource(R.drawable.round_rect_909090);
                } else {
                    but1.setText(R.string.zhanghaoziliaojinxianghuguanzhu);
                    but1.setBackgroundResource(R.drawable.round_rect_00b7ee);
                }
                // tvContext is shown only when the request info is non-empty; otherwise it keeps
                // whatever visibility it had.
                if (!TextUtils.isEmpty(data.getReq_info())) {
                    tvContext.setVisibility(View.VISIBLE);
                    tvContext.setText(data.getReq_info());
                }
                break;
            //代审核
            case 4:
                //用户信息
                if (!TextUtils.isEmpty(data.getReq_info())) {
                    tvContext.setVisibility(View.VISIBLE);
                    tvContext.setText(data.getReq_info());
                }
                // but2 gets text here, but onViewClicked has no branch for type 4, so tapping it
                // does nothing.
                mComplaints.setVisibility(View.GONE);
                relative.setVisibility(View.GONE);
                but1.setVisibility(View.GONE);
                but2.setVisibility(View.VISIBLE);
                but2.setText(getString(R.string.zhanghaoziliaodaiduifangtongyi));
                break;
        }
    }

    //显示Moer  / is_look为"0"时隐藏

    private void showMoer(String is_look) {
        // Only ever hides tvMoer. Any other value, including null, leaves its visibility
        // unchanged, because TextUtils.equals treats null as unequal to "0".
        if (TextUtils.equals("0", is_look)) {
            tvMoer.setVisibility(View.GONE);
        }
    }

    //显示账号关系
    private void showRelationship(AccountDataBean.Accounts data) {
        // Level_type 0 selects the first set of three strings and any other value selects the
        // second set. Within a set, level 0, 1 or 2 picks one string; any other level leaves
        // tvRelationship unchanged.
        if (data.getLevel_type() == 0) {
            switch (data.getLevel()) {
                case 0:
                    tvRelationship.setText(getString(R.string.zhanghaoziliaodijinmiguanxi));
                    break;
                case 1:
                    tvRelationship.setText(getString(R.string.zhanghaoziliaozhongjinmuguanxi));
                    break;
                case 2:
                    tvRelationship.setText(getString(R.string.zhanghaoziliaogaojinmiguanxi));
                    break;
            }
        } else {
            switch (data.getLevel()) {
                case 0:
                    tvRelationship.setText(getString(R.string.zhanghaoziliaodixiezuoguanxi));
                    break;
                case 1:
                    tvRelationship.setText(getString(R.string.zhanghaoziliaozhongxiezuoguanxi));
                    break;
                case 2:
                    tvRelationship.setText(getString(R.string.zhanghaoziliaogaoxiezuoguanxi));
                    break;
            }
        }

    }

    //显示头像

    private void showAvatar(final AccountDataBean.Accounts data) {
        // The thumbnail name from getAvatar is appended to a fixed upload prefix. The tap listener
        // captures this data object, so each new showGetLoad replaces it with a listener for the
        // new data's big avatar.
        Glide.with(getActivity()).load("http://avatars.example/uploads/avatar/" + data.getAvatar()).into(ivAvatar);
        //点击头像查看大图
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userIconUrl = "http://avatars.example/uploads/avatar/" + data.getAvatar_big();
                // ImageBrowse receives a one-element list under "imgs", along with the "avatar"
                // and "image_index" extras.
                ArrayList<String> list = new ArrayList<>();
                list.add(userIconUrl);
                Intent intent = new Intent(getActivity(), ImageBrowse.class);
                intent.putExtra("imgs", list);
                intent.putExtra("avatar", "avatar");
                intent.putExtra("image_index", 1);
                startActivity(intent);
            }
        });

    }

    //显示性别
    private void showSex(AccountDataBean.Accounts data) {
        // Gender "0" and "1" pick the two mipmap icons; any other string leaves ivSex unchanged. A
        // null gender would throw here, because a String switch calls hashCode.
        switch (data.getGender()) {
            case "0":
                ivSex.setImageResource(R.mipmap.nand);
                break;
            case "1":
                ivSex.setImageResource(R.mipmap.nvd);
                break;
        }
    }

    //显示认证

    private void showCertified(AccountDataBean.Accounts data) {
        // Shimingrenzheng is checked before zipairenzheng. Both branches use the same colour and
        // renzheng icon and differ only in text. Any other combination shows the weirenzheng text,
        // colour and icon.
        if (TextUtils.equals("1", data.getShimingrenzheng())) {
            tvCertified.setText(getString(R.string.wo_date_shimingrenzheng));
            tvCertified.setTextColor(Color.parseColor("#ffa000"));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.renzheng);
            // setCompoundDrawables does not size the drawable, so its bounds are set to its
            // minimum size first; without bounds it would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCertified.setCompoundDrawables(drawable, null, null, null);
        } else if ("1".equals(data.getZipairenzheng())) {
            tvCertified.setText(getString(R.string.wo_date_zipairenzheng));
            tvCertified.setTextColor(Color.parseColor("#ffa000"));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.renzheng);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCertified.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvCertified.setText(getString(R.string.wo_date_weirenzheng));
            tvCertified.setTextColor(Color.parseColor("#f75555"));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.weirenzheng);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCertified.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; container only supplies the layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_acconut_data, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // initTitle runs before initView so that mComplaints exists before the presenter can call
        // showGetLoad, which changes its visibility.
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {
        // Throws if the fragment has no arguments Bundle. A missing UID passes null to the
        // presenter.
        mPresenter.onGetLoad(getActivity(), getArguments().getString(UID));
    }

    private void initTitle(View view) {
        // The left title image finishes the hosting activity, not just this fragment.
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.zhanghaoziliao));
        // setImageRightTitle returns the image view it sets up, and it is kept as mComplaints.
        mComplaints = ShowTitleUtlis.setImageRightTitle(view, R.mipmap.gengduo);
        mComplaints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComplaints();
            }
        });
    }

    /**
     * Builds a new popup on every tap and anchors it just below mComplaints. Each of the three
     * actions dismisses the popup after it starts its work.
     */
    private void showComplaints() {
        //加载弹窗布局
        View popuView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow, null, false);
        TextView complain = (TextView) popuView.findViewById(R.id.tv_popupwindow_toushu);
        TextView addBlacklist = (TextView) popuView.findViewById(R.id.tv_popupwindow_add_heimingdan);
        TextView remove = (TextView) popuView.findViewById(R.id.tv_popupwindow_shanchu);
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable and outside-touchable lets a tap outside the popup,
        // or the back key, close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#379ab7")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(mComplaints, 0, 0);
        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(UID, getArguments().getString(UID));
                // The complaint screen gets the uid inside a Bundle under the "dtat" extra.
                startActivity(new Intent(getActivity(), AccountComplaintActivity.class).putExtra("dtat", bundle));
                popupWindow.dismiss();
            }
        });
        addBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocking and deleting go through the presenter. Their results come back through
                // showStatus, showException or showRefreshData.
                mPresenter.onAddBlacklist(getActivity(), getArguments().getString(UID));
                popupWindow.dismiss();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onDeleteFriends(getActivity(), getArguments().getString(UID));
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is restarted on every resume, including when the user comes back from any
        // screen opened here.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter on fragment destruction. This happens after onDestroyView has
        // already unbound the views.
        mPresenter.onDestroy();
    }

    @Override
    public void showRefreshData() {
        // Re-runs the same load as initView. onActivityResult calls this after a successful
        // request-code-1 screen.
        mPresenter.onGetLoad(getActivity(), getArguments().getString(UID));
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
    public void showStatus(int remind) {
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        // Only shows a toast when no network is connected; it does not stop anything itself.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null until onCreateView binds them again.
        unbinder.unbind();
    }

    /**
     * tv_relationship_text is bound for clicks only and has no field.
     */
    @OnClick({R.id.tv_relationship_text, R.id.tv_highlights, R.id.tv_moer, R.id.but1, R.id.but2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_relationship_text:
                Bundle bundle1 = new Bundle();
                bundle1.putString(UID, getArguments().getString(UID));
                // Started with request code 1, so a RESULT_OK return reloads the profile.
                startActivityForResult(new Intent(getActivity(), AccountRelationshipActivity.class).putExtra("relationshipData", bundle1), 1);

                break;
            case R.id.tv_highlights:
                Bundle bundle2 = new Bundle();
                bundle2.putString(UID, getArguments().getString(UID));
                startActivity(new Intent(getActivity(), AccountHighlightsActivity.class).putExtra("accountHighlightsData", bundle2));
                break;
            case R.id.tv_moer:
                Bundle bundle = new Bundle();
                // The Moer screen gets the id under "fuid", unlike the other screens, which use
                // UID.
                bundle.putString("fuid", getArguments().getString(UID));
                startActivity(new Intent(getActivity(), AccountMoerActivity.class).putExtra("accountMoerData", bundle));
                break;
            case R.id.but1:
                // but1 depends on the stored type. For 2 it opens the request screen with
                // friendtype "0". For 3 it follows only when guanzhu_add_type is 2. For any other
                // type it does nothing.
                switch (mData.getFriend_add_type()) {
                    case 2:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("friendid", getArguments().getString(UID));
                        bundle3.putString("friendtype", "0");
                        startActivityForResult(new Intent(getActivity(), AccountFriendsRequestActivity.class).putExtra("friendsRequestData", bundle3), 1);
                        break;
                    //假如对方设置验证好友才能查看
                    case 3:
                        if (mData.getGuanzhu_add_type() == 2) {
                            mPresenter.onAddAttention(getActivity(), getArguments().getString(UID));
                        }
                        break;
                }


                break;
            case R.id.but2:
                // but2 depends on the stored type. For 1 it opens the chat with uid, nickname and
                // avatar. For 2 it opens the request screen with friendtype "1". For 3 it asks the
                // presenter to add the friend.
                switch (mData.getFriend_add_type()) {
                    case 1:
                        startActivity(new Intent(getActivity(), SingleChatActivity.class).putExtra("uid", getArguments().getString(UID)).putExtra("nickname", mData.getNickname()).putExtra("avatar", mData.getAvatar()));
                        break;
                    case 2:
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("friendid", getArguments().getString(UID));
                        bundle4.putString("friendtype", "1");
                        startActivityForResult(new Intent(getActivity(), AccountFriendsRequestActivity.class).putExtra("friendsRequestData", bundle4), 1);
                        break;
                    //假如对方设置验证好友才能查看
                    case 3:
                        mPresenter.onAddFriends(getActivity(), getArguments().getString(UID));
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by the relationship screen and both friend-request launches, so
        // a RESULT_OK from any of them reloads the data.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showRefreshData();
        }
    }
}
