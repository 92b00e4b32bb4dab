/*
 * Runs one round of a question screen backed by a server: it loads a question, shows its options,
 * submits the chosen option ids, and then draws whatever question the submit reply carries. The
 * question's type decides the layout. Type "0" is a single-choice vertical list and type "1" is a
 * three-column multi-choice grid. Every network reply comes back through mHandler on the main
 * thread, keyed by message code. Load replies go to getSincereTalkData and submit replies go to
 * getSincereTalk, and both redraw from the shared fields data, cidStr and the adapters. The list
 * field counts successful submits, and that count is returned to the caller when the user backs
 * out.
 */
package com.branorel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.branorel.adapter.SincercTalkManyAdapter;
import com.branorel.adapter.SincereTalkSingleAdapter;
import com.branorel.bean.SincereTalkBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 真诚小冒险对话
 */

public class SincereTalkActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rv_sinceretalk)
    RecyclerView mScrollRecyclerView;
    @BindView(R.id.ll_sinceretalk)
    LinearLayout mContentLinearLayout;
    @BindView(R.id.iv_common_left_title)
    ImageView mReturn;
    @BindView(R.id.tv_common_right_title)
    TextView mBarter;
    @BindView(R.id.tv_common_title_content)
    TextView mTitle;
    @BindView(R.id.tv_zhxmx_cancel)
    TextView mCancel;
    @BindView(R.id.tv_zhxmx_guanka)
    TextView mClose;
    @BindView(R.id.tv_zhxmx_content)
    TextView mContent;
    /**
     * Loading dialog; onClick replaces it with a new instance before each request, so every later
     * dismiss call acts on the newest one.
     */
    private Dialog dialog;
    private Intent intent;
    private Gson gson;
    /**
     * Most recently parsed question; stays null until the first reply with result 1, which the
     * submit branch of onClick checks before reading its type.
     */
    private SincereTalkBean.Data data;
    /**
     * Extra from the launching intent; only the value "renwu6" makes the end-of-round branch in
     * getSincereTalk post the task upload.
     */
    private String renwu6;
    /**
     * Message codes for the submit reply and the task-upload reply; the first load and the
     * "change" reload use R.id.doSucceed instead.
     */
    private static final int SINCERE_TALK = 0X01;
    private static final int UPLOAD_TASK_THEER = 0X03;
    /**
     * Bound to the main looper so replies from postAsync can touch views; msg.obj is cast to
     * String as the response body.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getSincereTalkData(result);
                    break;
                case SINCERE_TALK:
                    String resultClose = (String) msg.obj;
                    getSincereTalk(resultClose);
                    break;
                case UPLOAD_TASK_THEER:
                    // The upload reply body is never read, so any delivery of this code triggers
                    // the local database update.
                    SQLiteAlter sQLiteAlter=new SQLiteAlter(SincereTalkActivity.this);
                    sQLiteAlter.updateStudent("66","renwu","0","6");
                    break;
            }
        }
    };
    private LinearLayoutManager manager;
    private SincereTalkSingleAdapter singleAdapter;
    private SincercTalkManyAdapter manyAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Option id chosen in single-choice mode; reset to "" whenever a new single-choice question is
     * drawn, so a submit does nothing until an option is tapped again.
     */
    private String cidStr = "";
    /**
     * One "1" is appended per submit reply with result 1, and only the size is used: three
     * answered questions give the extra "xiaomaoxian" = 3.
     */
    private List<String> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinceretalk);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Routes all four clickable views to onClick and shows the loading dialog before the first
     * fetch, so the reply parser or the offline branch can dismiss it.
     */
    private void initData() {
        mBarter.setVisibility(View.VISIBLE);
        mReturn.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.xx_zhenhuaxiaomaoxian));
        mBarter.setText(getString(R.string.xx_huanyihuan));
        mReturn.setOnClickListener(SincereTalkActivity.this);
        mCancel.setOnClickListener(SincereTalkActivity.this);
        mClose.setOnClickListener(SincereTalkActivity.this);
        mBarter.setOnClickListener(SincereTalkActivity.this);
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        renwu6 = getIntent().getStringExtra("renwu6");
        getSincereTalkServer();

    }

    /**
     * 解析小冒险对话数据
     */
    private void getSincereTalkData(String doSucceed) {
        // Handles the first load and "change" reloads. Result 1 draws the question, -1002 and -1
        // only show a toast, and 2 closes the screen with result code 2. Any other value only
        // dismisses the dialog. Unlike getSincereTalk, it neither counts in list nor uploads the
        // task.
        gson = new Gson();
        SincereTalkBean sincereTalkBean = gson.fromJson(doSucceed, SincereTalkBean.class);
        switch (sincereTalkBean.getResult()) {
            case 1:
                data = sincereTalkBean.getData();
                // A type other than "0" or "1" leaves the previous adapter and layout on screen.
                switch (data.getType()) {
                    case "0":
                        cidStr = "";
                        mContent.setText(data.getContent());
                        mContentLinearLayout.setVisibility(View.VISIBLE);
                        // The submit button starts grey and turns blue on the first tap; the
                        // colour is only a cue, and the real guard is the cidStr check in onClick.
                        mClose.setBackgroundResource(R.drawable.round_rect_cccccc);
                        singleAdapter = new SincereTalkSingleAdapter(SincereTalkActivity.this, data.getChildren());
                        manager = new LinearLayoutManager(SincereTalkActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        mScrollRecyclerView.setLayoutManager(manager);
                        mScrollRecyclerView.setAdapter(singleAdapter);
                        singleAdapter.onClickSelecState(new SincereTalkSingleAdapter.OnClickListenerSelec() {
                            @Override
                            public void onClickSelec(View view, int position) {
                                mClose.setBackgroundResource(R.drawable.round_rect_00b7ee);
                                singleAdapter.setSelectState(position);
                                // Position indexes the same children list handed to the adapter,
                                // so the stored id belongs to the tapped row.
                                cidStr = data.getChildren().get(position).getId();
                            }
                        });
                        break;
                    case "1":
                        // In grid mode the content panel is hidden, although its text is still
                        // updated.
                        mContentLinearLayout.setVisibility(View.GONE);
                        mClose.setBackgroundResource(R.drawable.round_rect_cccccc);
                        mContent.setText(data.getContent());
                        manyAdapter = new SincercTalkManyAdapter(SincereTalkActivity.this, data.getChildren());
                        gridLayoutManager = new GridLayoutManager(SincereTalkActivity.this, 3);
                        mScrollRecyclerView.setLayoutManager(gridLayoutManager);
                        mScrollRecyclerView.setAdapter(manyAdapter);
                        // This listener only recolours the button; the grid's selections are read
                        // from manyAdapter.getTagSelert() at submit time.
                        manyAdapter.setOnClickSincercTalkSeler(new SincercTalkManyAdapter.OnClickSincercTalkSeler() {
                            @Override
                            public void onClickSeler() {
                                mClose.setBackgroundResource(R.drawable.round_rect_00b7ee);

                            }
                        });
                        break;
                }
                break;
            case -1002:
                Toast.makeText(SincereTalkActivity.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(SincereTalkActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(SincereTalkActivity.this, getString(R.string.xx_benjimaoxianyijieshu), Toast.LENGTH_SHORT).show();
                intent = new Intent();
                setResult(2,intent);
                finish();
                break;
        }
        // Runs after every branch, including after finish() in case 2.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 请求服务器，小冒险对话数据
     */
    private void getSincereTalkServer() {
        // Sends the stored token (default ""), the device UUID and the language string. The reply
        // arrives as R.id.doSucceed. When offline no reply will come, so the dialog is dismissed
        // here.
        boolean mConnected = NetWorkUtils.isNetworkConnected(SincereTalkActivity.this);
        if (mConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SincereTalkActivity.this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String mToken = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap();
            params.put("token", mToken);
            params.put("device_id", deviceUuid + "");
            params.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://api.example/app/adventure/index", params, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 处理服务器返回数据
     */
    private void getSincereTalk(String doSucceed) {
        // Handles submit replies with the same drawing as getSincereTalkData. It also counts each
        // result 1 in list, and on result 2 it may post the task upload before finishing with
        // result code 2.
        gson = new Gson();
        SincereTalkBean sincereTalkBean = gson.fromJson(doSucceed, SincereTalkBean.class);
        switch (sincereTalkBean.getResult()) {
            case 1:
                data = sincereTalkBean.getData();
                switch (data.getType()) {
                    case "0":
                        cidStr = "";
                        mContentLinearLayout.setVisibility(View.VISIBLE);
                        mContent.setText(data.getContent());
                        mClose.setBackgroundResource(R.drawable.round_rect_cccccc);
                        singleAdapter = new SincereTalkSingleAdapter(SincereTalkActivity.this, data.getChildren());
                        manager = new LinearLayoutManager(SincereTalkActivity.this);
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        mScrollRecyclerView.setLayoutManager(manager);
                        mScrollRecyclerView.setAdapter(singleAdapter);
                        singleAdapter.onClickSelecState(new SincereTalkSingleAdapter.OnClickListenerSelec() {
                            @Override
                            public void onClickSelec(View view, int position) {
                                mClose.setBackgroundResource(R.drawable.round_rect_00b7ee);
                                singleAdapter.setSelectState(position);
                                cidStr = data.getChildren().get(position).getId();
                            }
                        });
                        break;
                    case "1":
                        mContentLinearLayout.setVisibility(View.GONE);
                        mClose.setBackgroundResource(R.drawable.round_rect_cccccc);
                        mContent.setText(data.getContent());
                        manyAdapter = new SincercTalkManyAdapter(SincereTalkActivity.this, data.getChildren());
                        gridLayoutManager = new GridLayoutManager(SincereTalkActivity.this, 3);
                        mScrollRecyclerView.setLayoutManager(gridLayoutManager);
                        mScrollRecyclerView.setAdapter(manyAdapter);
                        manyAdapter.setOnClickSincercTalkSeler(new SincercTalkManyAdapter.OnClickSincercTalkSeler() {
                            @Override
                            public void onClickSeler() {
                                mClose.setBackgroundResource(R.drawable.round_rect_00b7ee);
                            }
                        });
                        break;
                }
                // Counted only for result 1, after the next question has been drawn.
                list.add("1");
                break;
            case -1002:
                Toast.makeText(SincereTalkActivity.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(SincereTalkActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(SincereTalkActivity.this, getString(R.string.xx_benjimaoxianyijieshu), Toast.LENGTH_SHORT).show();
                // Comparing from the constant side keeps a missing extra (null) from throwing.
                if ("renwu6".equals(renwu6)) {
                    uploadNoviceTaskTheerServer();
                }
                intent = new Intent();
                setResult(2,intent);
                finish();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 上传新手任务
     */
    private void uploadNoviceTaskTheerServer() {
        // Posts the token, device id and a fixed num value, with the reply routed as
        // UPLOAD_TASK_THEER. Offline it only shows a toast, because no dialog was opened for this
        // request.
        boolean mConnected = NetWorkUtils.isNetworkConnected(SincereTalkActivity.this);
        if (mConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SincereTalkActivity.this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String mToken = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap();
            params.put("token", mToken);
            params.put("device_id", deviceUuid + "");
            params.put("num", "6");
            OkHttpClientManager.postAsync("https://api.example/app/user/setTaskNum", params, null, mHandler, UPLOAD_TASK_THEER);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back and cancel do the same thing. After at least one counted submit they set result 1 with
     * the count; otherwise they finish without setting a result. The "change" button reloads a
     * question without counting, and the submit button builds the id string for the current type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left_title:
                if (list.size()!=0){
                    intent=new Intent();
                    intent.putExtra("xiaomaoxian", list.size());
                    setResult(1,intent);
                }
                finish();
                break;
            case R.id.tv_common_right_title:
                // A fresh dialog replaces the field, and getSincereTalkData later dismisses this
                // new instance.
                dialog = DialogDisplayUtils.loadDialog(this);
                dialog.show();
                getSincereTalkServer();
                break;
            case R.id.tv_zhxmx_cancel:
                if (list.size()!=0){
                    intent=new Intent();
                    intent.putExtra("xiaomaoxian", list.size());
                    setResult(1,intent);
                }
                finish();
                break;
            case R.id.tv_zhxmx_guanka:
                // nothing loaded yet, so there is nothing to submit
                if (data == null) {
                    break;
                }
                dialog = DialogDisplayUtils.loadDialog(this);
                dialog.show();
                switch (data.getType()) {
                    case "0":
                        // With no option chosen, the dialog just shown is dismissed and nothing is
                        // sent.
                        if (!"".equals(cidStr)){
                            getCloseService(cidStr);
                        } else {
                            dialog.dismiss();
                        }
                        break;
                    case "1":
                        // Joins every selected value with a trailing comma in the map's key
                        // iteration order; selections {0:"12", 2:"15"} give "12,15,".
                        String cidStrTab = "";
                        Map<Integer, String> map = manyAdapter.getTagSelert();
                        Iterator<Integer> iterator = map.keySet().iterator();
                        while (iterator.hasNext()) {
                            int id = iterator.next();
                            cidStrTab += map.get(id) + ",";
                        }
                        if (!"".equals(cidStrTab)){
                            getCloseService(cidStrTab);
                        } else {
                            dialog.dismiss();
                        }
                        break;
                }
                break;
        }
    }


    /**
     * 提交对话数据
     */
    private void getCloseService(String cidStr) {
        // The parameter shadows the field of the same name. The reply comes back as SINCERE_TALK,
        // so getSincereTalk both counts it and draws the next question. When offline the dialog
        // opened in onClick is dismissed here.
        boolean mConnected = NetWorkUtils.isNetworkConnected(SincereTalkActivity.this);
        if (mConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SincereTalkActivity.this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String mToken = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap();
            params.put("token", mToken);
            params.put("device_id", deviceUuid + "");
            params.put("cidStr", cidStr);
            params.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://api.example/app/adventure/add", params, null, mHandler, SINCERE_TALK);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so no handler case runs against views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
