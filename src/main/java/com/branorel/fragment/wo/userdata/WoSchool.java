/*
 * Searches school names as the user types and returns the one the user picks to the caller. Each
 * text change posts the current text and a language string, and gives the request its own handler.
 * A reply is passed on to mHandler only if its handler is still mLatestHandler, so only the newest
 * request's reply is shown. The parser fills the list, using the typed text as the only entry when
 * the server finds nothing. Tapping a row returns its name under "name" with RESULT_OK.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.SchoolAdapter;
import com.branorel.bean.WoSchoolBean;
import com.branorel.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 学校搜索
 */
public class WoSchool extends Activity implements View.OnClickListener {
    private RelativeLayout mReturu;
    private RelativeLayout mSeekIcon;
    private EditText mSeek;
    private ListView mListView;
    private SchoolAdapter schoolAdapter;
    /**
     * Handler of the newest search request. Each request replaces it, and onDestroy sets it to
     * null so later replies are dropped.
     */
    private Handler mLatestHandler;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed://从网络获取学校列表
                    String result = (String) msg.obj;
                    getSeekData(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_school);
        initView();
        initData();
    }

    private void initData() {
        // Hides the keyboard only when no soft input mode was set explicitly, so a mode set
        // elsewhere is kept.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        mSeekIcon.setVisibility(View.GONE);
        mSeek.setHint(getString(R.string.wo_suosou));
        mSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request, including one that clears the field. Responses to
                // earlier requests are ignored, so the list shows the result of the latest one.
                getSeekServer();
            }
        });
    }

    private void initView() {
        mReturu = (RelativeLayout) findViewById(R.id.rl_school_sousuo_fanhui);
        mReturu.setOnClickListener(this);
        mSeekIcon = (RelativeLayout) findViewById(R.id.rl_school_sousuo_icon);
        mSeekIcon.setOnClickListener(this);
        mSeek = (EditText) findViewById(R.id.et_school_sousuo);
        mListView = (ListView) findViewById(R.id.lv_school_sousuo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_school_sousuo_fanhui://返回标示
                finish();
                break;
        }
    }

    private void getSeekData(String result) {
        Gson gson = new Gson();
        WoSchoolBean seekBean = gson.fromJson(result, WoSchoolBean.class);
        int result1 = seekBean.getResult();
        switch (seekBean.getResult()) {
            case 1://获取成功，显示学校列表
                ArrayList<WoSchoolBean.SchoolData> data = seekBean.getData();
                // On success, a non-empty list is shown as returned; an empty list is replaced by
                // one entry holding the typed text.
                if (data.size() != 0) {
                    schoolAdapter = new SchoolAdapter(this, data);
                    mListView.setAdapter(schoolAdapter);
                } else {
                    // For example, typing "North" with no matches gives a single row named
                    // "North", and tapping it returns "North" as if the server had listed it.
                    WoSchoolBean.SchoolData schoolData = new WoSchoolBean.SchoolData();
                    schoolData.setName(mSeek.getText().toString());
                    data.add(schoolData);
                    schoolAdapter = new SchoolAdapter(this, data);
                    mListView.setAdapter(schoolAdapter);
                }
                // Set again on every successful reply so the click handler reads the same list the
                // new adapter shows; positions index into that list.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.putExtra("name", data.get(position).getName());
                        WoSchool.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                break;
            // Only -1 and -1002 show a toast; other codes leave the current list as it is.
            case -1://获取失败，提示稍后重试
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002://如果没有登陆提示登陆超时
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void getSeekServer() {
        Map<String, String> maps = new HashMap<>();
        maps.put("name", mSeek.getText().toString());
        maps.put("language", getString(R.string.fanduanyuyan));
        // A new handler per request lets replies be matched to requests by identity. Typing "a"
        // then "ab" sends two requests, and if the reply to "a" arrives after the one for "ab" was
        // sent, it is dropped.
        Handler requestHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (this == mLatestHandler) {
                    // Calls mHandler's handleMessage directly, so parsing runs at once on the main
                    // looper instead of being queued again.
                    mHandler.handleMessage(msg);
                }
            }
        };
        mLatestHandler = requestHandler;
        OkHttpClientManager.postAsync("https://backend.example/app/personal/getSchoolList", maps, null, requestHandler, R.id.doSucceed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mLatestHandler != null) {
            // Removes any reply already queued for the newest request; setting the field to null
            // below makes later replies fail the identity check.
            mLatestHandler.removeCallbacksAndMessages(null);
        }
        mLatestHandler = null;
    }
}
