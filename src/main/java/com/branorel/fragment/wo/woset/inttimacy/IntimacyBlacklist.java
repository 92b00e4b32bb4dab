/*
 * Shows the signed-in user's blacklist as a list. onCreate inflates the layout and binds the
 * views, then initData shows a loading dialog and posts the stored token and a device UUID to the
 * blacklist endpoint. The reply comes back on mHandler with what equal to R.id.doSucceed.
 * getBlacklistData then parses it with Gson, fills the ListView through an adapter and dismisses
 * the dialog. When offline, the dialog is dismissed at once and a toast is shown instead. On
 * destroy, messages still queued on the handler are discarded.
 */
package com.branorel.fragment.wo.woset.inttimacy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.WoIntimacyBlacklistAdapter;
import com.branorel.bean.IntimacyBlacklistBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我(WO)－设置-隐私-黑名单
 */
public class IntimacyBlacklist extends Activity {

    private TextView mTitle;
    private ImageView mReturn;
    private ListView mListView;
    private Dialog dialog;

    /**
     * This handler is built while the activity is constructed, so it runs on that thread's looper
     * and can touch views; msg.obj is cast to String, so the reply must be the raw JSON text.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case R.id.doSucceed:
                    String result =(String)msg.obj;
                    getBlacklistData(result);
                    break;
            }
        }

    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_set_yinse_heimindan);
        // initView must run first, because initData and the later reply handling use the views it
        // binds.
        initView();
        initData();
    }

    /**
     *  数据初始化
     */
    private void initData(){
        // The dialog is created before the request so that both the reply path and the offline
        // path can dismiss it.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        mTitle.setText(R.string.wo_heimingdan);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 finish();
            }
        });
        getBlacklistServer();
    }

    /**
     *  获取黑名单数据
     * @param result
     */
    private void getBlacklistData(String result){
        Gson gson = new Gson();
        IntimacyBlacklistBean intimacyBlacklistBean = gson.fromJson(result,IntimacyBlacklistBean.class);
        ArrayList<IntimacyBlacklistBean.BlacklistData > data = intimacyBlacklistBean.getData();
        // When the response has no data array, no adapter is set and the list stays empty, but the
        // dialog below is still dismissed.
        if(data != null){
            WoIntimacyBlacklistAdapter blacklistAdapter = new WoIntimacyBlacklistAdapter(this,data);
            mListView.setAdapter(blacklistAdapter);
        }
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }


    /**
     * 获取黑名单网络请求
     */
    private void getBlacklistServer(){
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        // Offline: no request is sent, so the dialog is closed here; otherwise it would never be
        // dismissed.
        if(networkConnected){
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this,"token","");
            Map<String,String > map =new HashMap<String,String>();
            map.put("token",token);
            // Concatenating with an empty string gives the UUID's standard text form; the token
            // falls back to an empty string when none is stored.
            map.put("device_id",deviceUuid + "");
            OkHttpClientManager.postAsync("https://api.example/app/userset/getBlackList",map,null,mHandler,R.id.doSucceed);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
    
    /**
     *  初始化控件
     */
    private void initView(){
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mListView = (ListView) findViewById(R.id.lv_wo_set_yinse_heimindan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so getBlacklistData does not run against a finished activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
