/*
 * Searches majors by name as the user types and returns the chosen name to the caller. Each text
 * change calls getSeekServer, which posts the text and tags the request with a sequence number. A
 * per-request handler forwards the reply to mHandler only if no newer search has started, and
 * getSeekData parses it into the list. Tapping a row returns the name in the "name" extra with
 * RESULT_OK and finishes. onDestroy bumps the sequence so any reply still in flight is dropped.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class WoMajor extends Activity implements View.OnClickListener {
    private RelativeLayout mReturu;
    private RelativeLayout mSeekIcon;
    private EditText mSeek;
    private SchoolAdapter schoolAdapter;

    private ListView mListView;

    // 最近一次搜索请求的序号
    private int mSeekSeq;

    /**
     * Receives replies forwarded by the per-request handler in getSeekServer; only the
     * R.id.doSucceed code is handled, with the response body as a String in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case R.id.doSucceed:
                    // 处理专业搜索结果
                    String result = (String) msg.obj;
                    getSeekData(result);
                    break;

                default:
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

    /**
     * 操作数据
     */
    private void initData() {

        // Hides the soft keyboard on entry only when no input mode has been set elsewhere, so an
        // explicit mode is kept.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        mSeekIcon.setVisibility(View.GONE);
        mSeek.setHint(getString(R.string.wo_sousuozhuanye));

        // 输入框的文字改变时搜索
        mSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // This fires after every edit, deletions included, so clearing the box still sends a
            // search with an empty name.
            @Override
            public void afterTextChanged(Editable s) {
                // 请求服务器 搜索专业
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
            case R.id.rl_school_sousuo_fanhui:
                finish();
                break;
        }
    }

    /**
     * Parses the reply and branches on its result code: -1002 and -1 each show a toast with a
     * different message, 1 fills the list, and any other code leaves the list as it was.
     */
    private void getSeekData(String result) {
        Gson gson = new Gson();
        final WoSchoolBean seekBean = gson.fromJson(result, WoSchoolBean.class);
        switch (seekBean.getResult()) {
            case -1002:
                // 弹吐司
                Toast.makeText(WoMajor.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;

            case -1:
                // 弹吐司
                Toast.makeText(WoMajor.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                final ArrayList<WoSchoolBean.SchoolData> data = seekBean.getData();
                // An empty result makes the typed text the only row, so the user can still pick a
                // name the server returned nothing for.
                if (data.size() != 0) {
                    schoolAdapter = new SchoolAdapter(WoMajor.this, data);
                    mListView.setAdapter(schoolAdapter);
                } else {
                    // 没有结果时以输入的文字作为唯一选项
                    WoSchoolBean.SchoolData schoolData = new WoSchoolBean.SchoolData();
                    schoolData.setName(mSeek.getText().toString());
                    data.add(schoolData);
                    schoolAdapter = new SchoolAdapter(WoMajor.this, data);
                    mListView.setAdapter(schoolAdapter);
                }

                // The listener reads from the same list given to the adapter, so position maps
                // directly to the row shown.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 返回选中的专业名称
                        Intent intent = new Intent();
                        intent.putExtra("name", data.get(position).getName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void getSeekServer() {
        Map<String, String> map = new HashMap<>();
        map.put("name", mSeek.getText().toString());
        map.put("language", getString(R.string.fanduanyuyan));
        // Example: typing "a" then "ab" sends requests 1 and 2; if the reply to 1 arrives last,
        // seq 1 no longer equals mSeekSeq 2 and it is ignored, so an old reply cannot overwrite
        // newer results.
        final int seq = ++mSeekSeq;
        Handler seekHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 只处理最近一次搜索的结果
                if (seq == mSeekSeq) {
                    // Calls handleMessage directly instead of sending a message, so the reply is
                    // handled at once on this handler's thread.
                    mHandler.handleMessage(msg);
                }
            }
        };
        OkHttpClientManager.postAsync("https://api.example/app/personal/getMajorList", map, null, seekHandler, R.id.doSucceed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Moves the counter past every outstanding request, so any late reply fails the seq check.
        mSeekSeq++;
        mHandler.removeCallbacksAndMessages(null);
    }
}
