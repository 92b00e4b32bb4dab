/*
 * Loads a home screen with three server-fed sections: a horizontal list of recommended items, a
 * social circle list, and an auto-rolling pager of ranked users whose pages each offer a follow
 * button. Each request is posted asynchronously through OkHttpClientManager with the shared
 * mHandler and its own message code, and the handler routes the response string to the matching
 * parse method on the main thread. All three requests share one loading dialog, shown in initData
 * and closed by whichever response or offline branch reaches it first. Pull to refresh sends the
 * same three requests again. A local broadcast receiver updates counters in mListDetails and
 * redraws the recommended list.
 */
package com.branorel.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.QualityRecyclerAdapter;
import com.branorel.adapter.SeamfadeSocialCircleAdapter;
import com.branorel.adapter.XinfuBangViewPagerAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.bean.SocialCircleBean;
import com.branorel.bean.XiaoxinBean;
import com.branorel.bean.XinFuBangBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.xx.SincereTalkOneActivity;
import com.branorel.login.activity.LoginActivity;
import com.branorel.seamfade.activity.EvaluationActivity;
import com.branorel.service.ContactsService;
import com.branorel.service.MonitorSrtrvice;
import com.branorel.service.MyService;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registered as the click listener for the title-bar icon and mYaoPing, with onClick telling them
 * apart by view id.
 */
public class FragmentXx extends BaseFragment implements View.OnClickListener {

