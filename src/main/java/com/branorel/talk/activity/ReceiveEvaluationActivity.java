/*
 * Shows an evaluation invitation with the inviter's nickname; tapping the name opens the inviter's
 * profile, and tapping start asks the server for the questions. getTermServer posts token, device
 * id and guid through OkHttpClientManager, and the reply comes back to mHandler as R.id.doSucceed.
 * getTermData then parses it: result 1 opens IvniteEvaluteActivity with the question data and the
 * guid, -1002 shows a login-timeout toast, and any other code shows a failure toast. When that
 * activity returns RESULT_OK, this screen passes RESULT_OK to its own caller and closes.
 */
package com.branorel.talk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.xx.Ivnite.IvniteEvaluteActivity;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 收到的评价邀请：聊天里的邀评卡片打开这里（guid 邀请号，name 邀请人昵称，uid 邀请人）。
 * 开始评价时取评价题目，交给 IvniteEvaluteActivity 逐题作答
 */
public class ReceiveEvaluationActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that ties onActivityResult to the IvniteEvaluteActivity launch.
     */
    private static final int EVALUATE = 1;

    private TextView mTitle;
    private ImageView mReturn;
    private TextView mName;
    private TextView mStart;
    /**
     * Loading dialog created on each start tap and closed in getTermData; it stays null until the
     * first request.
     */
    private Dialog dialog;
    private String guid;
    private String uid;

    /**
     * Receives the async POST result on the UI thread; onDestroy clears it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    // msg.obj is the response body, or {"result":-1} when the request failed,
                    // which getTermData sends to its default branch.
                    getTermData((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_evaluation);
        initView();
        initData();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mName = (TextView) findViewById(R.id.tv_receive_evaluation_name);
        mName.setOnClickListener(this);
        mStart = (TextView) findViewById(R.id.tv_receive_evaluation_start);
        mStart.setOnClickListener(this);
    }

    private void initData() {
        mReturn.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.pingjiayaoping);
        // guid goes both to the server and to IvniteEvaluteActivity; uid is only used when the
        // name is tapped.
        guid = getIntent().getStringExtra("guid");
        uid = getIntent().getStringExtra("uid");
        String name = getIntent().getStringExtra("name");
        // A missing name is formatted as an empty string, so the text never shows "null".
        mName.setText(getString(R.string.receive_evaluation_yaoqing, name == null ? "" : name));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.tv_receive_evaluation_name:
                // 查看邀请人的资料
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                // The uid travels inside a Bundle stored under the "accountData" extra, not as a
                // plain extra.
                startActivity(new Intent(this, AccountDataActivity.class).putExtra("accountData", bundle));
                break;
            case R.id.tv_receive_evaluation_start:
                getTermServer();
                break;
            default:
                break;
        }
    }

    /** 获取评价题目 */
    private void getTermServer() {
        // When offline, only a toast is shown; no dialog appears and nothing is sent.
        if (NetWorkUtils.isNetworkConnected(this)) {
            dialog = DialogDisplayUtils.loadDialog(this);
            dialog.show();
            UUID deviceUuid = new DeviceUuidFactory(this).getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            // Concatenating the UUID with "" gives its standard string form.
            map.put("device_id", deviceUuid + "");
            map.put("guid", guid);
            OkHttpClientManager.postAsync("https://app-server.example/app/Invited/getInvitedTermList", map, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    /** 题目取到后逐题作答 */
    private void getTermData(String result) {
        // The dialog is closed before parsing so it goes away for every result code, including
        // failures.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        JsonObject json = new JsonParser().parse(result).getAsJsonObject();
        switch (json.get("result").getAsInt()) {
            case 1:
                Intent intent = new Intent(this, IvniteEvaluteActivity.class);
                // The "data" element is turned back into JSON text, because it travels to the next
                // screen as a string extra.
                intent.putExtra("data", json.get("data").toString());
                intent.putExtra("guid", guid);
                startActivityForResult(intent, EVALUATE);
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the questions, keeps this screen open so the
        // user can start again.
        if (requestCode == EVALUATE && resultCode == RESULT_OK) {
            Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a result still queued, so getTermData cannot run and start an activity after this
        // one is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
