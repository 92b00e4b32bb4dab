/*
 * Shows the user's own topic list, requested with type "2" from the same endpoint as JlDiscuss,
 * with pull-down to reload page 1 and pull-up to append. getInterflowService sends the token,
 * device id, type and page number, and passes mHandler and R.id.doSucceed to the HTTP client. The
 * handler forwards the response string to getInterflowData, which parses it into the jlDiscussBean
 * field, replaces or extends mList according to curState, and closes the refresh indicators and
 * dialog. pageNo, curState, mList and jlInterflowAdapter are shared between the gesture listeners,
 * the broadcast receiver and the response handler.
 */
package com.branorel.fragment.jl;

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
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.adapter.JlInterflowAdapter;
import com.branorel.bean.JlDiscussBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的话题列表页面
 */

public class JlInterflow extends BaseFragment {

    private RefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView mText;

    private Activity activity;
    private Dialog dialog;
    private JlDiscussBean jlDiscussBean;
    private com.google.gson.Gson gson;

    /**
     * Runs on the main looper so getInterflowData may update views. It accepts only R.id.doSucceed
     * messages and expects a String in obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("我的话题" + result);
                    getInterflowData(result);
                    break;
            }
        }
    };
    /**
     * On a local "discuss" broadcast, clears the adapter and reloads page 1, so the next non-empty
     * response builds a new adapter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            jlInterflowAdapter = null;
            pageNo = 1;
            curState = STATE_UP_REFRESH;
            getInterflowService();
        }
    };

    /**
     * 1-based page number; it is raised before a load-more request and lowered if that request is
     * not sent or returns nothing.
     */
    private int pageNo = 1;
    private static final  int STATE_UP_REFRESH = 1;
    private static final  int STATE_LOAD_MORE = 2;
    /**
     * Must be set before each request; getInterflowData reads it when the response arrives to
     * choose replace or append.
     */
    private int curState = STATE_UP_REFRESH;

    /**
     * Null means the next non-empty page creates and installs a new adapter; otherwise
     * refreshRequestInterflow receives the updated list.
     */
    private JlInterflowAdapter jlInterflowAdapter = null;
    private List<JlDiscussBean.DiscussData> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jl_discuss, container, false);
        // activity is stored first because the dialog, the toasts and the requests all need it as
        // a Context.
        activity = getActivity();
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Created before the first request so the response path or the offline path can dismiss
        // it.
        dialog = DialogDisplayUtils.loadDialog(activity);
        dialog.show();
        jlInterflowAdapter = null;
        curState = STATE_UP_REFRESH;
        pageNo = 1;
        getInterflowService();
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(activity));
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setPrimaryColorsId(R.color.color00b7ee);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Example: with pages 1 and 2 shown, a pull-down resets pageNo to 1 and the
                // response replaces all 20 items.
                curState = STATE_UP_REFRESH;
                pageNo = 1;
                getInterflowService();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                curState = STATE_LOAD_MORE;
                // The next request asks for pageNo + 1, e.g. 2 after the initial load.
                pageNo++;
                getInterflowService();
            }
        });
    }

    private void getInterflowData(String result) {
        gson = new Gson();
        // Codes -1002 and -1 only show a toast; 1 carries data. Other codes go straight to the
        // cleanup below without changing the list.
        jlDiscussBean = gson.fromJson(result, JlDiscussBean.class);
        switch (jlDiscussBean.getResult()) {
            case -1002:
                Toast.makeText(activity,getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(activity,getString( R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                //获取数据成功
                ArrayList<JlDiscussBean.DiscussData> data = jlDiscussBean.getData();
                // With result 1 the data array must be present, since size() is called on it
                // without a null check.
                if (data.size() != 0) {
                    mText.setVisibility(View.GONE);
                    //获取数据不为空
                    switch (curState) {
                        case STATE_UP_REFRESH:
                            //下拉刷新
                            mList = data;
                            if (jlInterflowAdapter == null) {
                                jlInterflowAdapter = new JlInterflowAdapter(activity, mList);
                                mListView.setAdapter(jlInterflowAdapter);
                            } else {
                                jlInterflowAdapter.refreshRequestInterflow(mList);
                            }
                            break;
                        case STATE_LOAD_MORE:
                            //上拉加载更多
                            mList.addAll(data);
                            if (jlInterflowAdapter == null) {
                                jlInterflowAdapter = new JlInterflowAdapter(activity, mList);
                                mListView.setAdapter(jlInterflowAdapter);
                            } else {
                                jlInterflowAdapter.refreshRequestInterflow(mList);
                            }
                            break;
                    }
                }else if (curState == STATE_UP_REFRESH){
                    //如果获取为空
                    jlInterflowAdapter = new JlInterflowAdapter(activity, data);
                    mListView.setAdapter(jlInterflowAdapter);
                    mText.setVisibility(View.VISIBLE);
                    mText.setText(getString(R.string.zanwushuj));
                }
                break;
        }
        // Reverts the increment for a failed or empty load-more, so the next pull-up retries the
        // same page, e.g. 4 back to 3. A non-1 result short-circuits before getData() is read.
        if (curState == STATE_LOAD_MORE && (jlDiscussBean.getResult() != 1 || jlDiscussBean.getData().size() == 0)) {
            pageNo--;
        }
        // Called for every result code, so whichever indicator is active always stops.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void getInterflowService() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(activity);
        // Offline: nothing is sent and getInterflowData never runs, so this branch does its
        // cleanup itself.
        if (networkConnected){
            DeviceUuidFactory deviceUtil = new DeviceUuidFactory(activity);
            UUID deviceUuid = deviceUtil.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            // "2" selects the user's own topics on the shared endpoint.
            map.put("type", "2");
            map.put("pageNo", pageNo + "");
            OkHttpClientManager.postAsync("https://chat-server.example/app/chat/getRoomList", map, null, mHandler, R.id.doSucceed);
        }else {
            Toast.makeText(activity,getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            // Reverts onLoadmore's increment, because that page was never requested.
            if (curState == STATE_LOAD_MORE) {
                pageNo--;
            }
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_jl_discuss);
        mText = (TextView) view.findViewById(R.id.jl_tv);
        mRefreshLayout = (RefreshLayout)view.findViewById(R.id.jl_discuss_srl);
    }

    @Override
    public void onResume() {
        // Unregistering before registering keeps a single registration across repeated onResume
        // calls.
        IntentFilter intentFilter = new IntentFilter("discuss");
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onStart() {
        // Clears the registration on start; onResume registers the receiver again.
        if (broadcastReceiver != null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        //销毁的时候取消注册广播
        if (broadcastReceiver != null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        // Removes queued messages so a pending response is not handled after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
