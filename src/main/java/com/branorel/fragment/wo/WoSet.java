/*
 * Settings screen. onCreate locks portrait, binds the views in initView, then initData sets the
 * title and posts a version request. The reply comes back through mHandler on the main looper to
 * getUpgradeData, which shows or hides the upgrade reminder. onClick sends each settings row to
 * its own activity. The exit row asks for confirmation, removes the stored uid and finishes with
 * result code 2 after a delay, and onDestroy drops any pending reply message.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.UpgradeBean;
import com.branorel.fragment.wo.woset.ForgetPasswordActivity;
import com.branorel.fragment.wo.woset.Upgrade;
import com.branorel.fragment.wo.woset.WoHelp;
import com.branorel.fragment.wo.woset.WoInform;
import com.branorel.fragment.wo.woset.WoIntimacy;
import com.branorel.fragment.wo.woset.WoOpinion;
import com.branorel.fragment.wo.woset.WoTagSet;
import com.branorel.fragment.wo.woset.common.WoCommon;
import com.branorel.login.activity.UserAgreementActivity;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */

public class WoSet extends Activity implements View.OnClickListener{
    /**
     * 返回
     */
    private ImageView mReturn;
    /**
     * 标题
     */
    private TextView mTitle;
    /**
     * 标签设置
     */
    private TextView mTagSet;
    /**
     * 通知
     */
    private TextView mInform;
    /**
     *通用
     */
    private TextView mCommon;
    /**
     * 亲密度
     */
    private TextView mIntimacy;
    /**
     * 意见
     */
    private TextView mOpinion;
    /**
     * 用户协议
     */
    private TextView mUserProtocol;
    /**
     * 帮助
     */
    private TextView mHelp;
    /**
     * 忘记密码
     */
    private TextView mForgetPassword;
    /**
     * 升级
     */
    private RelativeLayout mUpgrade;
    /**
     * 升级提醒
     */
    private TextView mUpgradeRemind;
    /**
     * 退出
     */
    private TextView mExit;
    /**
     * Shared by every onClick branch and by the exit callback; each branch overwrites it before
     * use, so it only ever holds the most recent intent.
     */
    private Intent intent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_set);
        // initView must run before initData, because initData writes to mTitle and mReturn, which
        // stay null until findViewById assigns them.
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText(R.string.wo_shezhi);
        mReturn.setVisibility(View.VISIBLE);
        //发送服务
        getUpgradeService();

    }
    /**
     * 发送升级请求
     */
    private void getUpgradeService() {
        // Empty parameter map, so the version query sends no form fields at all.
        Map<String, String> map = new HashMap<>();
        // The reply is expected back on mHandler as a message whose what equals R.id.doSucceed and
        // whose obj is the response body, which is how handleMessage reads it.
        OkHttpClientManager.postAsync("https://app.example/app/personal/getVersion", map, null, mHandler, R.id.doSucceed);
    }
    /**
     * 升级
     * @param result 数据
     */
    private void getUpgradeData(String result) {
        //解析数据
        Gson gson = new Gson();
        // Gson maps the JSON body onto UpgradeBean; result and version_code are the only values
        // this method reads from it.
        final UpgradeBean upgradeBean = gson.fromJson(result, UpgradeBean.class);
        //状态码
        int resultCode = upgradeBean.getResult();
        // Only codes 1, -1 and -1002 are handled; any other code changes nothing on screen.
        switch (resultCode) {
            case 1:
                //获取当前安装版本
                PackageManager manager = this.getPackageManager();
                try {
                    //获取包裹
                    PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
                    //获取版本名
                    String version_name = packageInfo.versionName;
                    // Plain string comparison of the installed versionName with the server value:
                    // installed 1.2 against 1.2 hides the reminder, against 1.3 shows it, and any
                    // textual difference, even 1.10 against 1.1, counts as an upgrade.
                    if (version_name.equals(upgradeBean.getVersion_code())) {
                        mUpgradeRemind.setVisibility(View.GONE);
                    } else {
                        mUpgradeRemind.setVisibility(View.VISIBLE);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Only logs; the reminder keeps whatever visibility it had before.
                    e.printStackTrace();
                }
                break;
            case -1:
                //获取失败
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            // Code -1002 shows the R.string.jh_dengluchaoshi toast instead of the generic failure
            // text used for -1.
            case -1002:
                Toast.makeText(this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Bound to the main looper, so getUpgradeData runs on the UI thread and may touch views
     * directly, whichever thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case R.id.doSucceed:
                    //获取的升级数据
                    String result = (String) msg.obj;
                    //处理数据
                    getUpgradeData(result);
                    break;
            }
        }
    };
    /**
     * Looks up each view and registers this activity as its click listener; mUpgradeRemind gets no
     * listener because the surrounding mUpgrade row takes the tap.
     */
    private void initView() {
        //标题
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        //返回
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        //标签设置
        mTagSet = (TextView) findViewById(R.id.rl_wo_set_tag);
        mTagSet.setOnClickListener(this);
        //通知
        mInform = (TextView) findViewById(R.id.rl_wo_set_tongzhi);
        mInform.setOnClickListener(this);
        //亲密度设置
        mIntimacy = (TextView) findViewById(R.id.rl_wo_set_yinse);
        mIntimacy.setOnClickListener(this);
        //通用
        mCommon = (TextView) findViewById(R.id.rl_wo_set_tongyong);
        mCommon.setOnClickListener(this);
        //意见
        mOpinion = (TextView) findViewById(R.id.rl_wo_set_yijian);
        mOpinion.setOnClickListener(this);
        //用户协议
        mUserProtocol = (TextView) findViewById(R.id.rl_wo_set_yonghu);
        mUserProtocol.setOnClickListener(this);
        //帮助
        mHelp = (TextView) findViewById(R.id.rl_wo_set_bangzhu);
        mHelp.setOnClickListener(this);
        //忘记密码
        mForgetPassword = (TextView) findViewById(R.id.rl_wo_set_mima);
        mForgetPassword.setOnClickListener(this);
        //升级提醒
        mUpgradeRemind = (TextView) findViewById(R.id.tv_wo_set_shengji_tixin);
        //升级
        mUpgrade = (RelativeLayout) findViewById(R.id.rl_wo_set_shengji);
        mUpgrade.setOnClickListener(this);
        //退出
        mExit = (TextView) findViewById(R.id.but_wo_set_tuchu);
        mExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Apart from back and exit, each row id just starts one target activity and leaves this
        // screen on the back stack.
        switch (v.getId()) {
            case R.id.iv_common_left_title://返回
                finish();
                break;
            case R.id.rl_wo_set_tag://标签设置
                intent = new Intent(this, WoTagSet.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_tongzhi://通知设置
                intent = new Intent(this, WoInform.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_yinse://亲密度设置
                intent = new Intent(this, WoIntimacy.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_tongyong://通用设置
                intent = new Intent(this, WoCommon.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_yijian://反馈意见
                intent = new Intent(this, WoOpinion.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_yonghu://用户协议
                intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_bangzhu://帮助
                intent = new Intent(this, WoHelp.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_mima://找回密码
                intent = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_shengji://升级
                intent = new Intent(this, Upgrade.class);
                startActivity(intent);
                break;
            case R.id.but_wo_set_tuchu://退出
                //弹出是否退出的框
                ShowAlertDialogUtils.showAertDialog(this, null, getString(R.string.quedingtuichu)
                        , getString(R.string.quxian), getString(R.string.queding), null
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //移除uid数据
                                SharePreferenecsUtils.remove(WoSet.this, "uid");
                                //延时
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        intent = new Intent();
                                        // Result code 2 with an empty intent is what a caller that
                                        // started this screen for a result receives in
                                        // onActivityResult.
                                        setResult(2, intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a pending version reply so getUpgradeData does not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
