/*
 * Shows the user's own profile page: name, account, trust, popularity and praise values, usable
 * and frozen balances, a completeness progress bar and an unread-message red dot, plus entries
 * that open related screens. Profile data is fetched by posting the stored token and device UUID
 * to the server. Each response comes back through the main-thread mHandler, is routed by msg.what,
 * is parsed with Gson into the views and is kept in the data field. Pull-to-refresh and a local
 * "woIcon" broadcast re-run the same fetch. A scanned QR code is resolved to a user id on the
 * server and opens that account, and the settings screen can return a result code that logs the
 * user out.
 */
package com.branorel.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.SQLgetUtils;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.ResultBean;
import com.branorel.bean.RichscanBean;
import com.branorel.bean.WoDataBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.WoCredible;
import com.branorel.fragment.wo.WoInterest;
import com.branorel.fragment.wo.WoPopularity;
import com.branorel.fragment.wo.WoPraise;
import com.branorel.fragment.wo.WoSet;
import com.branorel.fragment.wo.WoSocial;
import com.branorel.fragment.wo.WoSocialRelation;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.fragment.wo.social.socialrelation.RichScan;
import com.branorel.fragment.wo.social.socialrelation.SocialPhoen;
import com.branorel.login.activity.LoginActivity;
import com.branorel.mine.activity.MineAbilityActivity;
import com.branorel.service.ContactsService;
import com.branorel.service.MonitorSrtrvice;
import com.branorel.service.MyService;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;
import com.branorel.view.ChatRoomImageView;
import com.branorel.xinfu.XinFuAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 我的界面
 */
