/*
 * Lets the user change the account email or phone, each by requesting a verification code and then
 * saving the new value together with that code. Click handling checks that the needed fields are
 * not empty. A server method then checks connectivity, builds a form from the stored token, the
 * device UUID and the field text, and posts it asynchronously with a tag. mHandler uses the tag to
 * send the reply text to the parser for that request, which turns the server's result number into
 * a toast. A successful code request starts that button's countdown. Save requests run under a
 * loading dialog, and a save result of 1 returns RESULT_OK and closes the screen.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.CountDownButtonHelper;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 联系方式编辑
 *
 */
public class WoRelationRedact extends Activity implements View.OnClickListener {
    private TextView mTitle;//标题
    private ImageView mReturn;//左上角的返回
    private TextView mMailboxVcodeButton;//邮箱获取验证码按钮
    private TextView mPhoneVcodeButton;//手机获取验证码按钮
    private TextView mFormerPhone;//原来的手机号
    private TextView mFormerMailbox;//原来的邮箱
    private TextView mMailboxSave;//邮箱保存按钮
    private TextView mPhoneSave;//手机保存按钮
    private EditText mMailbox;//新输入的邮箱地址
    private EditText mMailboxVcode;//邮箱验证码
    private EditText mPhone;//手机号码
    private EditText mPhoneVcode;//手机验证码
    /**
     * The three tags must stay distinct from each other and from R.id.doSucceed, which tags the
     * mailbox code request, because mHandler tells replies apart only by msg.what.
     */
    private static final int PHONE_VCODE = 1;//获取手机验证码
    private static final int MAILBOX_SAVE = 2;//获取邮箱保存改变数据接口
    private static final int PHONE_SAVE = 3;//修改手机号码的数据
    /**
     * Created in initData and started only when a phone code request returns 1; onDestroy cancels
     * it, so initData must have run before destruction.
     */
    private CountDownButtonHelper helper;//控制获取验证码的类
    private CountDownButtonHelper mailboxHelper;//控制邮箱获取验证码的类
    /**
     * Shared by both save flows: each save click replaces it before its request, and the matching
     * parser or the offline branch dismisses it.
     */
    private Dialog dialog;
    /**
     * Holds the empty result intent sent back after a successful save.
     */
    private Intent intent;
    //线程更新UI
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the tag given to postAsync, and each branch casts msg.obj to String, so
            // it expects the raw response text.
            switch (msg.what) {
                case R.id.doSucceed://修改邮箱验证码
                    String result = (String) msg.obj;
                    getMailboxVcodeCodeData(result);
                    System.out.println("获取邮箱数据" + result);
                    break;
                case PHONE_VCODE://修改手机验证码
                    String resultPhone = (String) msg.obj;
                    System.out.println("获取手机数据" + resultPhone);
                    getPhoneVcodeCodeData(resultPhone);
                    break;
                case MAILBOX_SAVE://邮箱保存按钮
                    String resultMailboxSave = (String) msg.obj;
                    getAmendMailboxData(resultMailboxSave);
                    break;
                case PHONE_SAVE://手机保存按钮
                    String resultPhoneSave = (String) msg.obj;
                    getAmendPhoneData(resultPhoneSave);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before initView looks up views. initView must run before
        // initData, which hands the two code buttons to the countdown helpers and fills the text
        // views.
        setContentView(R.layout.wo_user_data_lianxifangshi);
        //组件初始化
        initView();
        //界面数据填充
        initData();
    }

