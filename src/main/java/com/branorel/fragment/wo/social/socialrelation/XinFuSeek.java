/*
 * Looks up one account by the text typed in the search box and opens its detail screen. Tapping
 * the search icon checks that the box is non-empty, shows a loading dialog and calls
 * getAccountServer. That method posts the device id, token and search text asynchronously. The
 * reply arrives on mHandler as a String, and getAccountData acts on its result code before closing
 * the dialog. The dialog is created only in onClick, so getAccountServer and getAccountData rely
 * on that click path having run first.
 */
package com.branorel.fragment.wo.social.socialrelation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.bean.XinFuSeekBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XinFuSeek extends Activity implements View.OnClickListener{
    private EditText mSeek;
    private ListView mListView;
    private RelativeLayout mSeekIcon;
    //返回键
    private RelativeLayout mReturu;
     //创建一个下拉加载上拉刷新
    private RefreshLayout mRefreshLayout;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sousuo);
        //初始化控件
        initView();
        //初始化数据
        initData();
    }
//初始化数据的方法
    private void initData() {

        // The keyboard is hidden only when the window has no soft input mode set, which leaves any
        // explicitly configured mode untouched.
        if(getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
            //隐藏输入框
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        //设置下拉刷新不能使用
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableRefresh(false);
        //    <!--搜索窗口的提示语-->
        mSeek.setHint(getString(R.string.wo_sousuoxinfuhao));
    }
    //初始化控件的方法
    private void initView() {
        //返回键
        mReturu = (RelativeLayout) findViewById(R.id.rl_jzx_sousuo_fanhui);
        mReturu.setOnClickListener(this);
        //搜索的icon
        mSeekIcon = (RelativeLayout) findViewById(R.id.rl_jzx_sousuo_icon);
        mSeekIcon.setOnClickListener(this);
        mSeek = (EditText) findViewById(R.id.et_jzx_sousuo);
        //展示数据的listView
        mListView = (ListView) findViewById(R.id.lv_jzx_sousuo);
        //上拉轻轻的下拉刷新的布局
        mRefreshLayout = (RefreshLayout) findViewById(R.id.jh_sousou_srl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.rl_jzx_sousuo_fanhui:
                finish();
                break;
            case R.id.rl_jzx_sousuo_icon:
                //搜索的操作
                //首先判断搜索的内容是不是null
                if (!TextUtils.isEmpty(mSeek.getText().toString())) {
                    //从自己的服务器上搜索 创建一个对话框
                    dialog = DialogDisplayUtils.loadDialog(this);
                    //显示对话框
                    dialog.show();


                    //调用服务器数据服务
                    getAccountServer();
                } else {
                    Toast.makeText(this, getString(R.string.wo_qingshurusousuoneirong), Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * With no network this shows a toast and closes the dialog opened in onClick; no request is
     * sent, so the handler is not reached.
     */
    private void getAccountServer() {
        //首先判断手机有没有连接网络
        boolean isLink = NetWorkUtils.isNetworkConnected(this);
        if (isLink) {
            //创建一个 map  接收的id 是string 所以我们就要转为字符串
            Map<String, String> map = new HashMap<String, String>();
            //首先从SharePreferenecsUtils里面拿到服务器返回的token
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            //拿到设备的ID
            DeviceUuidFactory uuid = new DeviceUuidFactory(this);
            UUID uuid2 = uuid.getDeviceUuid();

            //map集合里面 放入设备id token 搜索内容
            map.put("device_id", uuid2 + "");
            map.put("token", token);

            // The name is read from the box again here, so the text present when the request is
            // sent is what gets searched.
            map.put("name", mSeek.getText().toString());
            String url = "https://api.example/app/user/seachXinfu";


                //调用服务 传递数据 请求url 返回数据 返回的数据类型
            OkHttpClientManager.postAsync(url, map, null, mHandler, R.id.doSucceed);


        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }


    }

    /**
     * Bound to the main looper explicitly, so the parsing, toasts and startActivity in
     * getAccountData run on the UI thread whichever thread sends the message.
     */
    private Handler mHandler= new Handler( Looper.getMainLooper() ){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("信符号" + result);
                    //拿到服务器返回的数据 解析数据
                    getAccountData(result);
                    break;
            }
        }
    };

    /**
     * Maps the result code to an action: -1002 and -2 each show a toast, 1 opens the account or
     * reports a missing user, and any other code shows nothing but still closes the dialog.
     */
    private void getAccountData(String result) {
        Gson gson = new Gson();
        XinFuSeekBean xinFuSeek = gson.fromJson(result,XinFuSeekBean.class);
        switch (xinFuSeek.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                //服务器查询成功  否则就说该信付号不存在
                String uid = xinFuSeek.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    // The uid travels inside a Bundle stored under the extra key "accountData", so
                    // the receiving screen has to read that Bundle and then its "uid" key.
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    //跳转到这个人的账号详情页面  同事传递 该人员的ID 过去
                    startActivity(new Intent(this, AccountDataActivity.class).putExtra("accountData", bundle));
                    // Finishing removes the search screen from the back stack, so going back from
                    // the detail page skips it.
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.wo_yonghubucunzai), Toast.LENGTH_SHORT).show();
                }
                break;
            case -2:
                Toast.makeText(this, getString(R.string.zanwushuj), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, including after finish in case 1, so each handled reply closes
        // the loading dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }



    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears messages still queued on the main looper for this handler, so a waiting reply is
        // not handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
