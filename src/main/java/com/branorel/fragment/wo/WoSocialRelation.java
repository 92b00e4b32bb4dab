/*
 * Add-friend screen that lists social contacts fetched from the server using the stored token and
 * a device UUID. initData shows a loading dialog and starts the first request, and pull-to-refresh
 * repeats it. The reply comes back through mHandler to getAddSocialRelationFriendData, which fills
 * the ListView or shows the empty hint, then stops the refresh and hides the dialog. The offline
 * branch of the request does the same cleanup itself. Tapping a row opens the account page for
 * that entry's uid, and the title-bar and recommendation buttons open the search and
 * recommendation screens.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.WoAddSocialFriendAdapter;
import com.branorel.bean.WoSocialRelationFriendBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.social.socialrelation.SocialxXiaoXinRecommend;
import com.branorel.fragment.wo.social.socialrelation.XinFuSeek;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我的-加朋友-社交圈
 */

public class WoSocialRelation extends Activity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView mReturn;
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 搜索
     */
    private ImageView mSeek;
    /**
     * 刷新视图
     */
    private RefreshLayout mRefreshLayout;
    /**
     * 列表
     */
    private ListView mListView;
    /**
     * 提示语
     */
    private TextView mText;
    /**
     * 小辛推荐
     */
    private TextView mXiaoxin;
    /**
     * 对话框
     */
    private Dialog dialog;
    /**
     * Reused by both navigation branches of onClick; only the latest intent is kept.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.wo_sjq_jia);
        initView();
        // initView runs first because initData uses mSeek, mTitle, mReturn and mRefreshLayout.
        initData();
    }

    private void initData() {
        //对话框显示
        dialog = DialogDisplayUtils.loadDialog(this);
        // Shown before the first request; both the reply handler and the offline branch of the
        // request dismiss it.
        dialog.show();
        //搜索
        mSeek.setVisibility(View.VISIBLE);
        mSeek.setImageResource(R.mipmap.sousuo);
        //返回
        mReturn.setVisibility(View.VISIBLE);
        //标题
        mTitle.setText(R.string.wo_jiapengyouhuoban);
        //发送服务器请求获取数据
        getAddSocialRelationFriendServer();
        //添加刷新视图
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(this));
        //刷新时内容不随头部下移
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        //设置主题颜色
        mRefreshLayout.setPrimaryColorsId(R.color.color379ab7);
        //关闭上拉加载
        mRefreshLayout.setEnableLoadmore(false);
        //刷新监听,头部刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //重新获取服务器数据
                getAddSocialRelationFriendServer();
            }
        });
    }

    /**
     * 加朋友数据
     *
     * @param result 服务器返回数据
     */
    private void getAddSocialRelationFriendData(String result) {
        //解析数据
        Gson gson = new Gson();
        // Gson maps the reply onto WoSocialRelationFriendBean; only result and applyList are read.
        final WoSocialRelationFriendBean woSocialRelationFriendBean = gson.fromJson(result, WoSocialRelationFriendBean.class);
        //状态码
        int resultCode = woSocialRelationFriendBean.getResult();
        // Codes other than 1, -1 and -1002 change neither the list nor the hint, but still reach
        // the refresh and dialog cleanup after the switch.
        switch (resultCode) {
            case 1:
                //数据集合
                final ArrayList<WoSocialRelationFriendBean.SocialFriend> applyList = woSocialRelationFriendBean.getApplyList();
                // An empty list shows the mText hint and clears the ListView adapter.
                if (applyList.size() != 0) {
                    mText.setVisibility(View.GONE);
                    //设置适配器
                    WoAddSocialFriendAdapter woAddSocialFriendAdapter = new WoAddSocialFriendAdapter(this, applyList);
                    mListView.setAdapter(woAddSocialFriendAdapter);
                    //条目点击监听 -- 传递uid 跳转页面
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            // The uid travels inside a Bundle stored under the extra key
                            // accountData, not as a direct extra.
                            bundle.putString("uid", applyList.get(position).getUid());
                            startActivity(new Intent(WoSocialRelation.this, AccountDataActivity.class)
                                    .putExtra("accountData", bundle));
                        }
                    });
                } else {
                    // Clearing the adapter removes rows left over from an earlier refresh that did
                    // return entries.
                    mListView.setAdapter(null);
                    mText.setVisibility(View.VISIBLE);
                }
                break;
            case -1:
                //失败
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
        }
        //刷新结束
        mRefreshLayout.finishRefresh();
        //对话框消失
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 服务器请求获取加朋友数据
     */
    private void getAddSocialRelationFriendServer() {
        // When offline, no request is sent, so this method must end the refresh and hide the
        // dialog itself because no reply will reach the handler.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            //device_id
            DeviceUuidFactory factory = new DeviceUuidFactory(this);
            UUID device = factory.getDeviceUuid();
            //token
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            //token
            map.put("token", token);
            //device_id
            map.put("device_id", device + "");
            OkHttpClientManager.postAsync("https://app.example/app/personal/getSociality", map, null
                    , mHandler, R.id.doSucceed);
        } else {
            //网络异常
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            //刷新结束
            mRefreshLayout.finishRefresh();
            //对话框消失
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    //获取数据
                    String result = (String) msg.obj;
                    //处理数据
                    getAddSocialRelationFriendData(result);
                    break;
            }
        }
    };

    private void initView() {
        // mText is the empty-list hint toggled by the reply handler; mListView gets its adapter
        // and click listener only once data arrives.
        mText = (TextView) findViewById(R.id.tv_social_relation);
        //小辛推荐
        mXiaoxin = (TextView) findViewById(R.id.tv_social_relation_xiaoxin);
        mXiaoxin.setOnClickListener(this);
        //标题
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        //返回
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        //搜索
        mSeek = (ImageView) findViewById(R.id.iv_common_right_title);
        mSeek.setOnClickListener(this);
        //列表
        mListView = (ListView) findViewById(R.id.lv_social_relation);
        //刷新视图
        mRefreshLayout = (RefreshLayout) findViewById(R.id.srl_social_relation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title://返回
                finish();
                break;
            case R.id.iv_common_right_title://搜索
                intent = new Intent(this, XinFuSeek.class);
                startActivity(intent);
                break;
            case R.id.tv_social_relation_xiaoxin://小辛推荐
                intent = new Intent(this,SocialxXiaoXinRecommend.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除未处理的消息
        mHandler.removeCallbacksAndMessages(null);
        // The null check covers a destroy before initData assigned the dialog; dismissing here
        // keeps the dialog window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
