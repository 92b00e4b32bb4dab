/*
 * Shows a paged list of messages fetched from the app server, with pull-to-refresh, load-more, a
 * button that marks every message read, and a tap that marks one unread item read. Each request is
 * posted asynchronously with the stored token and the device UUID. List and mark-all replies come
 * back on mHandler on the main thread, which tells them apart by their what code, while a
 * single-item reply goes to its own handler. pageNo and curState are set before each list request
 * and read again when its reply arrives, where curState decides whether rows are replaced or
 * appended.
 */
package com.branorel.fragment.xx;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.adapter.RefuelingAdapter;
import com.branorel.bean.RefuelingBean;
import com.branorel.bean.ResultBean;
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

public class RefuelingActivity extends Activity {
    /**
     * Message code for the mark-all reply; mHandler's switch tells that reply from the list reply
     * only by this value.
     */
    private static final int MARK = 5;
    private ListView mListView;
    private TextView mMark;
    private RelativeLayout mReturn;
    private TextView mTitle;
    private TextView mText;
    private RefreshLayout mRefreshLayout;
    /**
     * One-based page number sent with each list request. It is raised before a load-more request
     * and lowered again when that request cannot be sent or its reply is not a success, so the
     * next load-more asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Read by getReferrerData when the reply arrives, so every caller sets it before calling
     * getReferrerService.
     */
    private int curState = 1;//加载状态：1初始化，2加载更多
    private static final int STATE_UP_REFRESH = 1;// 刷新
    private static final int STATE_LOAD_MORE = 2;// 加载更多
    private Gson gson;
    /**
     * Created on the first non-empty reply, then given new rows through refreshRefiling; an empty
     * first page replaces it with an adapter over the empty list.
     */
    private RefuelingAdapter refuelingAdapter = null;
    private Dialog dialog;
    /**
     * Rows behind the list view and the item-click handler. A refresh makes it refer to the list
     * object parsed from the reply, and load-more appends to that same object.
     */
    private List<RefuelingBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiao_xin_inform);
        // initView must run first, because initData sets listeners and text on the views it looks
        // up.
        initView();
        initData();
    }

    /**
     * 进行数据初始化
     */
    private void initData() {
        // The dialog stays up until a list reply is handled or the list request finds no network;
        // the mark requests never dismiss it.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitle.setText(getString(R.string.jiayouxiaoxin));
        mMark.setVisibility(View.VISIBLE);
        // The first load asks for page 1 in refresh mode, before the pull listeners are attached.
        curState = STATE_UP_REFRESH;
        pageNo=1;
        getReferrerService();
        //下拉刷新
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(this));
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setPrimaryColorsId(R.color.color00b7ee);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                curState = STATE_UP_REFRESH;
                pageNo = 1;
                getReferrerService();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                curState = STATE_LOAD_MORE;
                // Example: after the first page, pageNo goes from 1 to 2; if this request then
                // cannot be sent, it falls back to 1.
                pageNo++;
                getReferrerService();
            }
        });
        // 标记已读功能
        mMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMarkServer();
            }
        });
    }

    /**
     * 加油消息标记
     */
    private void getMarkServer() {
        // Without a network this shows a toast and stops both pull animations; no request is sent.
        boolean netWork = NetWorkUtils.isNetworkConnected(this);
        if (netWork) {
            // 得到设备id
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // 得到token
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap<>();// 1.构造请求参数实体
            params.put("token", token);
            params.put("device_id", deviceUuid + "");
            // The reply reaches mHandler with what set to MARK and is handled by getMarkData.
            OkHttpClientManager.postAsync("https://app-server.example/app/msgpush/setRefueRead", params, null, mHandler, MARK);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 获取加油消息列表
     */
    private void getReferrerService() {
        boolean isNetWorkEnable = NetWorkUtils.isNetworkConnected(this);
        if (isNetWorkEnable) {
            // 得到设备id
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // 得到token
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap<>();// 1.构造请求参数实体
            params.put("token", token);
            params.put("device_id", deviceUuid + "");
            // The page number is sent as decimal text, such as "2".
            params.put("pageNo", pageNo + "");
            params.put("language", getString(R.string.fanduanyuyan));//语言切换
            // The reply reaches mHandler with what set to R.id.doSucceed and is handled by
            // getReferrerData.
            OkHttpClientManager.postAsync("https://app-server.example/app/msgpush/getRefuelList", params, null, mHandler, R.id.doSucceed);
        } else {
            // Undoes the increment made in onLoadmore so the next load-more retries the same page;
            // in refresh mode pageNo is already 1 and stays so.
            if (curState == STATE_LOAD_MORE) pageNo--;
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 服务器反馈后的数据
     *
     * @param resultMark
     */
    private void getMarkData(String resultMark) {
        gson = new Gson();
        ResultBean rBean = gson.fromJson(resultMark, ResultBean.class);
        // Codes -1 and -1002 show a toast; any other code besides 1 is ignored.
        switch (rBean.getResult()) {
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // After a successful mark-all, page 1 is reloaded in refresh mode so the rows show
                // the read flags the server now holds.
                curState = STATE_UP_REFRESH;
                pageNo = 1;
                getReferrerService();
                break;
        }
    }

    /**
     * 服务器反馈后的数据
     *
     * @param result
     */
    private void getReferrerData(String result) {
        gson = new Gson();
        RefuelingBean refuelingBean = gson.fromJson(result, RefuelingBean.class);
        // Codes -1 and -1002 show a toast, 1 fills the list, and any other code changes nothing;
        // every code still reaches the cleanup after the switch.
        switch (refuelingBean.getResult()) {
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                final List<RefuelingBean.ListBean> list = refuelingBean.getList();
                if (list.size() != 0) {// 当有数据时
                    mText.setVisibility(View.GONE);
                    switch (curState) {
                        case STATE_UP_REFRESH:// 刷新
                            // From here mList is the reply's own list object, so later load-more
                            // pages are appended to it.
                            mList = list;
                            if (refuelingAdapter == null) {
                                refuelingAdapter = new RefuelingAdapter(this, mList);
                                mListView.setAdapter(refuelingAdapter);
                            } else {
                                refuelingAdapter.refreshRefiling(mList);
                            }
                            break;
                        case STATE_LOAD_MORE:// 加载更多
                            // New rows go after those already shown; for example, 10 shown rows
                            // plus a page of 10 give 20.
                            mList.addAll(list);
                            if (refuelingAdapter == null) {
                                refuelingAdapter = new RefuelingAdapter(this, mList);
                                mListView.setAdapter(refuelingAdapter);
                            } else {
                                refuelingAdapter.refreshRefiling(mList);
                            }
                            break;
                    }
                    // 对信息进行单个的点击已读
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            String is_read = mList.get(position).getIs_read();
                            if ("0".equals(is_read)) {
                                setSingleMeddageStateService(mList.get(position).getId(), position);
                            }
                        }
                    });
                } else {
                    // An empty first page shows the empty-state text over an empty adapter; an
                    // empty load-more page leaves the rows as they are and keeps the raised
                    // pageNo.
                    if (curState == STATE_UP_REFRESH) {
                        refuelingAdapter = new RefuelingAdapter(this, list);
                        mListView.setAdapter(refuelingAdapter);
                        mText.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        // Only a non-success reply in load-more mode undoes the page increment; for example,
        // pageNo 3 with result -1 goes back to 2.
        if (refuelingBean.getResult() != 1 && curState == STATE_LOAD_MORE) pageNo--;
        // Both finish calls run for every list reply, so whichever pull gesture started the
        // request stops its animation.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 单个消息已读
     *
     * @param id
     * @param position
     */
    private void setSingleMeddageStateService(String id, final int position) {
        boolean netWorkEnable = NetWorkUtils.isNetworkConnected(this);
        if (netWorkEnable) {
            // 得到设备id
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // 得到token
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap<>();// 1.构造请求参数实体
            params.put("token", token);
            params.put("device_id", deviceUuid + "");
            params.put("id", id);
            // A separate main-looper handler that captures position, so this reply never passes
            // through mHandler's switch.
            OkHttpClientManager.postAsync("https://app-server.example/app/msgpush/setRead", params, null, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case R.id.doSucceed:
                            String resultState = (String) msg.obj;
                            setSingleMeddageStateData(resultState, position);
                            break;
                    }
                }
            }, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 对单个消息是否已读的处理
     *
     * @param resultState
     * @param position
     */
    private void setSingleMeddageStateData(String resultState, int position) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultState, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Only the local row's flag is changed and redrawn; the list is not reloaded.
                // position is the index captured when the item was tapped.
                mList.get(position).setIs_read("1");
                refuelingAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 返回键
        mReturn = (RelativeLayout) findViewById(R.id.rl_xiao_xin_inform_cancel);
        // 标记已读
        mMark = (TextView) findViewById(R.id.rl_xiao_xin_inform_biaoji);
        // 中间标题
        mTitle = (TextView) findViewById(R.id.rl_xiao_xin_inform_title);
        // 如果没有数据进行提示
        mText = (TextView) findViewById(R.id.tv_xiao_xin_inform);
        // 中间适配器
        mListView = (ListView) findViewById(R.id.lv_xiao_xin_inform);
        // 刷新控件
        mRefreshLayout = (RefreshLayout) findViewById(R.id.inform_srl);
    }

    /**
     * Bound to the main looper so the reply handlers can touch views. R.id.doSucceed carries the
     * list reply and MARK carries the mark-all reply, each as the raw response string in msg.obj.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("加油" + result);
                    getReferrerData(result);
                    break;
                case MARK:
                    String resultMark = (String) msg.obj;
                    getMarkData(resultMark);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops replies still queued on mHandler so none is handled after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
