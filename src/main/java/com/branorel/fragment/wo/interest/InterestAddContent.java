/*
 * Shows the entries stored under one interest type and lets the user add and remove entries before
 * saving them back. onCreate shows a loading dialog and posts a request for the type named by the
 * "xid" intent extra. The reply comes back on mHandler, which fills mList and builds the list
 * adapter. The add button appends typed strings to that same mList, so it mixes server entries
 * with plain strings; the save button turns every entry into a map and posts them all as one JSON
 * array. A successful save returns RESULT_OK to the caller and closes the screen, and each reply
 * path dismisses the shared loading dialog.
 */
package com.branorel.fragment.wo.interest;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.InterestRedactContentAdapter;
import com.branorel.bean.InterestAddBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;
import com.branorel.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 兴趣编辑添加对象
 */
public class InterestAddContent extends Activity implements View.OnClickListener {


    //存储添加的兴趣
    private List<Object> mList =new ArrayList<Object>();
    /**
     * Scratch map for the save loop; each pass assigns a fresh map before filling it, so maps
     * already added to the outgoing list are not overwritten.
     */
    private Map<String,String> mapAdd;

    private ScrollListView mListView;
    private TextView mTitle, mAdd;
    private EditText mContent;

    private RelativeLayout mReturn,mSave;

    /**
     * Set when a load reply has code 1 and recreated on every accepted add; the save click reads
     * the entries back through it.
     */
    private InterestRedactContentAdapter contentAdapter;

    /**
     * One loading dialog at a time: initData and the save click each create and show a new one,
     * and the matching reply handler or offline branch dismisses it.
     */
    private Dialog dialog;
    //type
    private String xid;


    /**
     * Assigned only in InterestContentSave; the parse methods use their own local Gson.
     */
    private Gson gson;

