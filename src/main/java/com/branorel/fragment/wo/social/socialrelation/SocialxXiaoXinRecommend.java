/*
 * Shows a list of recommended accounts with sticky group headers and a letter side bar. onCreate
 * locks the screen to portrait and binds the views. initData then hides the confirm button and
 * calls getXiaoxinRecommendServer, which opens a loading dialog and posts the token and device id
 * asynchronously. The reply reaches mHandler as a String under R.id.doSucceed.
 * getXiaoxinRecommendData parses it, fills the side bar, rebuilds the adapter and headers, and
 * closes the dialog. The dialog field is shared, so the request method must assign it before the
 * parse method runs.
 */
package com.branorel.fragment.wo.social.socialrelation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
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
import com.branorel.adapter.WoXiaoXinRecommendAdapter;
import com.branorel.bean.WosocialAttentionBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SocialxXiaoXinRecommend extends Activity implements View.OnClickListener ,OnQuickSideBarTouchListener {
    private RelativeLayout mReturn;
    private RelativeLayout mSave;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private QuickSideBarTipsView mQuickSideBarTipsView;
    private QuickSideBarView mQuickSideBarView;
    /**
     * Fixed side-bar alphabet of 27 entries, A to Z plus "#"; the letters shown never depend on
     * the fetched data.
     */
    private String[] indexStr = {"A","B","C","D","E","F","G","H"
            ,"I","J","K","L","M","N","O","P","Q","R","S"
            ,"T","U","V","W","X","Y","Z","#"};
    private List<String> mListAddLetter=new ArrayList<String>();
    /**
     * Letter-to-index map used as a seen-set so mListAddLetter gets each letter once; on a reload
     * every key is already present and the list stays at 27 entries.
     */
    private HashMap<String ,Integer> letters=new HashMap<String,Integer>();
    private Dialog dialog;
    private StickyRecyclerHeadersDecoration mStickyHeaderDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_social_add);
        //初始化控件  initView
        initView();
        //初始化数据 initData
        initData();
    }

    private void initData() {
        //给title赋值
        mTitle.setText(getString(R.string.wo_xiaoxintuijian));
        mSave.setVisibility(View.GONE);//隐藏掉
        //调用服务 拿到小信推荐的数据
        getXiaoxinRecommendServer();
    }
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread creating the
     * activity, the main thread, which lets handleMessage touch views.
     */
    private  Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                //获取小信推荐 返回的数据
                case R.id.doSucceed:

                    // The async post is handed this handler and R.id.doSucceed, and the reply body
                    // arrives as msg.obj; any other what-code falls through the switch and is
                    // ignored.
                    String result = (String) msg.obj;
                    //解析获得数据
                    getXiaoxinRecommendData(result);
                    System.out.println("小信推荐"+result);
                    break;
            }
        }


    };

    /**
     * Parses the JSON into WosocialAttentionBean and passes its data list straight to a new
     * adapter, so each call replaces the adapter rather than updating the old one.
     */
    private void getXiaoxinRecommendData(String result) {
        Gson gson = new Gson();
        WosocialAttentionBean wosocialAttentionBean = gson.fromJson(result, WosocialAttentionBean.class);
        ArrayList<WosocialAttentionBean.AttentionData> data = wosocialAttentionBean.getData();
        // Walks the alphabet in order: i = 0 puts A→0 and appends "A", and so on up to "#"→26, so
        // side-bar positions match indexStr positions.
        for(int i=0;i<indexStr.length;i++){
            if(!letters.containsKey(indexStr[i])) {
                letters.put(indexStr[i], i);
                mListAddLetter.add(indexStr[i]);
            }
        }
        WoXiaoXinRecommendAdapter  woAttentionAdapter =new WoXiaoXinRecommendAdapter(SocialxXiaoXinRecommend.this,data);
        mQuickSideBarView.setLetters(mListAddLetter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(woAttentionAdapter);
        woAttentionAdapter.notifyDataSetChanged();
        //让recyclerView有分组的功能
        if (mStickyHeaderDecoration != null) {
            mRecyclerView.removeItemDecoration(mStickyHeaderDecoration);
        }
        mStickyHeaderDecoration = new StickyRecyclerHeadersDecoration(woAttentionAdapter);
        mRecyclerView.addItemDecoration(mStickyHeaderDecoration);
        // This is the dialog opened by getXiaoxinRecommendServer for the same request; closing it
        // here ends the loading state once the list is built.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Each call creates and shows a new loading dialog, then either posts the request or, with no
     * network, shows a toast and closes the dialog at once.
     */
    private void getXiaoxinRecommendServer() {
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        boolean isLink = NetWorkUtils.isNetworkConnected(this);
        if (isLink) {
            //把手机所需要的数据用map存过来
            DeviceUuidFactory uuid = new DeviceUuidFactory(this);
            UUID uuid0 = uuid.getDeviceUuid();
            //获取TOKEN
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            //创建一个map集合
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            //获取设备ID
            map.put("device_id", uuid0 + "");
            //通过OK3 发送异步请求
            String url = "https://api.example/app/userset/getRecom";
            //调用服务 传递数据 请求url 返回数据 返回的数据类型
            OkHttpClientManager.postAsync(url, map, null, mHandler, R.id.doSucceed);

        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void initView() {

        //返回键
        mReturn = (RelativeLayout) findViewById(R.id.rl_wo_social_add_cancel);
        mReturn.setOnClickListener(this);

        //确认键
        mSave = (RelativeLayout) findViewById(R.id.rl_wo_social_add_queren);

        //展示数据的控件
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_wo_social_add);
        //titile
        mTitle = (TextView) findViewById(R.id.tv_wo_social_add_title);
        //屏幕中间的显示的悬浮字母
        mQuickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.qsbtv_wo_social_phoen);
        //右边字母排序开头的sidebar
        mQuickSideBarView = (QuickSideBarView) findViewById(R.id.sbv_wo_social_add);
        //对右边的字母设置点击事件
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.rl_wo_social_add_cancel:
                finish();
                break;
        }

    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {

    }

    @Override
    public void onLetterTouching(boolean touching) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回成功时重新加载推荐数据
        if (requestCode == 4 && resultCode == RESULT_OK) {
            getXiaoxinRecommendServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued on this handler, so a pending reply is not parsed into views
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
