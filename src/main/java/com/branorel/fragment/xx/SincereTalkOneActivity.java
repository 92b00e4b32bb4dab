/*
 * Shows the user's progress through a sequence of levels and opens the level screen from a start
 * button. On create it posts one request and, from the reply, shows either a finished state or the
 * number of passed levels with a start or continue label. When the level screen returns, the count
 * shown here is raised by the amount it reports, or this screen passes RESULT_OK up and closes.
 * When the adventure is finished and the screen was opened with the "renwu6" extra, a
 * task-completion request is sent, and its reply updates a local database row and sets RESULT_OK.
 */
package com.branorel.fragment.xx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.SincereTalkActivity;
import com.branorel.bean.SincereTalkOneBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SincereTalkOneActivity extends Activity implements View.OnClickListener {
    /**
     * Message code for the task-upload reply; the load reply uses R.id.doSucceed on the same
     * handler.
     */
    private static final int UPLOAD_TASK_THEER = 3;
    private ImageView mReturn;
    private TextView mTitle;
    private TextView mStart;
    private TextView mCount;
    private Intent intent;
    private Dialog dialog;
    /**
     * Passed-level count as text, first taken from the server reply and then raised by
     * onActivityResult.
     */
    private String count;
    private SincereTalkOneBean talkOneBean;
    /**
     * Holds the "renwu6" extra of the launching Intent; only the exact value "renwu6" triggers the
     * task upload and is forwarded to the level screen.
     */
    private String renwu6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sincerre_talk_one);
        initView();
        initData();
    }

    /**
     * 进行服务器数据请求
     */
    private void initData() {
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        mReturn.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.xx_xiaoxin);
        getSincereTalkOneServer();
        // Read after the request is sent; getSincereTalkOneData checks it, so it must be set
        // before the reply is handled.
        renwu6 = getIntent().getStringExtra("renwu6");
    }

    /**
     * 进行初始化的整体数据请求
     */
    private void getSincereTalkOneServer() {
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
            params.put("language", getString(R.string.fanduanyuyan));//语言切换
            OkHttpClientManager.postAsync("https://app-server.example/app/adventure/getSincereLeve", params, null, mHandler, R.id.doSucceed);
        } else {
            // Without a network only the dialog is closed, with no toast; talkOneBean stays null,
            // so the start button does nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 服务器返回的数据处理
     *
     * @param result
     */
    private void getSincereTalkOneData(String result) {
        Gson gson = new Gson();
        talkOneBean = gson.fromJson(result, SincereTalkOneBean.class);
        // Codes -1 and -1002 show a toast; any other code besides 1 leaves the views as they are
        // and only closes the dialog.
        switch (talkOneBean.getResult()) {
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                count = talkOneBean.getCutCount();
                String adventure_end = talkOneBean.getAdventure_end();
                // "1" means every level is done: the button turns grey, and onClick ignores it
                // from then on.
                if ("1".equals(adventure_end)) {
                    // 表示关数完成
                    mCount.setText(getString(R.string.xx_benjimaoxianyijieshu));
                    mStart.setText(getString(R.string.xx_jieshu));
                    mStart.setBackgroundResource(R.drawable.round_rect_909090);
                    mStart.setTextColor(Color.parseColor("#ffffff"));
                    if ("renwu6".equals(renwu6)) {
                        // 直接进行任务完成的上传
                        uploadNoviceTaskTheerServer();
                    }
                } else {
                    // 表示没有完成关数通关
                    if ("0".equals(count)) {
                        // 表示第一次进入
                        mStart.setText(getString(R.string.xx_kaishi));
                        mCount.setVisibility(View.GONE);
                    } else {
                        // 只要不是第一次进入，就一定有count数据
                        mCount.setVisibility(View.VISIBLE);
                        // Example: a count of "4" shows the passed-levels text, then " 4 ", then
                        // the level suffix.
                        mCount.setText(getString(R.string.xx_niyijingtongguo) + " " + count + " " +
                                getString(R.string.xx_guan));
                        mStart.setText(getString(R.string.xx_jixu));
                    }
                    mStart.setBackgroundResource(R.drawable.round_rect__bian00b7ee);
                    mStart.setTextColor(Color.parseColor("#00b7ee"));
                }
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 返回键
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        // 开始闯关
        mStart = (TextView) findViewById(R.id.tv_xx_xmx_xiao_xin_one_start);
        mStart.setOnClickListener(this);
        // 共过了几关
        mCount = (TextView) findViewById(R.id.tv_xx_xmx_xiao_xin_one_guanshu);
        // 中间那个标题
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left_title:
                this.finish();
                break;
            case R.id.tv_xx_xmx_xiao_xin_one_start:
                // 数据尚未加载时不响应
                if (talkOneBean == null) {
                    break;
                }
                String adventure_end = talkOneBean.getAdventure_end();
                // When the adventure is finished, a tap does nothing.
                if (!"1".equals(adventure_end)) {
                    intent = new Intent(this, SincereTalkActivity.class);
                    if ("renwu6".equals(renwu6)) {
                        intent.putExtra("renwu6", "renwu6");
                    }

                    // Request code 1 is the only one onActivityResult handles.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    int intExtra = data.getIntExtra("xiaomaoxian", 0);
                    // Example: a count of "3" and an extra of 2 give "5"; a count still null
                    // counts as 0, and a count that is not numeric text makes parseInt throw.
                    int count1 = (count == null ? 0 : Integer.parseInt(count)) + intExtra;
                    count = String.valueOf(count1);
                    mCount.setVisibility(View.VISIBLE);
                    mCount.setText(getString(R.string.xx_niyijingtongguo) + " " + count1 + " " + getString(R.string.xx_guan));
                    mStart.setText(getString(R.string.xx_jixu));
                    break;
                // Result code 2 passes RESULT_OK to this screen's caller and closes it; any other
                // code is ignored.
                case 2:
                    // 表示任务完成6
                    intent = new Intent();
                    setResult(RESULT_OK, intent);
                    this.finish();
                    break;
            }
        }
    }

    /***
     * 上传新手引导任务6的完成状态
     */
    private void uploadNoviceTaskTheerServer() {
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
            // Task number 6 is sent as text in the "num" field.
            params.put("num", "6");
            OkHttpClientManager.postAsync("https://app-server.example/app/user/setTaskNum", params, null, mHandler, UPLOAD_TASK_THEER);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created with no looper, so it binds to the thread that builds the activity, which is the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getSincereTalkOneData(result);
                    break;
                case UPLOAD_TASK_THEER:
                    // The reply body is not read: any message with this code updates the local row
                    // through SQLiteAlter and sets RESULT_OK, without closing the screen.
                    new SQLiteAlter(SincereTalkOneActivity.this).updateStudent("66", "renwu", "0", "6");
                    intent = new Intent();
                    setResult(RESULT_OK, intent);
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