    /**
     * Message code for save replies; load replies use R.id.doSucceed, which keeps the two replies
     * apart in mHandler.
     */
    private static final int SAVE_CONTENT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.wo_interest_redact_content_item);
        initView();
        // initView runs first so the views exist before any reply reaches the handler.
        initData();

    }

    private void initData() {
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getInterestAddContentServer();
    }

    /**
     * 兴趣添加内容列表
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Reply to the load request from getInterestAddContentServer; msg.obj carries the
                // response body as a String.
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getInterestAddContentData(result);
                    System.out.println("内容" +result );
                    break;
                case SAVE_CONTENT://保存各个兴趣的内容
                    String resultContent = (String) msg.obj;
                    System.out.println("内容结果" + resultContent);
                    InterestContentData(resultContent);
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * 兴趣添加内容解析
     *
     * @param result
     */
    private void getInterestAddContentData(String result) {
        Gson gson = new Gson();
        InterestAddBean resultBean = gson.fromJson(result, InterestAddBean.class);
        // Codes other than -1002, -1 and 1 show no message but still reach the dialog dismissal
        // below.
        switch (resultBean.getResult()) {
            //登陆超时
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            // 数据获取失败
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                ArrayList<InterestAddBean.ListData> list = resultBean.getList();
                // Each category's name overwrites the title, so with several categories the last
                // one is shown, while all their entries are appended to mList in order.
                for (int i = 0; i < list.size(); i++) {
                    mTitle.setText(list.get(i).getName());
                    ArrayList<InterestAddBean.ListData.TastListData> tastList = list.get(i).getTastList();
                    mList.addAll(tastList);
                }
                // Save is shown here only when at least one entry was loaded; otherwise it waits
                // for the add button.
                if(mList.size()!=0)
                {
                    mSave.setVisibility(View.VISIBLE);
                }
                contentAdapter = new InterestRedactContentAdapter(this,mList);
                mListView.setAdapter(contentAdapter);
                // A long press asks for confirmation first; the negative button does nothing.
                mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView,
                                                   View view, final int position, long id) {
                        ShowAlertDialogUtils.showAertDialog(InterestAddContent.this,
                                null, getString(R.string.quedingshanchu),
                                getString(R.string.quxian), getString(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removes the entry at the pressed position from mList,
                                        // which was passed to the adapter, then asks the adapter
                                        // to redraw.
                                        mList.remove(position);
                                        contentAdapter.notifyDataSetChanged();
                                    }
                                });

                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                break;
        }
        // Reached after every result code, so the load dialog is closed whether or not the load
        // succeeded.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    /**
     * 兴趣添加内容网络请求
     */
    private void getInterestAddContentServer() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if(networkConnected) {
            DeviceUuidFactory factory = new DeviceUuidFactory(this);
            UUID deviceUuid = factory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            // A local that shadows the xid field; the field itself is set only when saving.
            String xid = getIntent().getStringExtra("xid");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("typeIdStr", xid);
            map.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://interest.example/app/personal/getTasteList", map, null, mHandler, R.id.doSucceed);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }


    }

    /**
     * 初始化
     *
     */
    private void initView()
    {
        mTitle = (TextView) findViewById(R.id.tv_wo_interest_redact_content);

        mListView= (ScrollListView) findViewById(R.id.slv_wo_interest_redact_content);
        mContent= (EditText) findViewById(R.id.ev_wo_interest_redact_content);


        mAdd= (TextView) findViewById(R.id.rl_wo_interest_redact_content_add);
        mAdd.setOnClickListener(this);

        mReturn = (RelativeLayout) findViewById(R.id.rv_wo_interest_redact_content_cancel);
        mReturn.setOnClickListener(this);

        mSave = (RelativeLayout) findViewById(R.id.rl_wo_interest_redact_contents_save);
        mSave.setOnClickListener(this);
    }
    //按钮点击
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

            case R.id.rv_wo_interest_redact_content_cancel://取消
                finish();
                break;
            case R.id.rl_wo_interest_redact_content_add:
                    // TextUtils.isEmpty rejects only zero-length text, so input made only of
                    // spaces is accepted.
                    if(TextUtils.isEmpty(mContent.getText().toString()))
                    {
                        Toast.makeText(this,getString(R.string.shuruneirong),Toast.LENGTH_SHORT).show();
                    }else
                    {
                        // Save becomes visible even when the limit below refuses the entry.
                        mSave.setVisibility(View.VISIBLE);
                        // The cap counts loaded entries too: with two entries from the server, one
                        // typed entry is accepted and the next is refused.
                        if (mList.size() < 3) {
                            mList.add(mContent.getText().toString());
                            // A new adapter is built over mList on each add, which also gives the
                            // save path an adapter when the load reply had no code 1.
                            contentAdapter = new InterestRedactContentAdapter(this, mList);
                            mListView.setAdapter(contentAdapter);
                            // Clearing the field means a repeated tap cannot add the same text
                            // twice.
                            mContent.setText("");

                        } else {
                            Toast.makeText(this, getString(R.string.wo_zuiduotianjia3ge), Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
            case R.id.rl_wo_interest_redact_contents_save:
                List<Map<String,String>> list = new ArrayList<Map<String, String>>();
                // contentAdapter is set either by a load reply with code 1 or by an accepted add.
                List<Object> contentList = contentAdapter.getContentList();
                // Sets the xid field that InterestContentSave sends as typeId, so this must run
                // before that call.
                xid = getIntent().getStringExtra("xid");
                    for (int i=0;i<contentList.size();i++){
                        // Server entries keep their own id, while typed strings get id "0". For
                        // example, one loaded entry with id 7 plus the typed text "chess" yields
                        // two maps, with ids 7 and 0.
                        if(contentList.get(i) instanceof InterestAddBean.ListData.TastListData){
                            mapAdd=new HashMap<String ,String>();
                            mapAdd.put("id",((InterestAddBean.ListData.TastListData)contentList.get(i)).getXid());
                            mapAdd.put("typeId",xid);
                            mapAdd.put("content",((InterestAddBean.ListData.TastListData)contentList.get(i)).getContent());
                            list.add(mapAdd);
                        }else{
                            mapAdd= new HashMap<String ,String>();
                            mapAdd.put("id","0");
                            mapAdd.put("typeId", xid);
                            // String concatenation turns the entry into its text.
                            mapAdd.put("content",contentList.get(i)+"");
                            list.add(mapAdd);
                        }
                    }
                        // The new dialog replaces the reference; InterestContentData or the
                        // offline branch dismisses it.
                        dialog = DialogDisplayUtils.loadDialog(this);
                        dialog.show();
                        InterestContentSave(list);


                break;
            default:
                break;
        }
    }

    /**
     * 兴趣内容保存结果解析
     */
    private void InterestContentData(String resultContent) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultContent, ResultBean.class);
        // Codes other than -1002, -1 and 1 fall through to the dismissal with no message.
        switch (resultBean.getResult()) {
            //登陆超时
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            // 数据获取失败
            case -1:
                Toast.makeText(this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this,getString(R.string.chenggong)  ,Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // RESULT_OK with an empty intent only tells the caller that the save succeeded.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }

            // This also runs after finish(), so the dialog is closed as the screen goes away.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }

    /**
     * 兴趣内容保存
     *
     */
    private void InterestContentSave(List<Map<String,String>> list) {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if(networkConnected) {
            gson = new Gson();
            DeviceUuidFactory factory = new DeviceUuidFactory(this);
            UUID deviceUuid = factory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            // The whole entry list travels as one JSON array string under dataJson, next to the
            // typeId taken from the xid field.
            map.put("dataJson", gson.toJson(list));
            map.put("typeId", xid);
            OkHttpClientManager.postAsync("https://interest.example/app/personal/editTaste", map, null, mHandler, SAVE_CONTENT);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued on mHandler so pending replies are not handled after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