    private void initData() {
        //获取验证码类的实列化
        helper = new CountDownButtonHelper(this, mPhoneVcodeButton, 60, 1, "seconds");
        // The mailbox button gets its own helper with the same arguments as the phone one, so the
        // two countdowns run and cancel independently.
        mailboxHelper = new CountDownButtonHelper(this, mMailboxVcodeButton, 60, 1, "seconds");
        mTitle.setText(R.string.wo_date_bianjilianxifangshi);
        mReturn.setVisibility(View.VISIBLE);
        // The caller passes the current email and phone as extras; getStringExtra gives null for a
        // missing extra.
        String email = getIntent().getStringExtra("email");
        String phone = getIntent().getStringExtra("phone");
        mFormerMailbox.setText(email);
        mFormerPhone.setText(phone);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mMailboxVcodeButton = (TextView) findViewById(R.id.iv_wo_user_data_lianxi_yanzhengma);
        mMailboxVcodeButton.setOnClickListener(this);
        mPhoneVcodeButton = (TextView) findViewById(R.id.iv_wo_user_data_lianxi_shouji_yanzhengma);
        mPhoneVcodeButton.setOnClickListener(this);
        mMailbox = (EditText) findViewById(R.id.et_wo_user_data_lianxi_youxiang);
        mMailboxVcode = (EditText) findViewById(R.id.et_wo_user_data_lianxi_yanzhengma);
        mPhone = (EditText) findViewById(R.id.et_wo_user_data_lianxi_shouji);
        mPhoneVcode = (EditText) findViewById(R.id.et_wo_user_data_lianxi_shouji_yanzhengma);
        mFormerPhone = (TextView) findViewById(R.id.tv_wo_user_data_lianxi_shouji_yuanlai);
        mFormerMailbox = (TextView) findViewById(R.id.et_wo_user_data_lianxi_youxiang_yuanlai);
        mMailboxSave = (TextView) findViewById(R.id.tv_wo_user_data_lianxi_save);
        mMailboxSave.setOnClickListener(this);
        mPhoneSave = (TextView) findViewById(R.id.tv_wo_user_data_lianxi_shouji_save);
        mPhoneSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title://返回标示
                // Back sends the same RESULT_OK and empty intent that a successful save sends.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_wo_user_data_lianxi_yanzhengma://邮箱验证码
                //获取验证码服务器
                if (TextUtils.isEmpty(mMailbox.getText().toString())) {
                    Toast.makeText(this, R.string.wo_date_shuruxinyouxiang, Toast.LENGTH_SHORT).show();
                } else {
                    // Only emptiness is checked locally; every other rejection comes back as a
                    // result code handled in getMailboxVcodeCodeData.
                    getMailboxVcodeCodeServer();
                }
                break;
            case R.id.iv_wo_user_data_lianxi_shouji_yanzhengma://手机验证码
                //获取手机验证码服务器
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    Toast.makeText(this, R.string.wo_date_shuruxinshiuji, Toast.LENGTH_SHORT).show();
                } else {
                    // No loading dialog is shown for code requests, so neither code reply handler
                    // touches the dialog.
                    getPhoneVcodeCodeServer();
                }
                break;
            case R.id.tv_wo_user_data_lianxi_save://邮箱保存按钮
                if (TextUtils.isEmpty(mMailbox.getText().toString())) {
                    Toast.makeText(this, R.string.wo_date_shuruxinyouxiang, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mMailboxVcode.getText().toString())) {
                    // The address is checked before the code, so an empty address shows its toast
                    // first even when the code is also empty.
                    Toast.makeText(this, R.string.wo_date_shuruxinyouxiangyanzhengma, Toast.LENGTH_SHORT).show();
                } else {
                    //加载动画
                    dialog = DialogDisplayUtils.loadDialog(this);
                    // The dialog must be assigned and shown before the request, because
                    // getAmendMailboxServer's offline branch and getAmendMailboxData both dismiss
                    // it.
                    dialog.show();
                    //请求服务器，修改邮箱数据
                    getAmendMailboxServer();
                }
                break;
            case R.id.tv_wo_user_data_lianxi_shouji_save://手机保存按钮
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    Toast.makeText(this, R.string.wo_date_shuruxinshiuji, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mPhoneVcode.getText().toString())) {
                    Toast.makeText(this, R.string.wo_date_shuruxinshoujiyanzhengma, Toast.LENGTH_SHORT).show();
                } else {
                    //加载动画
                    dialog = DialogDisplayUtils.loadDialog(this);
                    // Same ordering as the mailbox save: the dialog exists before
                    // getAmendPhoneServer runs so either path can dismiss it.
                    dialog.show();
                    //请求服务器，修改手机数据
                    getAmendPhoneServer();

                }
                break;
        }
    }

    /*******************************邮箱修改的保存的部分*************************************/

    /**
     * 处理邮箱保存的返回数据
     *
     * @param resultMailboxSave
     */
    private void getAmendMailboxData(String resultMailboxSave) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultMailboxSave, ResultBean.class);
        int result1 = resultBean.getResult();
        // Only result 1 reports RESULT_OK and finishes; every other listed code shows a toast and
        // leaves the screen open so the user can retry. Codes not listed, such as 0, show nothing.
        // For example, -102 shows the yanzhengmaguoqi message, the dialog is dismissed, and both
        // fields keep their text.
        switch (resultBean.getResult()) {
            case -2:
                Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.chenggong, Toast.LENGTH_SHORT).show();
                intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case -11:
                Toast.makeText(this, R.string.wo_date_youxianggeshibuzhengque, Toast.LENGTH_SHORT).show();
                break;
            case -12:
                Toast.makeText(this, R.string.wo_date_youxiangbunengxiangtong, Toast.LENGTH_SHORT).show();
                break;
            case -13:
                Toast.makeText(this, R.string.wo_date_youxianyuzhuce, Toast.LENGTH_SHORT).show();
                break;
            case -101:
                Toast.makeText(this, R.string.yanzhengmabicunzai, Toast.LENGTH_SHORT).show();
                break;
            case -102:
                Toast.makeText(this, R.string.yanzhengmaguoqi, Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, including after finish() in case 1, so the dialog is closed for
        // any result code.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 邮箱修改的保存的部分服务器请求
     */
    private void getAmendMailboxServer() {
        // Checked before building the form, so no request is sent while offline.
        boolean NetworkConnected = NetWorkUtils.isNetworkConnected(this);
        if (NetworkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // The token comes from shared preferences with an empty-string default, so an empty
            // token is sent if none was saved.
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> maps = new HashMap<>();
            maps.put("token", token);
            // Concatenating with an empty string turns the UUID into its standard text form.
            maps.put("device_id", deviceUuid + "");
            maps.put("email", mMailbox.getText().toString());
            // The reply comes back to mHandler with what set to MAILBOX_SAVE, which passes it to
            // getAmendMailboxData.
            maps.put("vcode", mMailboxVcode.getText().toString());
            //请求服务器
            OkHttpClientManager.postAsync("https://backend.example/app/user/upEmail", maps, null, mHandler, MAILBOX_SAVE);
        } else {
            Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
            // No reply will arrive on this branch, so the dialog shown by the save click has to be
            // closed here.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**********************
     * 手机修改的保存的部分*
     *************************************/
    /**
     *手机修改的保存的部分数据请求
     *
     * @param resultMailboxSave
     */
    private void getAmendPhoneData(String resultMailboxSave) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultMailboxSave, ResultBean.class);
        int result1 = resultBean.getResult();
        // Same shape as the mailbox save parser, with -14 and -15 in place of -12 and -13.
        // Unlisted codes show no toast but still dismiss the dialog below, and only 1 finishes
        // with RESULT_OK.
        switch (resultBean.getResult()) {
            case -2:
                Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.chenggong, Toast.LENGTH_SHORT).show();
                intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case -11:
                Toast.makeText(this, R.string.wo_date_shoujigeshibuzhengque, Toast.LENGTH_SHORT).show();
                break;
            case -14:
                Toast.makeText(this, R.string.wo_date_shoujibunengxiangtong, Toast.LENGTH_SHORT).show();
                break;
            case -15:
                Toast.makeText(this, R.string.wo_date_shoujizhuce, Toast.LENGTH_SHORT).show();
                break;
            case -101:
                Toast.makeText(this, R.string.yanzhengmabicunzai, Toast.LENGTH_SHORT).show();
                break;
            case -102:
                Toast.makeText(this, R.string.yanzhengmaguoqi, Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs for every result code, so the loading dialog never outlives the reply.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     *手机修改的保存的部分服务器请求
     */
    private void getAmendPhoneServer() {
        boolean NetworkConnected = NetWorkUtils.isNetworkConnected(this);
        if (NetworkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> maps = new HashMap<>();
            maps.put("token", token);
            maps.put("device_id", deviceUuid + "");
            maps.put("email", mPhone.getText().toString());
            // The reply is tagged PHONE_SAVE, so mHandler passes it to getAmendPhoneData.
            maps.put("vcode", mPhoneVcode.getText().toString());
            //请求服务器
            OkHttpClientManager.postAsync("https://backend.example/app/user/upEmail", maps, null, mHandler, PHONE_SAVE);
        } else {
            Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
            // Offline, no reply will come to close the dialog, so it is dismissed here.
            if(dialog.isShowing()){
                dialog.dismiss();
            }

        }
    }

     /*******************************************邮箱验证码部分******************************************/

    /**
     * 邮箱订正的获取验证码数据
     *
     * @param result
     */
    private void getMailboxVcodeCodeData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        int result1 = resultBean.getResult();
        // Codes not listed show no toast and start no countdown, so the button stays usable for
        // another request.
        switch (resultBean.getResult()) {
            case -11:
                Toast.makeText(this, R.string.wo_date_youxianggeshibuzhengque, Toast.LENGTH_SHORT).show();
                break;
            case -12:
                Toast.makeText(this, R.string.wo_date_youxiangbunengxiangtong, Toast.LENGTH_SHORT).show();
                break;
            case -13:
                Toast.makeText(this, R.string.wo_date_youxianyuzhuce, Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this, R.string.huoqushibai, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, R.string.huoqushibai, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.huoquchenggong, Toast.LENGTH_SHORT).show();
                // The countdown runs on the mailbox helper built in initData, separate from the
                // phone helper.
                mailboxHelper.start();
                //控制获取验证密时间的自定义类
                mailboxHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        // Runs when the countdown ends and sets the button text to zhongxinhuoq;
                        // the listener is installed again on each successful code request.
                        mMailboxVcodeButton.setText(R.string.zhongxinhuoq);
                    }
                });
                break;
        }
    }

    /*************************请求服务器部分*******************************/

    /**
     * 邮箱获取验证码的服务器请求
     */
    private void getMailboxVcodeCodeServer() {
        boolean NetworkConnected = NetWorkUtils.isNetworkConnected(this);
        if (NetworkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> maps = new HashMap<>();
            maps.put("token", token);
            maps.put("device_id", deviceUuid + "");
            // Unlike the save form, no vcode is sent; the reply is tagged R.id.doSucceed, which
            // mHandler sends to getMailboxVcodeCodeData.
            maps.put("email", mMailbox.getText().toString());
            //请求服务器
            OkHttpClientManager.postAsync("https://backend.example/app/user/sendUpAccountCode", maps, null, mHandler, R.id.doSucceed);
        } else {
            // No dialog was shown for a code request, so the offline branch only shows a toast.
            Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
        }
    }

    /********************************电话验证码部分**********************************/

    /**
     * 获取数据
     *
     * @param result
     */
    private void getPhoneVcodeCodeData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        int result1 = resultBean.getResult();
        // Result 1 starts the phone countdown, and its finish callback resets this button's text.
        // Any other code leaves the button as it is.
        switch (resultBean.getResult()) {
            case -11:
                Toast.makeText(this, R.string.wo_date_shoujigeshibuzhengque, Toast.LENGTH_SHORT).show();
                break;
            case -14:
                Toast.makeText(this, R.string.wo_date_shoujibunengxiangtong, Toast.LENGTH_SHORT).show();
                break;
            case -15:
                Toast.makeText(this, R.string.wo_date_shoujizhuce, Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.chenggong, Toast.LENGTH_SHORT).show();
                // Starts the phone helper only; the mailbox countdown is unaffected.
                helper.start();
                //控制获取验证密时间的自定义类
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        mPhoneVcodeButton.setText(R.string.zhongxinhuoq);
                    }
                });
                break;
        }
    }

    /**
     * 手机验证码请求服务器
     */
    private void getPhoneVcodeCodeServer() {
        boolean NetworkConnected = NetWorkUtils.isNetworkConnected(this);
        if (NetworkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> maps = new HashMap<>();
            maps.put("token", token);
            maps.put("device_id", deviceUuid + "");
            // The phone value goes to the same endpoint under the same key as the mailbox code
            // request. Only the PHONE_VCODE tag makes mHandler send the reply to
            // getPhoneVcodeCodeData instead.
            maps.put("email", mPhone.getText().toString());
            //请求服务器
            OkHttpClientManager.postAsync("https://backend.example/app/user/sendUpAccountCode", maps, null, mHandler, PHONE_VCODE);
        } else {
            Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears replies already queued on mHandler so they are not parsed after destruction, then
        // stops both countdowns started by the code parsers.
        super.onDestroy();
        //移除消息队列
        mHandler.removeCallbacksAndMessages(null);
        //关闭计时器
        helper.cancel();
        mailboxHelper.cancel();
    }
}
