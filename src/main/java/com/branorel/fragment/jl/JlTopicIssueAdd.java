/*
 * Shows a list of entries fetched from the server in a RecyclerView, with sticky headers and a
 * letter side bar, and hands the entries picked in the adapter back to the caller as the
 * "topicList" result. onCreate looks up the views, shows a loading dialog, reads the intent extras
 * and posts an asynchronous request. The reply reaches mHandler on the main thread, and
 * getSocialAddData parses it, fills the letters map, installs the adapter and side bar, then
 * dismisses the dialog. Touching a side-bar letter scrolls to the first entry for that letter. The
 * confirm button checks the picked count against the "count" extra in a way that depends on the
 * "xinfu" and "topics" extras.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.branorel.R;
import com.branorel.adapter.JlTopicIssueAddAdapter;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.bean.MineSociaCircleBean;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 社交圈成员选择页面
 */
public class JlTopicIssueAdd extends Activity implements OnQuickSideBarTouchListener,View.OnClickListener {
    private RelativeLayout mReturn;
    private RelativeLayout mSave;
    private TextView mTitle;
    private TextView mText;
    private RecyclerView mRecyclerView;
    //各种悬浮提示控件
    private QuickSideBarView mQuickSideBarView;
    private QuickSideBarTipsView mQuickSideBarTipsView;

    /**
     * Maps each sort key to the index of the first entry in the data list with that key.
     * getSocialAddData fills it and onLetterChanged reads it. For pinyin "li", "liu", "wang" it
     * holds L→0 and W→2.
     */
    private HashMap<String, Integer> letters = new HashMap<>();

    //加载对话框
    private Dialog dialog;
    //列表适配器
    private JlTopicIssueAddAdapter issueAddAdapter;

    /**
     * Read from the "nameStr" extra and sent as "uidStr" in the request. It is null when the extra
     * is absent.
     */
    private String nameStr;

