package com.branorel.seamfade.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.jl.JlTopicIssueAdd;
import com.branorel.fragment.wo.social.socialrelation.SocialPhoen;
import com.branorel.fragment.xx.Ivnite.IvitePhoneActivity;
import com.branorel.fragment.xx.Ivnite.IvniteSocialActivity;
import com.branorel.seamfade.bean.IvniteBean;
import com.branorel.seamfade.bean.IvniteSmsBean;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 邀评：从社交圈或通讯录邀请好友评价自己，查看邀评日志
 */
public class EvaluationActivity extends Activity {

    @BindView(R.id.tv_circle)
    TextView tvCircle;
    @BindView(R.id.tv_contacts)
    TextView tvContacts;
    @BindView(R.id.ptv_xx_yp_name)
    PraiseTextView ptvXxYpName;
    @BindView(R.id.ll_xx_yp_name)
    LinearLayout llXxYpName;
    @BindView(R.id.tv_xxivnite_name)
    TextView tvXxivniteName;
    @BindView(R.id.tv_xxivnite_item)
    TextView tvXxivniteItem;
    @BindView(R.id.rl_xx_yp_sjq_xianyou)
    TextView rlXxYpSjqXianyou;
    @BindView(R.id.rl_xx_yp_sjtxl_xianyou)
    TextView rlXxYpSjtxlXianyou;
    @BindView(R.id.tv_common_right_title)
    TextView tvCommonRightTitle;

    /** 选社交圈好友 */
    private static final int CIRCLE = 1;
    /** 选通讯录联系人 */
    private static final int CONTACTS = 2;
    private static final int IVNITE_LIST = 1;
    private static final int IVNITE_SEND = 2;
    private static final int IVNITE_SMS = 3;
    private static final int UPLOAD_TASK = 4;

