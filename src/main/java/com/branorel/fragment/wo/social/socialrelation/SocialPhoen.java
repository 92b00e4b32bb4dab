/*
 * Uploads the phone's contacts, then fetches which of them are registered users and shows them in
 * a lettered, sticky-header list with a side index. The chain runs initData, getUpPhoneServer, the
 * handler's upload reply, getUpPhoneData, getPhoneServer, the handler's list reply and finally
 * getPhoneData. One loading dialog stays up across both requests and is dismissed wherever the
 * chain ends. getPhoneData fills the letters map and mListAddLetter, which onLetterChanged later
 * reads to jump the list, and onRestart runs only the second request to refresh it.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.WoSocialPhoenAdapter;
import com.branorel.bean.GetPhomeBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.service.ContactsService;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-手机通讯录：上传通讯录，列出其中已注册的用户（可加好友）和未注册的人（可邀请）
 */
public class SocialPhoen extends Activity implements View.OnClickListener, OnQuickSideBarTouchListener {

    /** 获取通讯录好友的消息标识 */
    private static final int PHONE_LIST = 1;
    private ImageView mReturn;
    private TextView mTitle;
    private TextView mText;
    private RecyclerView mRecyclerView;
    private QuickSideBarTipsView mQuickSideBarTipsView;
    private QuickSideBarView mQuickSideBarView;
    private StickyRecyclerHeadersDecoration mStickyHeaderDecoration;
    /**
     * Sidebar letters in the order each first appears in the data; it holds the same keys as
     * letters.
     */
    private List<String> mListAddLetter = new ArrayList<String>();
    /** HashMap存放索引字母及其首次出现的位置 */
    private HashMap<String, Integer> letters = new HashMap<String, Integer>();
    /**
     * Created in initData before the first request, since every offline and reply path calls
     * isShowing on it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_social_phoen);
        // initView must run first because initData writes to the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText(R.string.wo_shoujitongxunlu);
        mReturn.setVisibility(View.VISIBLE);
        //通讯录变化时同步到服务器
        startService(new Intent(this, ContactsService.class));
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getUpPhoneServer();
    }

    /**
     * Switches on the same two codes that getUpPhoneServer and getPhoneServer pass to postAsync,
     * and reads msg.obj as the response text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed://上传通讯录
                    getUpPhoneData((String) msg.obj);
                    break;
                case PHONE_LIST://通讯录好友
                    getPhoneData((String) msg.obj);
                    break;
            }
        }
    };

    /** 上传手机通讯录 */
    private void getUpPhoneServer() {
        // Offline, nothing is sent and the chain stops here with a toast and the dialog closed.
        if (NetWorkUtils.isNetworkConnected(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", (String) SharePreferenecsUtils.get(this, "token", ""));
            map.put("device_id", new DeviceUuidFactory(this).getDeviceUuid() + "");
            map.put("mailList", ContactsService.getContactsJson(this));
            OkHttpClientManager.postAsync("https://api.example/app/user/upUserMailList", map, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** 上传结果，成功后获取通讯录好友 */
    private void getUpPhoneData(String result) {
        ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
        switch (resultBean.getResult()) {
            // Only a result of 1 moves on; returning skips the dismiss below so the dialog stays
            // up for the list request, and getPhoneData closes it.
            case 1:
                getPhoneServer();
                return;
            // -1002 is shown as a login timeout and every other code as a generic failure; both
            // end the chain.
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 获取通讯录里的人及其状态 */
    private void getPhoneServer() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", (String) SharePreferenecsUtils.get(this, "token", ""));
            map.put("device_id", new DeviceUuidFactory(this).getDeviceUuid() + "");
            OkHttpClientManager.postAsync("https://api.example/app/user/getUserMailList", map, null, mHandler, PHONE_LIST);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** 显示通讯录好友 */
    private void getPhoneData(String result) {
        GetPhomeBean getPhomeBean = new Gson().fromJson(result, GetPhomeBean.class);
        switch (getPhomeBean.getResult()) {
            case 1:
                final ArrayList<GetPhomeBean.PhomeData> data = getPhomeBean.getData();
                // Both indexes are cleared so a refresh from onRestart does not keep letters or
                // positions from an older list.
                letters.clear();
                mListAddLetter.clear();
                // An empty list shows the placeholder text and hides the sidebar, yet still
                // installs an adapter so old rows are replaced.
                if (data.size() == 0) {
                    mText.setVisibility(View.VISIBLE);
                    mQuickSideBarView.setVisibility(View.GONE);
                } else {
                    // Keeps the first row index per key. For pinyin values an, bo, ba and an empty
                    // one, letters becomes A to 0, B to 1 and # to 3, and the sidebar shows A, B,
                    // #; a jump lands on a group's start only if rows arrive grouped by letter.
                    for (int i = 0; i < data.size(); i++) {
                        String keySortString = getSortKey(data.get(i).getPinyin());
                        if (!letters.containsKey(keySortString)) {
                            letters.put(keySortString, i);
                            mListAddLetter.add(keySortString);
                        }
                    }
                    mText.setVisibility(View.GONE);
                    mQuickSideBarView.setVisibility(View.VISIBLE);
                    mQuickSideBarView.setLetters(mListAddLetter);
                }
                // Read at each load; any value other than the exact string Ivnite, including none,
                // gives the account-page behaviour.
                final String ivnite = getIntent().getStringExtra("ivnite");
                WoSocialPhoenAdapter phoenAdapter = new WoSocialPhoenAdapter(this, data, ivnite);
                //邀请评价时返回选中的联系人，否则已注册的人打开其账号页
                phoenAdapter.setOnItemClickListerber(new WoSocialPhoenAdapter.OnItemClickListerner() {
                    @Override
                    public void onItemClick(int position) {
                        if ("Ivnite".equals(ivnite)) {
                            setResult(RESULT_OK, new Intent().putExtra("name", data.get(position).getName())
                                    .putExtra("phone", data.get(position).getPhone()));
                            finish();
                        } else if ("1".equals(data.get(position).getIs_reg())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", data.get(position).getUid());
                            startActivity(new Intent(SocialPhoen.this, AccountDataActivity.class).putExtra("accountData", bundle));
                        }
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(phoenAdapter);
                // The previous decoration is removed first; otherwise each refresh would add
                // another header layer over the list.
                if (mStickyHeaderDecoration != null) {
                    mRecyclerView.removeItemDecoration(mStickyHeaderDecoration);
                }
                mStickyHeaderDecoration = new StickyRecyclerHeadersDecoration(phoenAdapter);
                mRecyclerView.addItemDecoration(mStickyHeaderDecoration);
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** 对字符串截取，以取拼音首字母 */
    private static String getSortKey(String sortKeyString) {
        // Empty input gives #; otherwise the first character is upper-cased and kept only if it is
        // A to Z, so zhang gives Z while 3g or a Chinese character gives #.
        String key = sortKeyString.isEmpty() ? "#" : sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        } else {
            return "#";
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mText = (TextView) findViewById(R.id.tv_wo_social_phoen);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_wo_social_phoen);
        mQuickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.qsbtv_wo_social_phoen);
        mQuickSideBarView = (QuickSideBarView) findViewById(R.id.sbv_wo_social_phoen);
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title://返回
                finish();
                break;
        }
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQuickSideBarTipsView.setText(letter, position, y);
        // Letters with no row in the current data are shown in the tip but do not scroll.
        if (letters.containsKey(letter)) {
            mRecyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tip bubble is visible only while a finger is on the sidebar.
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        // The refresh skips the upload and shows no dialog; the isShowing guard in getPhoneData
        // makes its dismiss harmless.
        super.onRestart();
        //从账号页回来后刷新好友状态
        getPhoneServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped so replies already waiting in the queue are not handled
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