    public static final String FRAGMENT_SEAMFADE = "fragment_seamfade";
    /**
     * Message codes handed to postAsync and matched in mHandler; they must differ from each other,
     * since the home request is tagged with R.id.doSucceed instead and shares the same switch.
     */
    private static final int SOCIAALCIRCLE = 0x01;
    private static final int XIN_FU_BANG = 0x03;
    private static final int ATTENION = 0x04;
    private Activity mActivity;
    private RecyclerView mQuality;
    /**
     * Reused for every navigation this fragment starts; it holds only the most recent target.
     */
    private Intent intent;
    /**
     * Cached first-use flag read from preferences in onResume and again on each mYaoPing tap.
     */
    private String shangbang;
    private ImageView mAdventure;
    private TextView mYaoPing;
    private TextView mTitle;
    private TextView mSocialContent;
    private ScrollListView mListViewSocial;
    private ArrayList<SocialCircleBean.SocialCircle> socialCircles;
    private SeamfadeSocialCircleAdapter socialCircleAdapter;
    private RollPagerView mViewPager;
    private RefreshLayout mRefreshLayout;
    private Dialog dialog;
    /**
     * Bound to the main looper, so every parse method it calls runs on the UI thread and may touch
     * views; msg.obj carries the raw response body and codes not listed here are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    // The cast relies on postAsync placing the response body as a String in obj.
                    String result = (String) msg.obj;
                    processData(result);
                    break;
                case SOCIAALCIRCLE:
                    String resultSociaalCircle = (String) msg.obj;
                    System.out.println("社交圈" + resultSociaalCircle);
                    getSocialCircleData(resultSociaalCircle);
                    break;
                case XIN_FU_BANG:
                    String resultXinFuBang = (String) msg.obj;

                    getXinFuBangData(resultXinFuBang);
                    break;
                case ATTENION:
                    String resultAttention = (String) msg.obj;

                    getAddAttentionData(resultAttention);
                    break;
                default:
                    break;
            }
        }
    };
    private LinearLayoutManager manager;
    private QualityRecyclerAdapter adapter;
    /**
     * Last parsed home response, kept after processData returns.
     */
    private XiaoxinBean xiaoXinData;
    /**
     * Created eagerly so the broadcast receiver can iterate it before any response arrives; after
     * addAll it holds the same Recommend objects that the adapter displays, so setters called on
     * them appear after notifyDataSetChanged.
     */
    private ArrayList<XiaoxinBean.Recommend> mListDetails = new ArrayList<XiaoxinBean.Recommend>();
    /**
     * 信福帮布局
     */
    private ImageView icons;
    /**
     * Fields repointed on every loop pass while pages are built, so after the loop they refer to
     * the views of the last page only.
     */
    private TextView textView;
    private ImageView icon;
    private TextView text;
    /**
     * Follow button of the last built page, repointed to the tapped button just before a follow
     * request so getAddAttentionData hides the button that was tapped.
     */
    private TextView attention;
    /**
     * 信福帮viewpager适配器
     */
    private XinfuBangViewPagerAdapter bangViewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_xx, container, false);
        // Cached before initView and initData, since both, and every later request, use it as the
        // context.
        mActivity = getActivity();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Hides the root view while the fragment is not the visible menu page and shows it again
        // when it is; the null check covers calls that come before onCreateView has produced a
        // view.
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only looks up views and wires click listeners; it must run before initData, which writes to
     * these fields.
     */
    public void initView(View view) {
        mViewPager = view.findViewById(R.id.vp_xx_man_data_xinfubang);
        mAdventure = view.findViewById(R.id.iv_common_right_title);
        mAdventure.setOnClickListener(this);
        mYaoPing = view.findViewById(R.id.tv_xx_yp_man_data);
        mYaoPing.setOnClickListener(this);
        mTitle = view.findViewById(R.id.tv_common_title_content);
        mSocialContent = view.findViewById(R.id.tv_xx_listview_sjdtq_content);
        mQuality = view.findViewById(R.id.rv_xx_renpin);
        mListViewSocial = view.findViewById(R.id.lv_xx_listview_sjdtq);
        mRefreshLayout = view.findViewById(R.id.srl_xx);

    }

    public void initData() {
        // The dialog is opened once for all three requests and closed by their handlers or offline
        // branches.
        dialog = DialogDisplayUtils.loadDialog(mActivity);
        dialog.show();
        mTitle.setText(R.string.app_name);
        mAdventure.setVisibility(View.VISIBLE);
        mAdventure.setImageResource(R.mipmap.xiaoxin);
        // The three requests run in parallel and may answer in any order; each response path
        // closes the dialog only if it is still showing.
        getDateFromServer();
        getSocialCircleServer();
        getXinfuBangServer();

        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(mActivity));
        // Keeps the content still while the wave header draws over it, and load-more is turned off
        // because this screen only supports pull to refresh.
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setPrimaryColorsId(R.color.color379ab7);
        mRefreshLayout.setEnableLoadmore(false);
        // A refresh reissues the same three requests; the refresh animation ends in processData or
        // in an offline branch, not here.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDateFromServer();
                getSocialCircleServer();
                getXinfuBangServer();

            }
        });
    }

    /**
     * 处理信福帮数据
     *
     * @param resultXinFuBang
     */
    private void getXinFuBangData(String resultXinFuBang) {

        Gson gson = new Gson();

        // Result code 1 builds the pages; -1002 and any other code build nothing but still reach
        // the dialog dismissal below.
        final XinFuBangBean xinFuBangBean = gson.fromJson(resultXinFuBang, XinFuBangBean.class);

        switch (xinFuBangBean.getResult()) {
            case -1002:
                break;
            case 1:
                // One inflated page per ranked user, handed to the pager adapter as a whole list.
                final List<View> list = new ArrayList<>();
                /**
                 * 信福帮布局
                 */
                LayoutInflater from = LayoutInflater.from(mActivity);
                for (int i = 0; i < xinFuBangBean.getList().size(); i++) {
                    // Final copy of the index so the click listeners created in this pass read
                    // this user's entry.
                    final int position = i;

                    // Inflated without a parent; the pager adapter adds each page to the pager
                    // when it is shown.
                    View inflate = from.inflate(R.layout.xinfu_bang, null, false);
                    attention = inflate.findViewById(R.id.iv_xx_man_data_xinfubang_guanzhu);
                    textView = inflate.findViewById(R.id.iv_xx_man_data_xinfubang_name);
                    text = inflate.findViewById(R.id.iv_xx_man_data_xinfubang_shengwang);
                    icon = inflate.findViewById(R.id.iv_xx_man_data_xinfubang_icon);
                    icons = inflate.findViewById(R.id.iv_xx_man_data_xinfubang_beiqing_icon);

                    // The avatar value is a file name appended to a fixed upload path before Glide
                    // loads it into the page's icon.
                    Glide.with(mActivity).load("http://app.example/uploads/avatar/" + xinFuBangBean.getList().get(i).getAvatar()).into(icon);
                    // Talent ids "1" to "5" pick the label and badge, for example "3" sets
                    // wo_fenxiang with the fenxiangs icon; any other id leaves the layout's
                    // defaults.
                    switch (xinFuBangBean.getList().get(i).getTalent_id()) {
                        case "1":
                            text.setText(R.string.wo_renqi);
                            icons.setImageResource(R.mipmap.renqiicon);
                            break;
                        case "2":
                            text.setText(R.string.wo_shengwan);
                            icons.setImageResource(R.mipmap.shengwans);
                            break;
                        case "3":
                            text.setText(R.string.wo_fenxiang);
                            icons.setImageResource(R.mipmap.fenxiangs);
                            break;
                        case "4":
                            text.setText(R.string.wo_yaoping);
                            icons.setImageResource(R.mipmap.yappings);
                            break;
                        case "5":
                            text.setText(R.string.huzhuhui);
                            icons.setImageResource(R.mipmap.huizhus);
                            break;

                    }
                    textView.setText(xinFuBangBean.getList().get(i).getNickname());
                    // Tapping the avatar opens the profile screen, passing the user's uid inside a
                    // Bundle stored under the extra "accountData".
                    icon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putString("uid", xinFuBangBean.getList().get(position).getUid());
                            startActivity(new Intent(getActivity(), AccountDataActivity.class)
                                    .putExtra("accountData", bundle));
                        }
                    });
                    // The follow button is hidden when either flag equals 1, so a friend who is
                    // not followed still shows no button; otherwise it is shown and wired.
                    if (xinFuBangBean.getList().get(position).getIs_friend() == 1 || xinFuBangBean.getList().get(position).getIs_follow() == 1) {
                        attention.setVisibility(View.GONE);
                    } else {
                        attention.setVisibility(View.VISIBLE);
                        attention.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Repoints the shared field to the tapped view so the response
                                // handler hides this page's button rather than the last one
                                // inflated.
                                attention = (TextView) v;
                                getAddAttentionServer(xinFuBangBean.getList().get(position).getUid());
                            }
                        });
                    }
                    list.add(inflate);
                }
                // Pages roll automatically every 2000 ms.
                mViewPager.setPlayDelay(2000);
                // A new adapter per response replaces all previous pages rather than merging with
                // them.
                bangViewPagerAdapter = new XinfuBangViewPagerAdapter(list);
                mViewPager.setAdapter(bangViewPagerAdapter);

                break;
        }
        /**
         * 关闭加载状态
         */
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关注请求
     *
     * @param uid
     */
    private void getAddAttentionServer(String uid) {

        // Sends the session token from preferences (empty if none), the followed uid and the
        // device id; the response comes back under ATTENION, and when offline it only shows a
        // toast and ends the refresh animation.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(mActivity);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mActivity);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("followid", uid);
            map.put("device_id", "" + deviceUuid);
            OkHttpClientManager.postAsync("https://app.example/app/user/addFollow", map, null, mHandler, ATTENION);
        } else {
            Toast.makeText(mActivity, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            /**
             * 结束刷新
             */
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 处理关注结果
     *
     * @param resultAttention
     */
    private void getAddAttentionData(String resultAttention) {

        Gson gson = new Gson();
        // Code -1002 reports an expired login and -1 a failure; 1 hides the tapped follow button
        // and tells the pager adapter to redraw.
        ResultBean resultBean = gson.fromJson(resultAttention, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1002:
                Toast.makeText(mActivity, mActivity.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(mActivity, mActivity.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                attention.setVisibility(View.GONE);
                bangViewPagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 信福帮请求
     */
    private void getXinfuBangServer() {

        // Same token and device id as the other requests, plus a language string resource so the
        // server can answer in the app's language.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(mActivity);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mActivity);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", "" + deviceUuid);
            map.put("language", getString(R.string.fanduanyuyan));
            // Answered under XIN_FU_BANG and parsed by getXinFuBangData.
            OkHttpClientManager.postAsync("https://app.example/app/home/talentShow", map, null, mHandler, XIN_FU_BANG);
        } else {
            // Offline: a toast, then the refresh animation and the shared dialog are closed
            // because no response will arrive to close them.
            Toast.makeText(mActivity, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            /**
             * 结束刷新
             */
            mRefreshLayout.finishRefresh();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 处理社交圈数据
     *
     * @param resultSociaalCircle
     */
    private void getSocialCircleData(String resultSociaalCircle) {
        Gson gson = new Gson();
        // Code -1002 and -1 only show a toast; 1 installs a new adapter on the returned list.
        SocialCircleBean socialCircleBean = gson.fromJson(resultSociaalCircle, SocialCircleBean.class);
        switch (socialCircleBean.getResult()) {
            case -1002:
                Toast.makeText(mActivity, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(mActivity, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                socialCircles = socialCircleBean.getData();
                // Both branches install the adapter; only the placeholder text differs, shown for
                // 0 items and hidden for any other count.
                if (socialCircles.size() == 0) {
                    socialCircleAdapter = new SeamfadeSocialCircleAdapter(mActivity, socialCircles);
                    mListViewSocial.setAdapter(socialCircleAdapter);
                    mSocialContent.setVisibility(View.VISIBLE);
                } else {
                    socialCircleAdapter = new SeamfadeSocialCircleAdapter(mActivity, socialCircles);
                    mListViewSocial.setAdapter(socialCircleAdapter);
                    mSocialContent.setVisibility(View.GONE);
                }
                break;
        }
        /**
         * 关闭加载状态
         */
        if (dialog.isShowing()) {
            dialog.dismiss();
        }


    }

    /**
     * 获取社交圈数据
     */
    private void getSocialCircleServer() {

        // Sends token and device id without a language; the response is routed to
        // getSocialCircleData under SOCIAALCIRCLE.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(mActivity);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mActivity);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", "" + deviceUuid);
            OkHttpClientManager.postAsync("https://app.example/app/home/getFriendList", map, null, mHandler, SOCIAALCIRCLE);
        } else {
            Toast.makeText(mActivity, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            /**
             * 结束刷新
             */
            mRefreshLayout.finishRefresh();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /***
     * 获取首页数据的请求
     */
    private void getDateFromServer() {
        // Home request carrying device id, token and language; the response is tagged
        // R.id.doSucceed and parsed by processData.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(mActivity);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(mActivity);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(mActivity, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("device_id", "" + deviceUuid);
            map.put("token", token);
            map.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://app.example/app/home/index", map, null, mHandler, R.id.doSucceed);

        } else {
            Toast.makeText(mActivity, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            /**
             * 结束刷新
             */
            mRefreshLayout.finishRefresh();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    /***
     * 处理首页数据
     */
    private void processData(String json) {
        Gson gson = new Gson();
        // Result -1002 means the session expired, -1 a fetch failure, and 1 a usable list of
        // recommendations.
        xiaoXinData = gson.fromJson(json, XiaoxinBean.class);
        switch (xiaoXinData.getResult()) {
            case -1002:
                Toast.makeText(mActivity, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                // On an expired session the stored uid is removed, the three background services
                // are stopped, the login screen is started with CLEAR_TOP and the host activity is
                // finished.
                SharePreferenecsUtils.remove(mActivity, "uid");
                mActivity.stopService(new Intent(mActivity, MyService.class));
                mActivity.stopService(new Intent(mActivity, MonitorSrtrvice.class));
                mActivity.stopService(new Intent(mActivity, ContactsService.class));
                intent = new Intent(mActivity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                mActivity.finish();
                break;
            case -1:
                Toast.makeText(mActivity, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                ArrayList<XiaoxinBean.Recommend> tuijian = xiaoXinData.getTuijian();
                // Cleared before refilling so indices in mListDetails line up with the adapter's
                // positions, which the broadcast receiver's position extra relies on.
                mListDetails.clear();
                // A missing recommendation list leaves mListDetails empty instead of failing in
                // addAll.
                if (tuijian != null) {
                    mListDetails.addAll(tuijian);
                }

                //布局管理器
                manager = new LinearLayoutManager(mActivity);
                //设置属性
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                //设置布局管理器
                mQuality.setLayoutManager(manager);
                //创建适配器
                adapter = new QualityRecyclerAdapter(mActivity, tuijian);
                //设置适配器
                mQuality.setAdapter(adapter);
                break;
        }
        /**
         * 结束刷新
         */
        mRefreshLayout.finishRefresh();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Title-bar icon opens SincereTalkOneActivity; mYaoPing opens the evaluation screen.
        switch (v.getId()) {
            case R.id.iv_common_right_title:
                intent = new Intent(mActivity, SincereTalkOneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_xx_yp_man_data:

                // First tap: the preference is still empty, so it is set, anim_xx_yp plays on
                // mYaoPing and the evaluation screen opens when the animation ends; later taps
                // open it at once.
                shangbang = (String) SharePreferenecsUtils.get(mActivity, "shangbang", "");
                if ("".equals(shangbang)) {
                    SharePreferenecsUtils.put(mActivity, "shangbang", "shangbang");
                    Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_xx_yp);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            intent = new Intent(mActivity, EvaluationActivity.class);
                            mActivity.startActivity(intent);
                        }
                    });
                    mYaoPing.startAnimation(animation);
                } else {
                    intent = new Intent(mActivity, EvaluationActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        // Drops any registration left over from an earlier resume; onResume registers the receiver
        // again.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter("systemMessage");
        // Unregistering first means repeated resumes never leave the receiver registered twice for
        // the same filter.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, filter);
        // Refreshes the cached first-use flag in case it changed while the fragment was in the
        // background.
        shangbang = (String) SharePreferenecsUtils.get(mActivity, "shangbang", "");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
        }
        // Drops response messages already queued on the main looper so none is parsed after the
        // fragment is gone.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Listens for the local "systemMessage" action and only acts when the extra "fragmentxx"
     * carries the same text.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("fragmentxx".equals(intent.getStringExtra("fragmentxx"))) {
                String pinglun = intent.getStringExtra("pinglun");
                String zhuanfa = intent.getStringExtra("zhuanfa");
                String zan = intent.getStringExtra("zan");
                String fangan = intent.getStringExtra("fangan");
                intent.getStringExtra("jzxSeek");
                String attention = intent.getStringExtra("attention");
                String attentionUid = intent.getStringExtra("attentionUid");
                // The position extra must be a decimal string; it selects which recommended item
                // gets the counter updates.
                int position = Integer.parseInt(intent.getStringExtra("position"));

                // Counters are applied only at index position, for example position "2" with zan
                // "15" sets item 2's zan to "15" and marks it liked; a position outside the list
                // touches nothing.
                for (int i = 0; i < mListDetails.size(); i++) {
                    if (i == position) {


                        if (pinglun != null) {
                            mListDetails.get(i).setPinglun(pinglun);
                        }

                        if (zhuanfa != null) {
                            mListDetails.get(i).setZhuanfa(zhuanfa);
                        }

                        if (zan != null) {
                            mListDetails.get(i).setZan(zan);
                            mListDetails.get(i).setIs_zan("1");
                        }

                        if (fangan != null) {
                            mListDetails.get(i).setFangan(fangan);
                            mListDetails.get(i).setIs_fangan("1");
                        }

                    }
                    // The follow state is applied to every item whose uid matches attentionUid,
                    // independent of position.
                    if (attention != null && attentionUid != null) {
                        if (mListDetails.get(i).getUid().equals(attentionUid)) {
                            mListDetails.get(i).setIs_follow(attention);
                        }
                    }
                }
                // Null until the first successful home response; after that, redraws the list with
                // the updated items.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    };


}
