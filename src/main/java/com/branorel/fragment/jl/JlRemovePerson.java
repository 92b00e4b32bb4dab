package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.JlRemovePersonAdpter;
import com.branorel.bean.JlDetailsBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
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
 * 删除人
 */

public class JlRemovePerson extends Activity implements View.OnClickListener {

    private RelativeLayout mReturn;
    private RelativeLayout mRemove;
    private ListView mListView;
    private final static int JL_REMOVE_PERSON = 1;//请求删除人
    private Dialog dialog;
    private Intent intent;
    private JlRemovePersonAdpter personAdpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_remove_person);
        initView();
        initData();
    }
    private void initData(){
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getDiscussRemovePersonService();
    }

    //主handler
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case R.id.doSucceed:
                    //房间查询
                    String result = (String)msg.obj;
                    System.out.println("话题详情"+result);
                    getDiscussRemovePersonData(result);
                    break;
                //删除人
                case JL_REMOVE_PERSON:
                    String resultRemove = (String)msg.obj;
                    System.out.println("话题详情删除人"+resultRemove);
                    getRemovePersonData(resultRemove);
                    break;
            }
        }
    };
    private void getDiscussRemovePersonData(String result){
        Gson gson = new Gson();
        JlDetailsBean detailsBean = gson.fromJson(result, JlDetailsBean.class);
        switch (detailsBean.getResult()){
            //登录超时
            case -1002:
                Toast.makeText(JlRemovePerson.this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;
            //失败
            case -2:
                Toast.makeText(JlRemovePerson.this,getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(JlRemovePerson.this,getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
                break;
            //成功
            case 1:
                //数据填充
                ArrayList<JlDetailsBean.DetailsData.DetailsList> ch_list = detailsBean.getData().getCh_list();
                personAdpter = new JlRemovePersonAdpter(this,ch_list,detailsBean.getData().getMaster_uid());
                mListView.setAdapter(personAdpter);
                break;
        }
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }
    private void getDiscussRemovePersonService(){
        boolean isNetword = NetWorkUtils.isNetworkConnected(this);
        if (isNetword){
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            String  token = (String)SharePreferenecsUtils.get(this,"token","");
            String room_id = getIntent().getStringExtra("uid");
            Map<String ,String> map = new HashMap<>();
            map.put("token",token);
            map.put("device_id",deviceUuid+"");
            map.put("room_id",room_id);
            OkHttpClientManager.postAsync("https://chat-api.example/app/chat/getRoomDetail",map,null, mHandler,R.id.doSucceed);
        }else{
            Toast.makeText(this,getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }
    private void initView(){
        mReturn = (RelativeLayout)findViewById(R.id.rl_jl_remove_person_return);
        mReturn.setOnClickListener(this);
        mRemove = (RelativeLayout)findViewById(R.id.rl_jl_remove_person_remove);
        mRemove.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.ll_jl_remove_person);
     }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_jl_remove_person_remove:
                dialog = DialogDisplayUtils.loadDialog(this);
                dialog.show();
                getRemoveService();
                break;
            case R.id.rl_jl_remove_person_return:
                finish();
                break;
        }
    }
    /**
     * 踢人结果
     * @param resultRemove
     */
    private void getRemovePersonData(String resultRemove){
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultRemove, ResultBean.class);
        switch (resultBean.getResult()){
            //登录超时
            case -1002:
                Toast.makeText(JlRemovePerson.this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;
            //失败
            case -2:
                Toast.makeText(JlRemovePerson.this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(JlRemovePerson.this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
                break;
            //成功
            case 1:
                Toast.makeText(JlRemovePerson.this,getString(R.string.chenggong),Toast.LENGTH_SHORT).show();
                intent = new Intent();
                setResult(RESULT_OK,intent);
                //发送刷新广播
                intent = new Intent("discuss");
                LocalBroadcastManager.getInstance(JlRemovePerson.this).sendBroadcast(intent);
                finish();
                break;
        }
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }
    private void getRemoveService(){
        String idstr="";
        List<String> idStrList = new ArrayList<>();
        if (personAdpter == null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            return;
        }
        Map<Integer,String>  mapRemove = personAdpter.getMap();
        Iterator<Integer> iteratorIdStrList = mapRemove.keySet().iterator();
        while (iteratorIdStrList.hasNext()){
            int key = iteratorIdStrList.next();
            idStrList.add(mapRemove.get(key));
        }
        //组合idstr
        for (int i = 0; i < idStrList.size(); i ++){
            if(idStrList.size()-1 == i){
                idstr = idstr+idStrList.get(i);
            }else{
                idstr = idstr+idStrList.get(i)+",";
            }
        }
        if (!"".equals(idstr) ){
            boolean isNetword = NetWorkUtils.isNetworkConnected(this);
            if (isNetword){
                DeviceUuidFactory uuidFactory = new DeviceUuidFactory(this);
                UUID deviceUuid = uuidFactory.getDeviceUuid();
                String  token = (String)SharePreferenecsUtils.get(this,"token","");
                String room_id = getIntent().getStringExtra("uid");
                Map<String ,String> map = new HashMap<>();
                map.put("token",token);
                map.put("device_id",deviceUuid+"");
                map.put("room_id",room_id);
                map.put("id",idstr);
                OkHttpClientManager.postAsync("https://chat-api.example/app/chat/delRoomUser",map,null, mHandler,JL_REMOVE_PERSON);
            }else{
                Toast.makeText(this,getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }else{
            //未选择任何人时关闭加载框
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
