/*
 * Edits one member circle, made of a name field and a grid of members that always ends with an
 * add-tile bitmap. When the intent's id extra is anything but the literal "id", the activity loads
 * the circle from getCircleInfo and shows a remove button. Otherwise it starts empty and saves
 * with circleId 0. Tapping the add tile opens SocialCircleActivty with the current member uids,
 * and the picked members come back in onActivityResult. Requests go through
 * OkHttpClientManager.postAsync, whose replies reach mHandler keyed by DETAILS, REMOVE or
 * R.id.doSucceed. A successful save or remove finishes with RESULT_OK.
 */
package com.branorel.fragment.wo.woset.tagset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.WoSecretMessageMemberAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoSecretMessageDetailsBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.bean.WoWorkManBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 私密标签设置
 */

public class WoSecretMessage extends Activity implements View.OnClickListener {

    private RelativeLayout mReturn;
    private RelativeLayout mSave;
    private EditText mAddNmae;
    private GridView mGridView;
    private WoSecretMessageMemberAdapter memberAdapter;
    /**
     * Grid items: member beans of several types, with the add bitmap always as the last element.
     * Position mList.size()-1 is therefore the add tile.
     */
    private List<Object> mList = new ArrayList<>();
    /**
     * Message codes that mHandler switches on. R.id.doSucceed serves as the third code, for the
     * save reply.
     */
    private static final int DETAILS = 1;
    private static final int REMOVE = 2;