    //主线程回调
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getSocialAddData(result);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_social_add);
        initView();
        initData();

    }

    private void initView() {
        mReturn = (RelativeLayout) findViewById(R.id.rl_wo_social_add_cancel);
        mReturn.setOnClickListener(this);
        mSave = (RelativeLayout) findViewById(R.id.rl_wo_social_add_queren);
        mSave.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_wo_social_add);
        mTitle = (TextView) findViewById(R.id.tv_wo_social_add_title);
        mText = (TextView) findViewById(R.id.wo_sjq_tv_add);
        mQuickSideBarTipsView= (QuickSideBarTipsView) findViewById(R.id.qsbtv_wo_social_phoen);
        mQuickSideBarView = (QuickSideBarView) findViewById(R.id.sbv_wo_social_add);
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);//各个字母点击事件的监听
    }

    private void initData() {
        // The dialog stays up until getSocialAddData finishes or getSocialAddServer finds no
        // network, and it is dismissed in both cases.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        mTitle.setText(getString(R.string.jzx_shejiaoquan));
         nameStr = getIntent().getStringExtra("nameStr");
        System.out.println("人数"+nameStr);
        String xinfu = getIntent().getStringExtra("xinfu");
        // When the "xinfu" extra equals "xinfu", the same toast that onClick shows on a count
        // mismatch is shown up front.
        if("xinfu".equals(xinfu)){
            Toast.makeText(JlTopicIssueAdd.this,getString(R.string.xx_zhinengxuanzheyigechengyuan),Toast.LENGTH_SHORT).show();
        }
        // Must run after nameStr is assigned, because the request reads it.
        getSocialAddServer();
    }

    /**
     * 解析的数据
     */
    private void getSocialAddData(String result) {
        Gson gson = new Gson();
        MineSociaCircleBean woSocialAddBean = gson.fromJson(result, MineSociaCircleBean.class);
        // Result codes other than 1, -1 and -1002 change no views; they only reach the dialog
        // dismissal below.
        switch (woSocialAddBean.getResult()) {
            case 1:
                List<MineSociaCircleBean.SocialAddData> data = woSocialAddBean.getData();
                if (data.size() != 0) {
                    //如果显示的话把文本隐藏
                    mText.setVisibility(View.GONE);
                    List<String> mListAddLetter = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        String sortKey;
                        final String pathName = data.get(i).getPinyin();
                        sortKey = JlTopicIssueAdd.getSortKey(pathName);
                        //准备集合.(QuickSideBar的Letter)
                        if (!letters.containsKey(sortKey)) {
                            letters.put(sortKey, i);
                            mListAddLetter.add(sortKey);
                        }
                    }
                    //点击的适配器
                    issueAddAdapter = new JlTopicIssueAddAdapter(this,data);
                    mQuickSideBarView.setLetters(mListAddLetter); //右侧各字母条

                    //头部和悬浮头部
                    LinearLayoutManager llm = new LinearLayoutManager(this);
                    mRecyclerView.setLayoutManager(llm);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);    //rv设置为线性布局  纵向布局
                    mRecyclerView.setAdapter(issueAddAdapter);           //rv设置适配器
                    // The same adapter instance drives both the rows and the sticky header
                    // decoration.
                    StickyRecyclerHeadersDecoration sticky = new StickyRecyclerHeadersDecoration(issueAddAdapter);
                    mRecyclerView.addItemDecoration(sticky);
                }else{
                    mText.setVisibility(View.VISIBLE);
                }
                break;
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
        }

        // Runs for every result code, so the dialog never outlives a reply.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*
    * 请求服务器getFChooseList
    * */
    private void getSocialAddServer() {
        //如果联网了进行请求服务器
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // Falls back to "" when no token is stored.
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            // String concatenation turns the UUID into its text form.
            map.put("device_id", "" + deviceUuid);
            map.put("uidStr",nameStr);
            // Asynchronous POST. The response string comes back to mHandler with what =
            // R.id.doSucceed.
            OkHttpClientManager.postAsync("https://seamfade.example/app/personal/getFChooseList", map, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(JlTopicIssueAdd.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            // Without a network nothing is loaded, so the list stays without an adapter and
            // confirming returns an empty selection.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // The tip view is updated for every letter, even one with no entry in the map.
        mQuickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        if (letters.containsKey(letter)) {
            mRecyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * 获取排序key 拿第一个字拼音的大写来排序
     * @param sortKeyString 排序key
     * @return  排序key的第一个字拼音的大写
     */
    private static String getSortKey(String sortKeyString) {
        // Needs a non-empty string. "zhang" gives "Z", while "3d" or a non-Latin first character
        // gives "#".
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_wo_social_add_cancel:   //取消事件
                finish();
                break;
            case R.id.rl_wo_social_add_queren:    //确认事件
                // Defaults to 0 when the caller passed no "count".
                int intExtra = getIntent().getIntExtra("count", 0);
                String xinfu = getIntent().getStringExtra("xinfu");
                ArrayList<WoSocialDataBean> data = new ArrayList<>();
                 // The adapter is null until a reply with entries is parsed. Until then data stays
                 // empty.
                 if(issueAddAdapter!=null){
                     Map<Integer, WoSocialDataBean> map = issueAddAdapter.getMap();
                     // The result order follows the key iteration order of the map returned by
                     // getMap().
                     for (Iterator<Integer> iteratorIdStrList = map.keySet().iterator(); iteratorIdStrList.hasNext();) {
                         int i = iteratorIdStrList.next();
                         data.add(map.get(i));
                     }
                 }
                //代表新复
                if("xinfu".equals(xinfu)){
                    if(data.size()==intExtra){
                    Intent intent = new Intent();
                    intent.putExtra("topicList", data);
                    setResult(RESULT_OK,intent);
                    finish();
                    }  else{
                        Toast.makeText(JlTopicIssueAdd.this,getString(R.string.xx_zhinengxuanzheyigechengyuan),Toast.LENGTH_SHORT).show();
                }
            }else {
                    String topics = getIntent().getStringExtra("topics");
                    // In "topics" mode the count is an upper bound. With count 3 and four entries
                    // picked, the toast reads the limit 3 and the page stays open.
                    if(("topics").equals(topics)){
                        if(data.size()<=intExtra){
                            Intent intent = new Intent();
                            intent.putExtra("topicList", data);
                            setResult(RESULT_OK,intent);
                            finish();
                    }else{
                        Toast.makeText(JlTopicIssueAdd.this,""+ getString(R.string.wo_zuiduotianjia)+intExtra+ getString(R.string.wo_gechengyuan),Toast.LENGTH_SHORT).show();
                    }
                }else{
                        // With neither extra set, any selection is returned, including an empty
                        // one.
                        Intent intent = new Intent();
                        intent.putExtra("topicList", data);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued reply so a late response does not touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
