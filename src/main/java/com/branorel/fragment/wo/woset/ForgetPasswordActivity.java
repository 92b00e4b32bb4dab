/*
 * Lets a signed-in user change their password: the three fields are checked locally, then the old,
 * new and confirmation values are posted with the stored token and a device UUID, and the reply
 * becomes a toast. Control runs from onClick to getForgetService, then the async post, mHandler
 * and getForgetData. The loading dialog is shown before the post and dismissed either when there
 * is no network or after the reply is handled. A result of 1 closes the screen, while every other
 * handled code leaves the user on it to try again.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
    private RelativeLayout mReturn, mConfirm;
    private EditText mForget, mNew, mConfirmNew;
    /**
     * Loading dialog created on each confirm that passes validation; getForgetService and
     * getForgetData only dismiss it, so both rely on onClick having assigned it first.
     */
    private Dialog dialog;

    /**
     * Bound to the main looper so getForgetData, which shows toasts and touches the dialog, runs
     * on the UI thread whatever thread delivers the response.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The response is expected as a message with this what value and the raw body
                // string in obj.
                case R.id.doSucceed://修改密码结果的获取
                    String result = (String) msg.obj;

                    getForgetData(result);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_forget_password);
        initView();
    }

    private void initView() {
        mReturn = (RelativeLayout) findViewById(R.id.rl_wo_forget_return);
        mReturn.setOnClickListener(this);
        mForget = (EditText) findViewById(R.id.rl_wo_forget);
        mNew = (EditText) findViewById(R.id.rl_wo_forget_new);
        mConfirmNew = (EditText) findViewById(R.id.rl_wo_forget_confirm_new);
        mConfirm = (RelativeLayout) findViewById(R.id.rl_wo_forget_confirm);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wo_forget_confirm:
                // Checks run in a fixed order and only the first failure is reported: emptiness
                // and a six-character minimum for each field, then equality of new and
                // confirmation. For example old "abc123", new "abcdef" and confirm "abcdeg" pass
                // every length check and stop at the mismatch toast. Text is not trimmed, so
                // spaces count toward the six characters.
                boolean matches = TextUtils.isEmpty(mForget.getText().toString());
                boolean cmf = TextUtils.isEmpty(mNew.getText().toString());
                boolean pmf = TextUtils.isEmpty(mConfirmNew.getText().toString());
                if (matches) {
                    Toast.makeText(this, getString(R.string.wo_qingshurujiumima), Toast.LENGTH_SHORT).show();
                } else if (mForget.length() < 6) {
                    Toast.makeText(getApplicationContext(), getString(R.string.wo_jiumimabunnegxiaoyu6weishu), Toast.LENGTH_SHORT).show();
                } else if (cmf) {
                    Toast.makeText(this, getString(R.string.wo_qingshuruxinmima), Toast.LENGTH_SHORT).show();
                } else if (mNew.length() < 6) {
                    Toast.makeText(getApplicationContext(), getString(R.string.wo_xinmimabunnegxiaoyu6weishu), Toast.LENGTH_SHORT).show();
                } else if (pmf) {
                    Toast.makeText(this, getString(R.string.wo_qingshuruquerenxinmima), Toast.LENGTH_SHORT).show();
                } else if (mConfirmNew.length() < 6) {
                    Toast.makeText(getApplicationContext(), getString(R.string.wo_querenmimabunnegxiaoyu6weishu), Toast.LENGTH_SHORT).show();
                } else if (!mNew.getText().toString().equals(mConfirmNew.getText().toString())) {
                    Toast.makeText(this, getString(R.string.wo_xinjiumimabuyizhi), Toast.LENGTH_SHORT).show();
                } else {
                    // Dialog is shown before the request so the user sees progress;
                    // getForgetService dismisses it itself when there is no network.
                    dialog = DialogDisplayUtils.loadDialog(this);
                    dialog.show();
                    getForgetService();
                }
                break;
            case R.id.rl_wo_forget_return:
                finish();
        }
    }

    private void getForgetService() {
        //判断网络连接状态
        boolean netConn = NetWorkUtils.isNetworkConnected(this);
        if (netConn) {
            //获取唯一标识符device_id
            DeviceUuidFactory d = new DeviceUuidFactory(this);
            UUID deviceUuid = d.getDeviceUuid();
            // A missing token falls back to an empty string, which is still sent.
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> param = new HashMap<>();
            param.put("token", token);
            // Concatenating with "" turns the UUID into its string form for the form map.
            param.put("device_id", deviceUuid + "");
            param.put("old_pwd", mForget.getText().toString());
            param.put("pwd", mNew.getText().toString());
            param.put("affirm_pwd", mConfirmNew.getText().toString());
            // The reply returns through mHandler tagged with R.id.doSucceed, so getForgetData runs
            // later on the main thread.
            OkHttpClientManager.postAsync("https://app-server.example/app/user/upPwd", param, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void getForgetData(String s) {
        Gson gson = new Gson();
        //result值  -1002：登录超时  -4：新旧密码不能一样  -3：旧密码不正确  -2：密码不一致  -1：修改失败
        // 1：修改成功
        ResultBean resultBean = gson.fromJson(s, ResultBean.class);
        // Result values not listed here show no toast but still reach the dismiss below.
        switch (resultBean.getResult()) {
            case -4:
                Toast.makeText(this, getString(R.string.wo_xinjiumimambunengyiyang), Toast.LENGTH_SHORT).show();
                break;
            case -3:
                Toast.makeText(this, getString(R.string.wo_jiumimabuzhengque), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this, getString(R.string.wo_xinjiumimabuyizhi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getString(R.string.wo_xiugaimimashibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, getString(R.string.wo_xiugaimimachenggong), Toast.LENGTH_SHORT).show();
                // Only success finishes the activity; the dialog is still dismissed after finish()
                // is called.
                finish();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any response still queued so getForgetData does not run against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
