package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branorel.R;
import com.branorel.adapter.JlPalAdapter;
import com.branorel.bean.SQLiteBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.fragment.xx.XiaoXinInformActivity;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.Collections;
import java.util.List;

/**
 * 交流肚子
 */

public class JlPal extends BaseFragment {


    private ListView mListView;
    private RelativeLayout mNotice;
    private Activity activity;
    private final static int  ALITER_AVATAR = 2;//修改头像
    private Intent intent;
    private Message message;
    private  final static int DELETE_LIST = 3;//删除好友
    private SQLiteAlter alter;
    private List<SQLiteBean> allPoints;
    private JlPalAdapter jlPalAdapter;
    private List<SQLiteBean> listRemind;
    private NotificationManager notificationManager;
    private Intent intentBroadcast;
    private TextView mInformText;
    private List<SQLiteBean> sysPush;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jl_pal, container, false);
        activity = getActivity();
        initView(view);
        initData();
        return  view;
    }
    private   void initData(){

        mNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(activity,XiaoXinInformActivity.class);
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void onDestroy() {
        //销毁时取消注册
        if (broadcastReceiver!=null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        //启动时先取消注册
        if (broadcastReceiver!=null){
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);

        }
        super.onStart();
    }

    @Override
    public void onResume() {
        //重新启动时启动广播
        IntentFilter filter=new IntentFilter("broadcast");
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
        //注册之后再读列表：打开期间收到的消息不会漏掉
        getpalServer();
        super.onResume();
    }
    //消息广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 更新列表ui
             */
            getpalServer();
            //提醒mainui
            intentBroadcast = new Intent("messageRemind");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intentBroadcast);
        }
    };
    //聊聊list
    private void getpalServer() {
        alter = new SQLiteAlter(activity);
        String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
        allPoints = alter.getAllPointsList("0",uid);
            //对每个聊天消息数量修改
            for (int i = 0; i < allPoints.size(); i ++){
                int count = 0;
                listRemind = alter.getAllPoints("single", allPoints.get(i).getTo_uid(), "0", uid, "", "");
                for (int j = 0; j < listRemind.size(); j ++){
                    if (allPoints.get(i).getTo_uid().equals(listRemind.get(j).getTo_uid())){
                        if ("0".equals(listRemind.get(j).getRemind())){
                            count = count + 1;
                        }
                    }
                }
                allPoints.get(i).setRemind(count+"");
            }
            Collections.reverse(allPoints);
            sysPush = alter.getAllPoints("sys_push", "", "", "0", "", "");
            if (sysPush.size() == 0){
                mInformText.setVisibility(View.GONE);
            }else{
                if (sysPush.size()>100){
                    mInformText.setText("...");
                }else{
                    mInformText.setText(sysPush.size()+"");
                }
                mInformText.setVisibility(View.VISIBLE);
            }

            jlPalAdapter = new JlPalAdapter(activity,allPoints);
            mListView.setAdapter(jlPalAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    message = mHandler.obtainMessage(ALITER_AVATAR,allPoints.get(i));
                    message.sendToTarget();

                }
            });
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    ShowAlertDialogUtils.showAertDialog(activity,null,activity.getString(R.string.quedingshanchu),activity.getString(R.string.quxian),activity.getString(R.string.queding), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            message = mHandler.obtainMessage(DELETE_LIST,allPoints.get(i));
                            message.sendToTarget();
                        }
                    });
                    return true;
                }
            });

    }
    //主handler
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_LIST:
                    SQLiteBean delete = (SQLiteBean)msg.obj;
                    Toast.makeText(activity, activity.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                    alter = new SQLiteAlter(activity);
                    alter.deleteList(delete.getTo_uid());
                    alter.delete(delete.getTo_uid(),"","");
                    String uid = (String) SharePreferenecsUtils.get(activity, "uid", "");
                    allPoints = alter.getAllPointsList("0",uid);
                    jlPalAdapter = new JlPalAdapter(activity,allPoints);
                    mListView.setAdapter(jlPalAdapter);
                    break;
                case ALITER_AVATAR:
                    SQLiteBean result = (SQLiteBean)msg.obj;
                    intent = new Intent(activity, SingleChatActivity.class);
                    intent.putExtra("uid",result.getTo_uid());
                    intent.putExtra("avatar",result.getAvatar());
                    if (result.getTo_uid().equals("0")){
                        intent.putExtra("nickname",getString(R.string.xx_xiaoxin));
                    }else{
                        intent.putExtra("nickname",result.getNickname());
                    }

                    startActivityForResult(intent,2);
                    /**
                     * 修改头像
                     */
                    alter = new SQLiteAlter(activity);
                    alter.updateStudent(result.getAvatar(),"inicon",result.getTo_uid(),"0");
                    /**
                     * 觉力为0
                     */
                    alter.updateStudent("1","",result.getTo_uid(),"");
                    //消除通知
                    notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Integer.parseInt(result.getTo_uid()));
                    //提醒mainui
                    intentBroadcast = new Intent("messageRemind");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intentBroadcast);
                    result.setRemind("0");
                    jlPalAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initView(View view){
        mListView = (ListView)view.findViewById(R.id.jl_pal);
        mNotice = (RelativeLayout)view.findViewById(R.id.tv_pal_tongzhi);
        mInformText = (TextView)view.findViewById(R.id.tv_pal_ling);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //重新获取消息
                sysPush = alter.getAllPoints("sys_push","","","0","","");
                if (sysPush.size() == 0){
                    mInformText.setVisibility(View.GONE);
                }else{
                    if (sysPush.size()>100){
                        mInformText.setText("...");
                    }else{
                        mInformText.setText(sysPush.size()+"");
                    }
                    mInformText.setVisibility(View.VISIBLE);
                }

                break;
            case ALITER_AVATAR:
                getpalServer();
                break;
        }
    }
}
