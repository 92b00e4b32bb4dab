/*
 * Walks the user through a series of questions one at a time, gathers one chosen answer per
 * question, and posts them to the server as a single comma-joined string. The questions arrive as
 * JSON in the "data" extra. The index number marks the current question, and each question gets
 * its own IvniteEvuteButAdapter. Answers build up in mList as the user moves forward with the "up"
 * button. The "below" button sends them. The server reply comes back through mHandler, and on
 * success the activity returns RESULT_OK to its caller.
 */
package com.branorel.fragment.xx.Ivnite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branorel.R;
import com.branorel.adapter.IvniteEvuteButAdapter;
import com.branorel.bean.IvniteEvaluteBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IvniteEvaluteActivity extends Activity implements View.OnClickListener {
    private TextView mTitleText;
    private ImageView mReturn;
    private TextView mTitle;
    private ListView mListView;
    private TextView mUp;
    private TextView mBelow;
    /**
     * Message code that postAsync attaches to its reply, so handleMessage can tell the submission
     * response apart from other messages.
     */
    private static final int EVALUTE = 1;
    /**
     * The question list decoded from the "data" extra. Each entry carries its content text, the
     * list of choices, and a sort flag that must be "1" before the up button will move past it.
     */
    private List<IvniteEvaluteBean.Evalute> data;
    private IvniteEvuteButAdapter evuteButAdapter;
    private Gson gson;
    /**
     * One selected answer per completed question, in question order. getEvaluteService joins these
     * into the posted string.
     */
    private List<String> mList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * The selection map taken from the current adapter at the moment the user advances or submits.
     * Only the first value its iterator yields is kept.
     */
    private Map<Integer,String> evaluteMap;



    /**
     * This Handler is created as a field while the activity is built, so it runs on the main
     * thread. That makes it safe to touch the dialog, show toasts and call finish from
     * getEvaluteData. msg.obj holds the raw response body.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVALUTE:
                    String resultEvalute = (String) msg.obj;
                    getEvaluteData(resultEvalute);
                    break;
            }
        }
    };
    /**
     * Index of the question on screen. It starts at 0 and only ever goes up, one step per accepted
     * press of the up button.
     */
    private int number = 0;
    /**
     * Number of item clicks on the first question's list. The up button ignores presses while it
     * is 0. The adapters for later questions never change it.
     */
    private int flag1 = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ivnite_evalute);
        initView();
        initData();
    }

    private void initData() {
        mTitleText.setText(R.string.wo_yaoping);
        mReturn.setVisibility(View.VISIBLE);
        gson = new Gson();
        Type type = new TypeToken<List<IvniteEvaluteBean.Evalute>>(){}.getType();
        // The first question is shown right away, so the "data" extra has to decode to a list with
        // at least one entry. Otherwise data.get(0) fails.
        data = gson.fromJson(getIntent().getStringExtra("data"), type);
        mTitle.setText(data.get(number).getContent());
        evuteButAdapter = new IvniteEvuteButAdapter(this,data.get(number).getCh_list());
        mListView.setAdapter(evuteButAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                evuteButAdapter.setSelectState(position);
                // The up button is highlighted here, but it only moves forward if this question's
                // sort is already "1". The first question can only get that value from the
                // incoming data, because this listener does not set it.
                flag1 = flag1 +1;
                mUp.setBackgroundResource(R.drawable.round_rect_00b7ee);
            }
        });
    }



    private void initView() {
        mTitleText = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_ivnite_evalute_title);
        mListView = (ListView) findViewById(R.id.lv_ivnite_evalute);
        mUp = (TextView) findViewById(R.id.tv_ivnite_evalute_up);
        mUp.setOnClickListener(this);
        mBelow = (TextView) findViewById(R.id.rb_ivnite_evalute_below);
        mBelow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.tv_ivnite_evalute_up:
                // Up moves forward only once at least one choice has been clicked. On the last
                // question it does not move forward; instead it highlights the below button as the
                // cue to submit.
                if (flag1 > 0) {
                    if (number != data.size() - 1) {
                        mUp.setBackgroundResource(R.drawable.round_rect_cccccc);
                        // The answer is taken from the current adapter before that adapter is
                        // replaced. That keeps mList in step with the questions already passed. An
                        // empty selection map adds nothing.
                        if ("1".equals(data.get(number).getSort())) {
                            number++;
                            mTitle.setText(data.get(number).getContent());
                            evaluteMap = evuteButAdapter.getEvaluteMap();
                            Iterator<Integer> iterator = evaluteMap.keySet().iterator();
                            if (iterator.hasNext()) {
                                Integer next = iterator.next();
                                mList.add(evaluteMap.get(next));
                            }
                            evuteButAdapter = new IvniteEvuteButAdapter(this, data.get(number).getCh_list());
                            mListView.setAdapter(evuteButAdapter);
                            // Each later question gets a fresh listener. It marks that question's
                            // sort as "1", so a later press of up can move past it. It highlights
                            // up only while more questions remain.
                            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    evuteButAdapter.setSelectState(position);
                                    data.get(number).setSort("1");
                                    if (number != data.size() - 1) {
                                        mUp.setBackgroundResource(R.drawable.round_rect_00b7ee);
                                    } else {
                                        mUp.setBackgroundResource(R.drawable.round_rect_cccccc);
                                    }
                                }
                            });
                        }
                    } else {
                        mBelow.setBackgroundResource(R.drawable.round_rect_00b7ee);
                    }
                }
                break;
            case R.id.rb_ivnite_evalute_below:
                // Submission needs an answer for every question but the last, which is still held
                // in the adapter. Example with 3 questions: after two advances mList has 2
                // entries. subList(2, 2) removes nothing, then the third answer is added, giving 3
                // entries. Any surplus beyond data.size() - 1 is cut off first.
                if (mList.size() >= data.size() - 1) {
                    mList.subList(data.size() - 1, mList.size()).clear();
                    evaluteMap = evuteButAdapter.getEvaluteMap();
                    Iterator<Integer> iterator = evaluteMap.keySet().iterator();
                    if (iterator.hasNext()) {
                        Integer next = iterator.next();
                        mList.add(evaluteMap.get(next));
                    }
                    getEvaluteService();
                }
                break;
        }
    }

    /**
     * The dialog is only built and shown while the field is null. Dismissing it keeps the object,
     * so a second submission in the same activity does not show it again.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("");
            progressDialog.show();
        }
    }

    private void dissmissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every branch dismisses the dialog. Only a result of 1 ends the screen, returning RESULT_OK
     * with an empty Intent. The other codes show a toast and leave the user on this screen.
     */
    private void getEvaluteData(String resultEvalute) {
        gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultEvalute, ResultBean.class);
        switch (resultBean.getResult()) {
            case 1:
                dissmissProgressDialog();
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
                break;
            case -1:
                dissmissProgressDialog();
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                dissmissProgressDialog();
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            default:
                dissmissProgressDialog();
                break;
        }
    }

    /**
     * Answers are joined with a trailing separator: "a" and "b" become "a,b,". The token comes
     * from shared preferences and defaults to "". The device id is the UUID from
     * DeviceUuidFactory, and guid is passed through from the launching Intent.
     */
    private void getEvaluteService() {
        showProgressDialog();
        String dataStr = "";
        for (int i = 0; i < mList.size(); i++) {
            dataStr += mList.get(i) + ",";
        }
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(this, "token", "");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("device_id", deviceUuid + "");
        map.put("guid", getIntent().getStringExtra("guid"));
        map.put("dataStr", dataStr);
        // The reply arrives later on mHandler with what set to EVALUTE. The dialog stays up until
        // getEvaluteData handles that reply.
        OkHttpClientManager.postAsync("https://app-server.example/app/Invited/addInvitedResult", map, null, mHandler, EVALUTE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any reply still queued after the activity is gone, so getEvaluteData never runs
        // against a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
