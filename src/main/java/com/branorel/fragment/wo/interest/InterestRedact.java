/*
 * Lets the user pick interest types from a grid and then fetches the stored entries for the picked
 * types. onCreate shows a loading dialog and posts a request for the type list. mHandler routes
 * that reply to getInterestRedactData, which fills the grid adapter. The save button reads the
 * selections back from the adapter and requests entries for the chosen ids under a second message
 * code. getInterestAddData then opens InterestAdd with the result as a JSON extra when fewer than
 * four categories come back. Each reply path and each offline branch dismisses the loading dialog.
 */
package com.branorel.fragment.wo.interest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.InterestRedactAdapter;
import com.branorel.bean.InterestAddBean;
import com.branorel.bean.InterestRedactBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 兴趣编辑
 */
public class InterestRedact extends Activity implements View.OnClickListener {

    private GridView mGridView;
    //标记
    private static final int CONTENT = 2;
    /**
     * Exists only after a type-list reply with code 1; until then the save click does nothing.
     */
    private InterestRedactAdapter redactAdapter;

    private ArrayList<InterestRedactBean.InterestRedactData> data;

    private RelativeLayout mCancel,mSave;

    /**
     * Shown by intitData and by the save click; dismissed by the reply parser or the offline
     * branch of the matching request.
     */
    private Dialog dialog;

    /**
     * Rebuilt from the adapter's name map on each save click.
     */
    private ArrayList<String> nameList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.wo_interet_redact);
        initView();
        intitData();
    }


    /**
     * 加载数据
     */
    private void intitData() {
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getInterestRedactServer();
    }



    /**
     * 兴趣分类解析
     * @param result
     */
    private void getInterestRedactData(String result){
        Gson gson = new Gson();
        InterestRedactBean interestRedactBean=gson.fromJson(result, InterestRedactBean.class);
        // Codes other than -1002, -1 and 1 show no message; the dialog is dismissed either way.
        switch (interestRedactBean.getResult()){
            //登陆超时
            case -1002:
                Toast.makeText(this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;
            // 数据获取失败
            case -1:
                Toast.makeText(this,getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
                break;
            case 1:
                data = interestRedactBean.getData();
                redactAdapter = new InterestRedactAdapter(this, data);
                mGridView.setAdapter(redactAdapter);
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 兴趣分类网络请求
     */
    private void getInterestRedactServer() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if(networkConnected) {
            DeviceUuidFactory factory = new DeviceUuidFactory(this);
            UUID deviceUuid = factory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            // The language value comes from string resources, so each locale can send its own.
            map.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://interest.example/app/personal/getInterestType", map, null, mHandler, R.id.doSucceed);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * 初始化所有
     */
    private void initView() {
        mCancel = (RelativeLayout) findViewById(R.id.rl_wo_interest_redeact_cancel);
        mCancel.setOnClickListener(this);

        mSave = (RelativeLayout) findViewById(R.id.rl_wo_interest_redact_save);
        mSave.setOnClickListener(this);



        mGridView = (GridView) findViewById(R.id.gv_wo_interest_redact);
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wo_interest_redeact_cancel://取消
                finish();
                break;
            case R.id.rl_wo_interest_redact_save://保存
                // Values from both the type map and the id map go into number only to decide
                // whether anything is selected; only the id values are sent.
                ArrayList<String> number = new ArrayList<String>();
                // Before the type list has loaded there is no adapter, and the click is ignored.
                if (redactAdapter != null) {
                    nameList = new ArrayList<String>();
                    Map<Integer, String> nameMap = redactAdapter.getName();
                    Iterator<Integer> iterator = nameMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        int key = iterator.next();
                        nameList.add(nameMap.get(key));


                    }
                    ArrayList<String> typeIdStrlist = new ArrayList<String>();
                    Map<Integer, String> map = redactAdapter.getTypeIdStr();
                    Iterator<Integer> it = map.keySet().iterator();
                    while (it.hasNext()) {
                        int key = it.next();
                        typeIdStrlist.add(map.get(key));
                        number.add(map.get(key));


                    }
                    ArrayList<String> idStrList = new ArrayList<String>();
                    Map<Integer, String> idMap = redactAdapter.getIdStr();
                    Iterator<Integer> iterator1 = idMap.keySet().iterator();
                    while (iterator1.hasNext()) {
                        int key = iterator1.next();
                        number.add(idMap.get(key));
                        idStrList.add(idMap.get(key));

                    }
                    // If neither map holds a selection, the user gets the xuanzhixinquzhonglei
                    // prompt and no request is made.
                    if (number.size() == 0) {
                        Toast.makeText(this, getString(R.string.xuanzhixinquzhonglei), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog = DialogDisplayUtils.loadDialog(this);
                        dialog.show();
                        getInterestAddServer(idStrList);
                    }
                    break;
                }


        }
    }

    /**
     * 所选兴趣类型的内容请求
     * @param idStr
     *
     */
    private void getInterestAddServer(ArrayList<String> idStr) {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if(networkConnected) {
            String getTypeIdStr = "";
            DeviceUuidFactory factory = new DeviceUuidFactory(this);
            UUID deviceUuid = factory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            // Joins the ids with commas and no trailing comma: ["3","8"] becomes "3,8".
            for (int i = 0; i < idStr.size(); i++) {
                if (idStr.size() - 1 == i) {
                    getTypeIdStr += idStr.get(i);
                } else {
                    getTypeIdStr += idStr.get(i) + ",";
                }
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            // The join is empty when selections exist only in the type map, and "-1" is sent in
            // that case.
            if ("".equals(getTypeIdStr)) {
                map.put("typeIdStr", "-1");
            } else {
                map.put("typeIdStr", getTypeIdStr);
            }
            map.put("device_id", deviceUuid + "");

            map.put("language", getString(R.string.fanduanyuyan));
            OkHttpClientManager.postAsync("https://interest.example/app/personal/getTasteList", map, null, mHandler, CONTENT);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }


    /**
     * 兴趣添加分析
     * @param result
     *
     */
    private void getInterestAddData(String result){
        Gson gson = new Gson();
        InterestAddBean resultBean=gson.fromJson(result,InterestAddBean.class);
                ArrayList<InterestAddBean.ListData> list = resultBean.getList();
       // Login timeout is checked first; any other code besides 1, or a missing list, counts as
       // failure.
       if(resultBean.getResult() == -1002){
           Toast.makeText(this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
       }else if(resultBean.getResult() != 1 || list == null){
           Toast.makeText(this,getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
       }else if(list.size()<4){
           String s = gson.toJson(list);
           Intent intent = new Intent(this, InterestAdd.class);
           intent.putExtra("list",s);
           startActivity(intent);
           // finish() removes this screen, so backing out of InterestAdd does not return to the
           // type grid.
           finish();
       }else{
           Toast.makeText(this,getString(R.string.wo_zuiduotianjia3ge),Toast.LENGTH_SHORT).show();
       }


        // Dismissed on every branch, including after finish().
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 兴趣类型和内容请求
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the type-list request; msg.obj carries the response body as a String.
                case R.id.doSucceed://标签选择
                    String result = (String) msg.obj;
                    getInterestRedactData(result);
                    System.out.println("兴趣种类" + result);
                    break;
                // Reply to the entry request from getInterestAddServer, posted under CONTENT.
                case CONTENT://添加内容
                    String resultContent = (String) msg.obj;
                    System.out.println("内容" + resultContent);
                    getInterestAddData(resultContent);
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued on mHandler so pending replies are not handled after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