public class FragmentWo extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public static final String FRAGMENT_MINE = "fragment_mine";
    private RelativeLayout mPhone;
    private TextView mProgressNum;
    private ProgressBar mProgress;
    private RelativeLayout mSet;
    private RelativeLayout mRelativeLayoutData;
    private RelativeLayout mRelativeLayoutSocial;
    private LinearLayout mRelativeLayoutCredible;
    private LinearLayout mRelativeLayoutPopularity;
    private LinearLayout mRelativeLayoutmPraise;
    private LinearLayout mXinFuLayoutmPraise;
    private LinearLayout mSkill;
    private LinearLayout mInterest;
    private TextView mTitle;
    private WoSocial mWoSocial;
    private MineAbilityActivity mWoSkill;
    private RelativeLayout RichScan;
    private SQLiteAlter alter;
    /**
     * Serves two roles: the request code for the QR scanner activity and the msg.what of the
     * remind-clearing response. The handler switch and onActivityResult tell the cases apart by
     * value, so these constants must stay distinct from each other and from R.id.doSucceed.
     */
    private static final int REMIND = 1;
    /**
     * Also has two roles: the request code and the expected result code of the settings screen (a
     * result of 2 means log out), and the msg.what of the scanned-uid lookup response.
     */
    private static final int SOCIAL_RICHSACAN = 2;
    private TextView mRemind;
    private RelativeLayout mAdd;
    private RelativeLayout mRichScan;
    private Intent intent;
    private ChatRoomImageView mIcon;
    private TextView mName;
    /**
     * Last successful profile payload. It stays null until the first result of 1 arrives, so the
     * avatar loaders and the QR card must only run after that point; the QR card checks for null
     * itself.
     */
    private WoDataBean.WoData data;
    private TextView mAccount;
    private Activity mActivity;
    private TextView mCredible;
    private TextView mPopularity;
    private TextView mPraise;
    private TextView mUsable;
    private TextView mFreeze;
    private RefreshLayout mRefreshLayout;
    /**
     * Loading dialog shown in initData. It is dismissed either by the offline branch of
     * getWoDataServer or after any parsed profile response in getWoData.
     */
    private Dialog dialogs;

    //新手引导
    private HighLight mHightLight;
    private WoUserData mWoUserData;
    private WoCredible mWoCredible;
    private WoPopularity mWoPopularity;
    private WoPraise mWoPraise;
    private WoInterest mWoInterest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_wo, null, false);

        // The activity is captured first because initView, initData and every later network, toast
        // and broadcast call use mActivity rather than getActivity().
        mActivity = getActivity();
        // initView must run before initData, because initData writes into the views it looks up.
        initView(view);
        initData();
        return view;
    }

    /**
     * 新手引导
     */
    private void setWoGuidance() {
        // The guide steps are added inside the layout callback, and show() is called from there
        // too, so the sequence only appears once that callback fires.
        mHightLight = new HighLight(mActivity)
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Four steps in order: usable balance, trust, popularity and praise. The
                        // vertical offsets (10 below, 200 above) shift where each tip layout sits
                        // relative to its highlighted view.
                        mHightLight.addHighLight(R.id.ll_wo_xinfubi_keyong, R.layout.wo_info_known, new OnBottomPosCallback(10.0F), new RectLightShape())
                                .addHighLight(R.id.rl_wo_kexindu, R.layout.wo_info_known1, new OnTopPosCallback(), new RectLightShape())
                                .addHighLight(R.id.rl_wo_renqizhi, R.layout.wo_info_known2, new OnTopPosCallback(), new RectLightShape())
                                .addHighLight(R.id.rl_wo_zanshangzhi, R.layout.wo_info_known3, new OnBottomPosCallback(-200.0F), new RectLightShape());
                        mHightLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Each click advances one step. The preference is written on the first
                        // click, so initData skips the guide on later launches even if the user
                        // stops partway.
                        mHightLight.next();
                        SharePreferenecsUtils.put(mActivity, "woyindouxinfubi", "woyindouxinfubi");
                    }
                });
    }

    /**
     * 根据菜单可见性显示或隐藏界面
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Hides the whole root view while the menu is not visible, and shows it again when it is.
        // Before onCreateView has run, getView() is null and only the superclass state changes.
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        dialogs = DialogDisplayUtils.loadDialog(mActivity);
        dialogs.show();
        mTitle.setText(R.string.wo_top_navigation);
        getWoDataServer();
        // Placeholder of 60% shown until the server score replaces it in getWoData.
        mProgressNum.setText(60 + "%");
        mProgress.setProgress(60);
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(mActivity));
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setPrimaryColorsId(R.color.color379ab7);
        // A pull-down re-runs the same fetch. finishRefresh is called in both the offline branch
        // and getWoData, so the header always collapses once a response is handled.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getWoDataServer();
            }
        });

        // The guide is skipped only when the stored value equals the marker string; with the empty
        // default (first run) it is built.
        String yindouxinfubi = (String) SharePreferenecsUtils.get(mActivity, "woyindouxinfubi", "");
        if (!"woyindouxinfubi".equals(yindouxinfubi)) {
            setWoGuidance();
        }
    }

    private void getWoDataServer() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(mActivity);
        // When online, the request is fire-and-forget. The JSON string arrives later on mHandler
        // with what = R.id.doSucceed and is handed to getWoData.
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFacotry = new DeviceUuidFactory(mActivity);
            UUID deviceId = deviceUuidFacotry.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            // The UUID is sent as its string form.
            map.put("device_id", deviceId + "");
            OkHttpClientManager.postAsync("https://demo.example/app/personal/getUserInfo", map, null, mHandler, R.id.doSucceed);
        } else {
            // Offline: stop the refresh spinner, tell the user, and close the loading dialog so it
            // does not stay on screen.
            mRefreshLayout.finishRefresh();
            Toast.makeText(mActivity, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
            if (dialogs.isShowing()) dialogs.dismiss();
        }
    }

    //    处理从服务器获取到的数据。
    private void getWoData(String resultIcon) {
        Gson gson = new Gson();
        WoDataBean result = gson.fromJson(resultIcon, WoDataBean.class);
        // Only the codes 1, -1002 and -1 are handled. Any other code updates nothing and shows no
        // message, but still reaches the refresh and dialog cleanup below.
        switch (result.getResult()) {
            case 1:
                String notReadCount = result.getNotReadCount();
                // The dot shows only for the exact string "1"; "0", "2" or null all hide it.
                if ("1".equals(notReadCount)) {  //有没有读取的消息
                    mRemind.setVisibility(View.VISIBLE);
                } else {    //没有新消息
                    mRemind.setVisibility(View.GONE);
                }
                // The score fills both the percentage label and the bar, e.g. a score of 85 gives
                // "85%" and a bar at 85.
                mProgressNum.setText(result.getData().getScore() + "%");
                mProgress.setProgress(result.getData().getScore());
                // Storing the payload here makes it available to the avatar click handler and the
                // QR card in onClick.
                data = result.getData();
                mName.setText(data.getNickname());
                mAccount.setText(data.getXaccount());
                mCredible.setText(data.getTrust());
                mPopularity.setText(data.getPopularity());
                mPraise.setText(data.getLike_nums());
                mUsable.setText(data.getSurplus_money());
                mFreeze.setText(data.getFrost_money());

                showAvatar(mIcon);
                break;
            case -1002:
                Toast.makeText(mActivity, R.string.jh_dengluchaoshi, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(mActivity, R.string.huoqushibai, Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs for every parsed result, so both the pull-to-refresh and the initial loading dialog
        // end after any response.
        mRefreshLayout.finishRefresh();
        if (dialogs.isShowing()) dialogs.dismiss();
    }

    /**
     * 加载头像，点击后显示大图
     */
    private void showAvatar(ImageView icon) {
        // Loads the small avatar as a bitmap into the given view. The same method serves the
        // header icon and the QR dialog's avatar, and both open the large image on tap.
        Glide.with(mActivity).load("http://demo.example/uploads/avatar/" + data.getAvatar()).asBitmap().into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrowse();
            }
        });
    }

    /**
     * 头像点击回显，显示大图
     */
    private void imageBrowse() {
        // Uses the large-avatar file name from the same payload, not the small one loaded into the
        // icon.
        final String imgUrl = "http://demo.example/uploads/avatar/" + data.getAvatar_big();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(imgUrl);
        // ImageBrowse gets a one-element list of URLs under "imgs".
        Intent intent =new Intent(mActivity,ImageBrowse.class);
        intent.putExtra("imgs",arrayList);
        intent.putExtra("image_index",1);
        startActivity(intent);

    }

    /**
     * Binds every view by id and makes this fragment the click listener for each tappable entry,
     * so onClick dispatches them all by view id.
     */
    private void initView(View v) {
        mProgressNum = (TextView) v.findViewById(R.id.pb_wo_progress_num_man_data);
        mProgress = (ProgressBar) v.findViewById(R.id.pb_wo);

        mPhone = (RelativeLayout) v.findViewById(R.id.rl_wo_shoujitongxun);
        mPhone.setOnClickListener(this);
        mRichScan = (RelativeLayout) v.findViewById(R.id.iv_wo_sjq_shaoyishao);
        mRichScan.setOnClickListener(this);

        mSet = (RelativeLayout) v.findViewById(R.id.rl_wo_sjq_shezhi);
        mSet.setOnClickListener(this);
        mRelativeLayoutData = (RelativeLayout) v.findViewById(R.id.rl_wo_data);
        mRelativeLayoutData.setOnClickListener(this);
        mRelativeLayoutSocial = (RelativeLayout) v.findViewById(R.id.rl_wo_sjq);
        mRelativeLayoutSocial.setOnClickListener(this);
        mRelativeLayoutCredible = (LinearLayout) v.findViewById(R.id.rl_wo_kexindu);
        mRelativeLayoutCredible.setOnClickListener(this);
        mRelativeLayoutPopularity = (LinearLayout) v.findViewById(R.id.rl_wo_renqizhi);
        mRelativeLayoutPopularity.setOnClickListener(this);
        mRelativeLayoutmPraise = (LinearLayout) v.findViewById(R.id.rl_wo_zanshangzhi);
        mRelativeLayoutmPraise.setOnClickListener(this);
        mXinFuLayoutmPraise = (LinearLayout) v.findViewById(R.id.ll_wo_xinfu);
        mXinFuLayoutmPraise.setOnClickListener(this);
        mSkill = (LinearLayout) v.findViewById(R.id.tv_wo_jineng);
        mSkill.setOnClickListener(this);
        mInterest = (LinearLayout) v.findViewById(R.id.tv_wo_xingqu);
        mInterest.setOnClickListener(this);

        mTitle = (TextView) v.findViewById(R.id.tv_common_title_content);
        // Opens the user's own QR card; it is distinct from mRichScan, which opens the camera
        // scanner.
        RichScan = (RelativeLayout) v.findViewById(R.id.rl_wo_sjq_richscan);
        RichScan.setOnClickListener(this);

        mAdd = (RelativeLayout) v.findViewById(R.id.rl_wo_sjq_add);
        mAdd.setOnClickListener(this);

//        头像
        mIcon = (ChatRoomImageView) v.findViewById(R.id.iv_wo_icon);
//        名字
        mName = (TextView) v.findViewById(R.id.tv_wo_name);
//        账户
        mAccount = (TextView) v.findViewById(R.id.tv_wo_account);
        mRemind = (TextView) v.findViewById(R.id.tv_wo_sjq_remind);
//        我的信任度
        mCredible = (TextView) v.findViewById(R.id.tv_wo_kexindu);
//        我的人气值
        mPopularity = (TextView) v.findViewById(R.id.tv_wo_renqizhi);
//        我的被赞赏值
        mPraise = (TextView) v.findViewById(R.id.tv_wo_zanshangzhi);
//        可用信福币
        mUsable = (TextView) v.findViewById(R.id.tv_wo_xinfubi_keyong);
//        冻结信福币
        mFreeze = (TextView) v.findViewById(R.id.tv_wo_xinfubi_dongjie);

        // Refresh behaviour is set up later, in initData.
        mRefreshLayout = (RefreshLayout) v.findViewById(R.id.rl_wo_data_xiala);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wo_sjq_shaoyishao:
                // Launched for a result with REMIND; the scanned text is handled in the REMIND
                // branch of onActivityResult.
                intent = new Intent(mActivity, RichScan.class);
                startActivityForResult(intent, REMIND);
                break;
            case R.id.ll_wo_xinfu:
                intent = new Intent(mActivity, XinFuAcitvity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_wo_shoujitongxun:
                // Both SMS and contacts access are needed. If either is missing, request code 1 is
                // used for the prompt. onPermissionsGranted does nothing, so after granting the
                // user must tap the entry again to open the screen.
                String[] perms = {Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS};
                if (EasyPermissions.hasPermissions(mActivity, perms)) {
                    intent = new Intent(mActivity, SocialPhoen.class);
                    startActivity(intent);
                } else {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, perms)
                            .setRationale(getString(R.string.huoququanxiantishi))
                            .setTheme(R.style.style_loading_dialog_yansi)
                            .build());
                }

                break;
            case R.id.rl_wo_sjq:
                mWoSocial = new WoSocial();
                intent = new Intent(mActivity, WoSocial.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_wo_sjq_shezhi:
                // Launched for a result so that onActivityResult can react to the logout code
                // returned by the settings screen.
                intent = new Intent(mActivity, WoSet.class);
                startActivityForResult(intent, SOCIAL_RICHSACAN);
                break;
            case R.id.rl_wo_data:
                mWoUserData = new WoUserData();
                intent = new Intent(mActivity, WoUserData.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_wo_kexindu:
                mWoCredible = new WoCredible();
                intent = new Intent(mActivity, WoCredible.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_wo_renqizhi:
                mWoPopularity = new WoPopularity();
                intent = new Intent(mActivity, WoPopularity.class);
                mActivity.startActivity(intent);

                break;
            case R.id.rl_wo_zanshangzhi:
                mWoPraise = new WoPraise();
                intent = new Intent(mActivity, WoPraise.class);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_wo_jineng:
                mWoSkill = new MineAbilityActivity();
                intent = new Intent(mActivity, MineAbilityActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_wo_xingqu:
                mWoInterest = new WoInterest();
                intent = new Intent(mActivity, WoInterest.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_wo_sjq_add:
                // The remind-clearing request is only posted here and the new screen opens at
                // once; the red dot is cleared later, when the response arrives in getRemindData.
                getRemindService();
                intent = new Intent(mActivity, WoSocialRelation.class);
                mActivity.startActivity(intent);
                break;
            case R.id.rl_wo_sjq_richscan:
                // The card needs the nickname, avatar and md5 uid from the profile payload, so
                // nothing happens before the first successful load.
                if (data != null) {
                    final AlertDialog dialog = ShowAlertDialogUtils.showAertDialog(mActivity, R.layout.dialog_richscan);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Width fixed at 300dp converted to pixels, with the height following the
                        // content.
                        window.setLayout(DensityUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    ImageView avatar = (ImageView) dialog.findViewById(R.id.av_dialog_richscan_icon);
                    ImageView richScanIcon = (ImageView) dialog.findViewById(R.id.iv_dialog_richscan);

                    TextView name = (TextView) dialog.findViewById(R.id.tv_dialog_richscan_name);
                    if (name != null) name.setText(data.getNickname());
                    if (avatar != null) showAvatar(avatar);
                    if (richScanIcon != null) {
                        // Encodes a profile URL carrying the user's md5 uid into a 400x400 pixel
                        // QR bitmap, with no centre logo.
                        richScanIcon.setImageBitmap(CodeUtils.createImage("https://demo.example/app/user/qr?uid=" + data.getMd5_uid(), 400, 400, null));
                    }
                }
                break;
        }
    }

    private void getRemindService() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(mActivity);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFacotry = new DeviceUuidFactory(mActivity);
            UUID deviceId = deviceUuidFacotry.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("device_id", deviceId + "");
            // Same token and device id payload as the profile fetch; the response is routed to
            // getRemindData with what = REMIND. Offline, only a toast is shown.
            OkHttpClientManager.postAsync("https://demo.example/app/personal/cclAFR", map, null, mHandler, REMIND);
        } else {
            Toast.makeText(mActivity, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
        }
    }

    private void getRemindData(String resultRemind) {
        Gson gson = new Gson();
        ResultBean result = gson.fromJson(resultRemind, ResultBean.class);
        // Only success (1) is acted on: the red dot is hidden, the stored "myRemind" entry is
        // deleted, and a local "messageRemind" broadcast lets other listeners update. Other codes
        // are ignored.
        switch (result.getResult()) {
            case 1:
                mRemind.setVisibility(View.GONE);
                SQLgetUtils.getDeleteRemind(mActivity, "myRemind");
                intent = new Intent("messageRemind");
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                break;
        }
    }

    //    创建广播接收者
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String woremind = intent.getStringExtra("woremind");
            if ("woremind".equals(woremind)) {
                mRemind.setVisibility(View.VISIBLE);
            } else {
                getWoDataServer();
            }
        }
    };

    @Override
    public void onStart() {
        // Removes any registration when the fragment starts; onResume registers again, so the
        // receiver is only active from resume onward.
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        super.onStart();
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter("woIcon");
        // Unregistering before registering keeps a single registration across repeated resumes, so
        // each broadcast triggers onReceive once. It is not unregistered on pause, so it keeps
        // receiving until onDestroy.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        // Drops any response messages still queued, so none are parsed into views after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so the parse methods it calls can touch views directly. Every
     * message is expected to carry the raw response string in msg.obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
//                    名片
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getWoData(result);
                    break;
//                关闭红点提示
                case REMIND:
                    String resultRemind = (String) msg.obj;
                    getRemindData(resultRemind);
                    break;
                case SOCIAL_RICHSACAN:
                    String resultRichscan = (String) msg.obj;
                    getRichScanResultData(resultRichscan);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2. Any other result from settings does
        // nothing.
        if (requestCode == SOCIAL_RICHSACAN) {  //返回登录页面
            if (resultCode == SOCIAL_RICHSACAN) {
//                退出登录。停止所有服务
                mActivity.stopService(new Intent(mActivity, MyService.class));
                mActivity.stopService(new Intent(mActivity, MonitorSrtrvice.class));
                mActivity.stopService(new Intent(mActivity, ContactsService.class));
                //                启动--登录页面
                intent = new Intent(mActivity, LoginActivity.class);
                //清除栈中位于其上的Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP removes activities above an existing LoginActivity instance in the
                // task. Finishing the host activity then removes this screen too.
                startActivity(intent);
//                销毁自己
                mActivity.finish();
            }
        } else if (requestCode == REMIND) {
            // A scanner result with no data or no extras ends without any message.
            Bundle bundle = null;
            //处理扫描结果
            if (null != data) {
                bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
//                    返回的是一个URL链接
                    if (result.contains("https://demo.example/")) {
                        getRichScanServer(result);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mActivity, getString(R.string.shibai), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAIL) {
                    Toast.makeText(mActivity, getString(R.string.shibai), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void getRichScanServer(String result) {
        boolean isNetWork = NetWorkUtils.isNetworkConnected(mActivity);
        if (isNetWork) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mActivity);
            UUID deviceId = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            System.out.println();
            // 去掉二维码链接前缀，剩下的是用户id
            String resultSub = "";
            // The first 37 characters are taken as the prefix, and replace removes every
            // occurrence of that string. For a 40-character result with no repeat of its prefix,
            // the last 3 characters are sent as uid. Results shorter than 37 characters send an
            // empty uid.
            if (result.length() >= 37) {
                String substring = result.substring(0, 37);
                resultSub = result.replace(substring, "");
            }
            Map<String, String> parmars = new HashMap<>();
            parmars.put("device_id", deviceId + "");
            parmars.put("token", token);
            parmars.put("uid", resultSub);
            // The response is routed to getRichScanResultData with what = SOCIAL_RICHSACAN.
            OkHttpClientManager.postAsync("https://demo.example/app/user/getMd5Uid", parmars, null, mHandler, SOCIAL_RICHSACAN);
        } else {
            Toast.makeText(mActivity, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    private void getRichScanResultData(String resultRichscan) {
        Gson gson = new Gson();
        RichscanBean resultBean = gson.fromJson(resultRichscan, RichscanBean.class);
        // Success opens the account screen with the returned uid inside a Bundle stored under
        // "accountData". -1 reports an invalid code and -1002 a login timeout, while other codes
        // are ignored.
        switch (resultBean.getResult()) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("uid", resultBean.getUid());
                startActivity(new Intent(getActivity(), AccountDataActivity.class).putExtra("accountData", bundle));
                break;
            case -1:
                Toast.makeText(mActivity, getString(R.string.wo_erweimabuzhengque), Toast.LENGTH_LONG).show();
                break;
            case -1002:
                Toast.makeText(mActivity, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When at least one permission was denied with "don't ask again", the only way back is the
        // app's system settings page, so a dialog sends the user there. A plain denial shows
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.xiugaoquanxian))
                    .setTitle(getString(R.string.xuyaoquanxian))
                    .setThemeResId(R.style.style_loading_dialog_yansi)
                    .build()
                    .show();
        }
    }
}