    private Unbinder unbinder;
    private Dialog dialog;
    private Intent intent;
    private String renwu5;
    /** 选中待邀请的社交圈好友 */
    private ArrayList<WoSocialDataBean> mChoose = new ArrayList<>();
    /** 通讯录邀请的手机号 */
    private String mPhone;
    private ArrayList<IvniteBean.IvniteDataOne> mSocialList = new ArrayList<>();
    private ArrayList<IvniteBean.IvniteDataTow> mPhoneList = new ArrayList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IVNITE_LIST:
                    getIvniteData((String) msg.obj);
                    break;
                case IVNITE_SEND:
                    getSendData((String) msg.obj);
                    break;
                case IVNITE_SMS:
                    getSmsData((String) msg.obj);
                    break;
                case UPLOAD_TASK:
                    getTaskData((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        unbinder = ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        renwu5 = getIntent().getStringExtra("renwu5");
        ImageView mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mTitle.setText(R.string.wo_yaoping);
        tvCommonRightTitle.setVisibility(View.VISIBLE);
        tvCommonRightTitle.setText(R.string.xx_fasongyaoping);
        tvXxivniteName.setText((String) SharePreferenecsUtils.get(this, "nickname", ""));
        llXxYpName.setVisibility(View.GONE);
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getIvniteServer();
    }

    @OnClick({R.id.tv_circle, R.id.tv_contacts, R.id.rl_xx_yp_sjq_xianyou, R.id.rl_xx_yp_sjtxl_xianyou, R.id.tv_common_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_circle:
                // 从社交圈选择要邀请的好友
                intent = new Intent(this, JlTopicIssueAdd.class);
                intent.putExtra("nameStr", "");
                intent.putExtra("count", 0);
                startActivityForResult(intent, CIRCLE);
                break;
            case R.id.tv_contacts:
                // 从通讯录选择一个联系人
                intent = new Intent(this, SocialPhoen.class);
                intent.putExtra("ivnite", "Ivnite");
                startActivityForResult(intent, CONTACTS);
                break;
            case R.id.rl_xx_yp_sjq_xianyou:
                intent = new Intent(this, IvniteSocialActivity.class);
                intent.putExtra("ivniteSocial", mSocialList);
                startActivity(intent);
                break;
            case R.id.rl_xx_yp_sjtxl_xianyou:
                intent = new Intent(this, IvitePhoneActivity.class);
                intent.putExtra("ivnitePhone", mPhoneList);
                startActivity(intent);
                break;
            case R.id.tv_common_right_title:
                if (mChoose.size() == 0) {
                    Toast.makeText(this, getString(R.string.xx_qingxuanzehaoyou), Toast.LENGTH_SHORT).show();
                } else {
                    getSendServer();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CIRCLE) {
            ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("topicList");
            mChoose = list == null ? new ArrayList<WoSocialDataBean>() : list;
            showChoose();
        } else if (requestCode == CONTACTS) {
            String name = data.getStringExtra("name");
            mPhone = data.getStringExtra("phone");
            if (mPhone != null && !"".equals(mPhone)) {
                getSmsServer(name, mPhone);
            }
        }
    }

    /**
     * 显示选中的好友
     */
    private void showChoose() {
        if (mChoose.size() == 0) {
            llXxYpName.setVisibility(View.GONE);
        } else {
            llXxYpName.setVisibility(View.VISIBLE);
            List<PraiseTextView.PraiseInfo> nameList = new ArrayList<>();
            for (int i = 0; i < mChoose.size(); i++) {
                PraiseTextView.PraiseInfo praiseInfo = new PraiseTextView.PraiseInfo();
                praiseInfo.setNickname(mChoose.get(i).getName());
                nameList.add(praiseInfo);
            }
            ptvXxYpName.setNameTextColor(Color.parseColor("#909090"));
            ptvXxYpName.setMiddleStr("·");
            ptvXxYpName.setData(nameList);
            ptvXxYpName.setTextSize(13);
        }
    }

    /**
     * 获取邀评日志
     */
    private void getIvniteServer() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            OkHttpClientManager.postAsync("https://app-server.example/app/Invited/getInvitedUserList", params(), null, mHandler, IVNITE_LIST);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    }

    /**
     * 邀请选中的社交圈好友
     */
    private void getSendServer() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            dialog = DialogDisplayUtils.loadDialog(this);
            dialog.show();
            String uidStr = "";
            for (int i = 0; i < mChoose.size(); i++) {
                uidStr += mChoose.get(i).getUid() + ",";
            }
            Map<String, String> map = params();
            map.put("uidStr", uidStr);
            OkHttpClientManager.postAsync("https://app-server.example/app/invited/addInvited", map, null, mHandler, IVNITE_SEND);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 邀请通讯录联系人，服务器给出短信内容
     */
    private void getSmsServer(String name, String phone) {
        if (NetWorkUtils.isNetworkConnected(this)) {
            dialog = DialogDisplayUtils.loadDialog(this);
            dialog.show();
            Map<String, String> map = params();
            map.put("name", name == null ? "" : name);
            map.put("phone", phone);
            OkHttpClientManager.postAsync("https://app-server.example/app/Invited/addInvitedSms", map, null, mHandler, IVNITE_SMS);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传新手任务5的完成状态
     */
    private void uploadNoviceTaskServer() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            Map<String, String> map = params();
            map.put("num", "5");
            OkHttpClientManager.postAsync("https://app-server.example/app/user/setTaskNum", map, null, mHandler, UPLOAD_TASK);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    private Map<String, String> params() {
        UUID deviceUuid = new DeviceUuidFactory(this).getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(this, "token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("device_id", deviceUuid + "");
        return map;
    }

    private void getIvniteData(String result) {
        IvniteBean ivniteBean = new Gson().fromJson(result, IvniteBean.class);
        switch (ivniteBean.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                mSocialList = ivniteBean.getUser_list() == null ? new ArrayList<IvniteBean.IvniteDataOne>() : ivniteBean.getUser_list();
                mPhoneList = ivniteBean.getPhone_list() == null ? new ArrayList<IvniteBean.IvniteDataTow>() : ivniteBean.getPhone_list();
                int evaluated = 0;
                for (int i = 0; i < mSocialList.size(); i++) {
                    if (!"0".equals(mSocialList.get(i).getStatus())) {
                        evaluated++;
                    }
                }
                for (int i = 0; i < mPhoneList.size(); i++) {
                    if (!"0".equals(mPhoneList.get(i).getStatus())) {
                        evaluated++;
                    }
                }
                tvXxivniteItem.setText(getString(R.string.xx_yaopingtongji, mSocialList.size() + mPhoneList.size(), evaluated));
                rlXxYpSjqXianyou.setText(getString(R.string.xx_shejiaoqianyaopingrizhi) + " (" + mSocialList.size() + ")");
                rlXxYpSjtxlXianyou.setText(getString(R.string.xx_tongxunluyaopingrizhi) + " (" + mPhoneList.size() + ")");
                break;
        }
        dismissDialog();
    }

    private void getSendData(String result) {
        ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                mChoose = new ArrayList<>();
                showChoose();
                ivniteDone();
                break;
        }
        dismissDialog();
    }

    private void getSmsData(String result) {
        IvniteSmsBean smsBean = new Gson().fromJson(result, IvniteSmsBean.class);
        switch (smsBean.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // 用短信把邀评链接发给联系人
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mPhone));
                intent.putExtra("sms_body", smsBean.getContent());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                }
                ivniteDone();
                break;
        }
        dismissDialog();
    }

    /**
     * 邀请成功：刷新日志，新手任务5时上报
     */
    private void ivniteDone() {
        getIvniteServer();
        if ("renwu5".equals(renwu5)) {
            uploadNoviceTaskServer();
        }
    }

    private void getTaskData(String result) {
        ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
        if (resultBean.getResult() == 1) {
            // 第五个任务已经做完
            new SQLiteAlter(this).updateStudent("55", "renwu", "0", "5");
            renwu5 = null;
            setResult(RESULT_OK, new Intent());
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        dismissDialog();
        unbinder.unbind();
    }
}
