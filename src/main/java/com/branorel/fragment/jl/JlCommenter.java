/*
 * Shows a chat room's details and lets the user post an evaluation of each listed participant.
 * getCommenterService posts the room id taken from the "id" extra, and mHandler routes the reply
 * to getCommenterData. That method fills the title and time, the name row (shwoName), the icon
 * grid (shwoIcon) and the rating list, whose adapter reports each submit back through
 * OnCommenterClickListener. A non-empty submit opens a fresh loading dialog and calls
 * getCommenterContentService, whose reply goes to getCommenterContentData; on success that method
 * reloads the room through getCommenterService. The submit path reads the room id and user list
 * from jlCommenterBean, so a load must finish before any evaluation is sent.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.JlCommenterAdapter;
import com.branorel.adapter.JlCommenterIconAdapter;
import com.branorel.bean.JlCommenterBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollListView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JlCommenter extends Activity {

    /**
     * Message code for the evaluation reply; it must differ from R.id.doSucceed, which the same
     * handler uses for the room load reply.
     */
    private static final int COMMENTER = 1;

    private TextView mTitleText;
    private ImageView mReturn;
    private GridView mGridView;
    private ScrollListView mListView;
    private JlCommenterIconAdapter iconAdapter;
    private JlCommenterAdapter commenterAdapter;
    /**
     * Holds the last parsed room load; each reload replaces it together with both adapters.
     */
    private JlCommenterBean jlCommenterBean;
    private TextView mTitle;
    private TextView mNameOne;
    private TextView mNameTwo;
    private TextView mNameThree;
    private TextView mNameFour;
    private TextView mTime;
    /**
     * Reassigned on each submit; the paths below always dismiss whichever dialog is current.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_commenter);
        initView();
        initData();
    }

    private void initData() {
        // Created before the request because the offline branch of getCommenterService dismisses
        // it.
        dialog = DialogDisplayUtils.loadDialog(JlCommenter.this);
        dialog.show();
        mTitleText.setText(R.string.jl_huatixianqing);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCommenterService();
    }

    private void getCommenterData(String result) {
        Gson gson = new Gson();
        jlCommenterBean = gson.fromJson(result, JlCommenterBean.class);
        switch (jlCommenterBean.getResult()) {
            case 1:
                mTitle.setText(jlCommenterBean.getData().getTitle());
                mTime.setText(jlCommenterBean.getData().getAdd_time());
                shwoName();
                shwoIcon();
                // Each reload builds a new adapter, so praise values held by the previous adapter
                // are dropped.
                commenterAdapter = new JlCommenterAdapter(this, jlCommenterBean.getData().getUser_list());
                mListView.setAdapter(commenterAdapter);
                commenterAdapter.notifyDataSetChanged();
                commenterAdapter.SetCommenterClickListener(new JlCommenterAdapter.OnCommenterClickListener() {
                    @Override
                    public void onCommenterClisk(View view, int position, final String content) {
                        // Only the exact empty string is rejected here; text made of spaces is
                        // still sent.
                        if ("".equals(content)) {
                            Toast.makeText(JlCommenter.this, getString(R.string.shuruneirong), Toast.LENGTH_SHORT).show();
                        } else {
                            dialog = DialogDisplayUtils.loadDialog(JlCommenter.this);
                            dialog.show();
                            // The clicked position indexes user_list to find the uid of the user
                            // being rated.
                            getCommenterContentService(content, jlCommenterBean.getData().getUser_list().get(position).getUid());
                        }
                    }
                });
                break;
            case -2:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after any result code, including unrecognised ones, so the loading dialog never
        // stays open after a reply.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both requests share this main-thread handler and are told apart by msg.what: COMMENTER for
     * evaluation replies and R.id.doSucceed for room loads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMMENTER:
                    String resultCommenter = (String) msg.obj;
                    getCommenterContentData(resultCommenter);
                    break;
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getCommenterData(result);
                    break;
            }
        }

    };

    private void getCommenterContentData(String resultCommenter) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultCommenter, ResultBean.class);
        switch (resultBean.getResult()) {
            case 1:
                // A successful evaluation reloads the room so the list shows current data; the
                // dialog is dismissed below, so the reload runs without a visible loading dialog.
                getCommenterService();
                break;
            case -2:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getCommenterContentService(String content, String uid) {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected == true) {
            // Sent as the action when the adapter's map has no entry for the rated user.
            String srt = "0";
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID uuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            // the praise value held by the adapter for the rated user is sent as the action
            Map<Integer, String> praise = commenterAdapter.getMap();
            // Map keys are list positions, so each key is turned into a uid through user_list; for
            // example, a map of {2: "1"} with the rated user at index 2 sends action "1", and if
            // several keys match, the last one visited wins.
            for (Integer integer : praise.keySet()) {
                if (uid.equals(jlCommenterBean.getData().getUser_list().get(integer).getUid())) {
                    srt = praise.get(integer);
                }
                // Writes each map value to standard output; this does not affect the request.
                System.out.println("value" + praise.get(integer));
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("device_id", uuid + "");
            // The room id comes from the loaded data, not from the intent extra, so a load must
            // already have succeeded.
            params.put("room_id", jlCommenterBean.getData().getId());
            params.put("rate_uid", uid);
            params.put("content", content);
            params.put("action", srt);
            // Sent with code COMMENTER so that the reply goes to getCommenterContentData instead
            // of getCommenterData.
            OkHttpClientManager.postAsync("https://chat-server.example/app/chat/addEvaluate", params, null, mHandler, COMMENTER);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    private void shwoIcon() {
        // The grid receives the full user list, unlike the name row, which stops after three
        // names.
        iconAdapter = new JlCommenterIconAdapter(this, jlCommenterBean.getData().getUser_list());
        mGridView.setAdapter(iconAdapter);
    }

    /**
     * Shows at most three nicknames; the second and third are prefixed with "、", and a fourth view
     * shows "..." when there are more, so five users display as A、B、C... An empty list matches no
     * branch and leaves the views as they were.
     */
    private void shwoName() {
        if (jlCommenterBean.getData().getUser_list().size() == 1) {
            mNameOne.setTextColor(Color.parseColor("#909090"));
            mNameOne.setText(jlCommenterBean.getData().getUser_list().get(0).getNickname());
            mNameOne.setVisibility(View.VISIBLE);
            mNameTwo.setVisibility(View.GONE);
            mNameThree.setVisibility(View.GONE);
            mNameFour.setVisibility(View.GONE);
        } else if (jlCommenterBean.getData().getUser_list().size() == 2) {
            mNameOne.setTextColor(Color.parseColor("#909090"));
            mNameOne.setText(jlCommenterBean.getData().getUser_list().get(0).getNickname());
            mNameTwo.setText("、"+jlCommenterBean.getData().getUser_list().get(1).getNickname());
            mNameOne.setVisibility(View.VISIBLE);
            mNameTwo.setVisibility(View.VISIBLE);
            mNameThree.setVisibility(View.GONE);
            mNameFour.setVisibility(View.GONE);
        } else if (jlCommenterBean.getData().getUser_list().size() == 3) {
            mNameOne.setTextColor(Color.parseColor("#909090"));
            mNameOne.setText(jlCommenterBean.getData().getUser_list().get(0).getNickname());
            mNameTwo.setText("、"+jlCommenterBean.getData().getUser_list().get(1).getNickname());
            mNameThree.setText("、"+jlCommenterBean.getData().getUser_list().get(2).getNickname());
            mNameOne.setVisibility(View.VISIBLE);
            mNameTwo.setVisibility(View.VISIBLE);
            mNameThree.setVisibility(View.VISIBLE);
            mNameFour.setVisibility(View.GONE);
        } else if (jlCommenterBean.getData().getUser_list().size() > 3) {
            mNameOne.setText(jlCommenterBean.getData().getUser_list().get(0).getNickname());
            mNameTwo.setText("、"+jlCommenterBean.getData().getUser_list().get(1).getNickname());
            mNameThree.setText("、"+jlCommenterBean.getData().getUser_list().get(2).getNickname());
            mNameFour.setText("...");
            mNameOne.setVisibility(View.VISIBLE);
            mNameTwo.setVisibility(View.VISIBLE);
            mNameThree.setVisibility(View.VISIBLE);
            mNameFour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used both for the first load and for the reload after a successful evaluation, each time
     * with the same "id" extra.
     */
    private void getCommenterService() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected == true) {
            String id = getIntent().getStringExtra("id");
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID uuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("device_id", uuid + "");
            params.put("room_id", id);
            OkHttpClientManager.postAsync("https://chat-server.example/app/chat/chatEvalute", params, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void initView() {
        mTitleText = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mGridView = (GridView) findViewById(R.id.gv_jl_commenter_icon);
        mListView = (ScrollListView) findViewById(R.id.lv_jl_commenter);
        mTitle = (TextView) findViewById(R.id.tv_jl_commenter_title);
        mNameOne = (TextView) findViewById(R.id.tv_jl_commenter_name1);
        mNameTwo = (TextView) findViewById(R.id.tv_jl_commenter_name2);
        mNameThree = (TextView) findViewById(R.id.tv_jl_commenter_name3);
        mNameFour = (TextView) findViewById(R.id.tv_jl_commenter_name4);
        mTime = (TextView) findViewById(R.id.tv_jl_commenter_time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending replies so that neither parse method runs after this activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