    private Bitmap addBitmap;
    /**
     * Circle id taken from the intent. The literal string "id" marks a new circle.
     */
    private String id;
    private TextView mRemove;
    private WoSecretMessageDetailsBean.SecretData data;
    /**
     * Loading dialog. Each request path dismisses it when the reply is handled, or at once when
     * there is no connection.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_set_tag_set_message);
        // initView must run first so that mRemove, mAddNmae and mGridView exist when initData uses
        // them.
        initView();
        initData();
    }


    private void initData() {
        String name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.daadd);
        // Seeds the add tile as the only item, so a new circle starts with mList size 1.
        mList.add(addBitmap);
        // Any other id is an existing circle: the dialog is shown, its members are fetched, and
        // the remove button becomes visible.
        if(!id.equals("id")){
            dialog = DialogDisplayUtils.loadDialog(this);
            dialog.show();
            getSecretMessageDetailsServer(id);
            mRemove.setVisibility(View.VISIBLE);
        }
        mAddNmae.setText(name);
        memberAdapter = new WoSecretMessageMemberAdapter(WoSecretMessage.this, mList);
        mGridView.setAdapter(memberAdapter);

        //如果点击最后一个item即添加时跳转到选择成员页
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Only the last item, the add tile, reacts to clicks.
                if (position == mList.size() - 1) {
                    // Builds a comma-terminated uid string over all three member types, e.g.
                    // members 5 and 9 give "5,9,". The bitmap is skipped by the instanceof checks.
                    String nameStrs = "";
                    for (int j = 0; j < mList.size(); j++) {
                        if (mList.get(j) instanceof WoWorkManBean.Data.ManData) {
                            nameStrs = nameStrs + ((WoWorkManBean.Data.ManData) mList.get(j)).getUid() + ",";
                        } else if (mList.get(j) instanceof WoSocialDataBean) {
                            nameStrs = nameStrs + ((WoSocialDataBean) mList.get(j)).getUid() + ",";
                        } else if (mList.get(j) instanceof WoSecretMessageDetailsBean.SecretData.SecretDetailsData) {
                            nameStrs = nameStrs + ((WoSecretMessageDetailsBean.SecretData.SecretDetailsData) mList.get(j)).getUid() + ",";
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", nameStrs);
                    // Request code 3 is the one onActivityResult matches.
                    startActivityForResult(new Intent(WoSecretMessage.this, SocialCircleActivty.class).putExtra("circleData", bundle), 3);
                }
            }
        });
    }

    //展示私密圈详情数据
    private void getSecretMessageDetailsData(String resultDetails) {
        Gson gson = new Gson();
        WoSecretMessageDetailsBean secretData = gson.fromJson(resultDetails, WoSecretMessageDetailsBean.class);
        switch (secretData.getResult()) {
            case 1:
                data = secretData.getData();
                ArrayList<WoSecretMessageDetailsBean.SecretData.SecretDetailsData> c_data = data.getC_data();
                // Takes off the add tile, appends the loaded members, then re-adds the tile so it
                // stays last. A new adapter is built over the updated list.
                mList.remove(mList.size()-1);
                addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.daadd);
                mList.addAll(c_data);
                mList.add(addBitmap);
                memberAdapter = new WoSecretMessageMemberAdapter(WoSecretMessage.this, mList);
                mGridView.setAdapter(memberAdapter);

                break;
        }
        // Runs for any result code, including codes the switch ignores.
        if(dialog.isShowing()){dialog.dismiss();}
    }

    /**
     * Receives the postAsync replies. msg.what carries the code passed as the last postAsync
     * argument, and msg.obj is cast to the response body String.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getSecretMessageData(result);
                    break;
                case DETAILS:
                    String resultDetails = (String) msg.obj;
                    System.out.println("添加私密圈"+resultDetails);
                    getSecretMessageDetailsData(resultDetails);
                    break;
                case REMOVE:
                    String resultRemove = (String) msg.obj;
                    getsecretMessageRemoveData(resultRemove);
                    break;
            }
        }
    };

    //处理删除私密圈的结果
    private void getsecretMessageRemoveData(String resultRemove) {
        // A result of 1 toasts, sets RESULT_OK and finishes so the caller learns of the change. A
        // result of -1 only toasts and keeps the screen open.
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultRemove, ResultBean.class);
        switch (resultBean.getResult()) {
            case 1:
                Toast.makeText(WoSecretMessage.this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case -1:
                Toast.makeText(WoSecretMessage.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
        }
        if(dialog.isShowing()){dialog.dismiss();}
    }

    /**
     * Deletes the circle named by id through delCircle. The reply reaches mHandler as REMOVE.
     */
    private void getSecretMessageRemoveServer() {
        //判断是否有网络链接
        boolean isConnected = NetWorkUtils.isNetworkConnected(WoSecretMessage.this);
        // Without a connection no request is sent, so the dialog shown in onClick is dismissed
        // here rather than in the reply handler.
        if (isConnected) {
            //获取当前手机唯一识别数---设备号
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(WoSecretMessage.this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            //获取sp中token(登录成功后返回的数据标识)
            String token = (String) SharePreferenecsUtils.get(WoSecretMessage.this, "token", "");
            //发送Post请求
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("cid", id);
            map.put("device_id", deviceUuid + "");
            OkHttpClientManager.postAsync("https://api.example/app/userset/delCircle", map, null, mHandler, REMOVE);

        } else {
            //网络连接失败---提示用户，检查网络连接
            Toast.makeText(WoSecretMessage.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if(dialog.isShowing()){dialog.dismiss();}
        }
    }

    /**
     * 私密圈详情请求
     * @param id
     */
    private void getSecretMessageDetailsServer(String id) {
        //判断是否有网络链接
        boolean isConnected = NetWorkUtils.isNetworkConnected(WoSecretMessage.this);
        // Same request shape as the remove call, but it posts to getCircleInfo and uses reply code
        // DETAILS.
        if (isConnected) {
            //获取当前手机唯一识别数---设备号
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(WoSecretMessage.this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            //获取sp中token(登录成功后返回的数据标识)
            String token = (String) SharePreferenecsUtils.get(WoSecretMessage.this, "token", "");
            //发送Post请求
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("cid", id);
            map.put("device_id", deviceUuid + "");
            OkHttpClientManager.postAsync("https://api.example/app/userset/getCircleInfo", map, null, mHandler, DETAILS);

        } else {
            //网络连接失败---提示用户，检查网络连接
            Toast.makeText(WoSecretMessage.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if(dialog.isShowing()){dialog.dismiss();}
        }

    }

    /**
     * Looks up the views and registers this activity as click listener for cancel, save and
     * remove. The grid gets its own item listener in initData.
     */
    private void initView() {
        mReturn = (RelativeLayout) findViewById(R.id.rl_wo_set_tag_set_message_cancel);
        mReturn.setOnClickListener(this);
        mSave = (RelativeLayout) findViewById(R.id.rl_wo_set_tag_set_message_save);
        mSave.setOnClickListener(this);
        mAddNmae = (EditText) findViewById(R.id.et_wo_set_tag_set_message_add_name);
        mGridView = (GridView) findViewById(R.id.gv_wo_set_tag_set_message_add_sjq);
        mRemove = (TextView) findViewById(R.id.tv_wo_set_tag_set_message_add_remove);
        mRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wo_set_tag_set_message_cancel:
                finish();
                break;
            case R.id.rl_wo_set_tag_set_message_save:
                // Saving requires a non-empty circle name.
                if (TextUtils.isEmpty(mAddNmae.getText().toString())) {
                    Toast.makeText(WoSecretMessage.this, getString(R.string.wo_shuruxingming), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Size 1 means only the add tile is present, so no member has been chosen.
                if (mList.size() == 1) {
                    Toast.makeText(WoSecretMessage.this, getString(R.string.wo_tianjiashemiquanshanchu), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh dialog is created per request and assigned to the shared field that the
                // reply handlers dismiss.
                dialog = DialogDisplayUtils.loadDialog(this);
                dialog.show();
                getSecretMessageServer();
                break;
            case R.id.tv_wo_set_tag_set_message_add_remove:
                dialog = DialogDisplayUtils.loadDialog(this);
                dialog.show();
                getSecretMessageRemoveServer();
                break;
        }
    }

    //修改私密圈成员
    private void getSecretMessageData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        // Any positive result counts as success here, while the remove handler matches exactly 1.
        int i = resultBean.getResult();
        if (i > 0) {
            Toast.makeText(WoSecretMessage.this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(WoSecretMessage.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
        }
        if(dialog.isShowing()){dialog.dismiss();}
    }

    private void getSecretMessageServer() {
        //判断是否有网络链接
        boolean isConnected = NetWorkUtils.isNetworkConnected(WoSecretMessage.this);
        if (isConnected) {
            String uidStr = "";
            String cidStr = "";
            // Members are read back from the adapter's list. Only WoSocialDataBean and
            // SecretDetailsData entries are sent, so the bitmap and WoWorkManBean entries are left
            // out.
            List<Object> listMessage = memberAdapter.getListMessage();
            for (int i = 0; i < listMessage.size(); i++) {
                // Picked members pair their uid with 0 in cidStr, and loaded members pair it with
                // their own id. This keeps both strings aligned by position, e.g. loaded uid 5
                // with id 12 plus new uid 9 give "5,9," and "12,0,".
                if (listMessage.get(i) instanceof WoSocialDataBean) {
                    uidStr = uidStr + ((WoSocialDataBean) listMessage.get(i)).getUid() + ",";
                    cidStr = cidStr + "0,";
                }
                else if (listMessage.get(i) instanceof WoSecretMessageDetailsBean.SecretData.SecretDetailsData) {
                    uidStr = uidStr + ((WoSecretMessageDetailsBean.SecretData.SecretDetailsData) listMessage.get(i)).getUid() + ",";
                    cidStr = cidStr + ((WoSecretMessageDetailsBean.SecretData.SecretDetailsData) listMessage.get(i)).getId() + ",";
                }
            }

            //获取当前手机唯一识别数---设备号
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(WoSecretMessage.this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            //获取sp中token(登录成功后返回的数据标识)
            String token = (String) SharePreferenecsUtils.get(WoSecretMessage.this, "token", "");
            //发送Post请求
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            // A new circle is sent as circleId 0, and an existing one as its intent id.
            if (id.equals("id")) {
                map.put("circleId", "0");
            } else {
                map.put("circleId", id);
            }
            map.put("circleName", mAddNmae.getText().toString());
            map.put("uidStr", uidStr);
            map.put("cidStr", cidStr);
            map.put("device_id", deviceUuid + "");
            OkHttpClientManager.postAsync("https://api.example/app/userset/addCircle", map, null, mHandler, R.id.doSucceed);

        } else {
            //网络连接失败---提示用户，检查网络连接
            Toast.makeText(WoSecretMessage.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if(dialog.isShowing()){dialog.dismiss();}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's reply (request code 3) with RESULT_OK is handled. Picked members go
        // before the add tile, which is re-added last.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            //选择的成员数据集合
            ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
            mList.remove(mList.size() - 1);
            addBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.daadd);
            mList.addAll(list);
            mList.add(addBitmap);
            memberAdapter = new WoSecretMessageMemberAdapter(WoSecretMessage.this, mList);
            mGridView.setAdapter(memberAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no queued reply is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
