package com.branorel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录同步：运行期间手机通讯录有变化时，把新的通讯录上传到服务器
 */
public class ContactsService extends Service {

    private ContentObserver mObserver;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == R.id.doSucceed) {
                System.out.println("通讯录同步" + msg.obj);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                editMailListServer();
            }
        };
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** 上传修改后的通讯录 */
    private void editMailListServer() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", (String) SharePreferenecsUtils.get(this, "token", ""));
        map.put("device_id", new DeviceUuidFactory(this).getDeviceUuid() + "");
        map.put("mailList", getContactsJson(this));
        OkHttpClientManager.postAsync("https://api.example/app/user/editMailList", map, null, mHandler, R.id.doSucceed);
    }

    /**
     * 读取手机通讯录，返回 JSON 数组 [{name, phone}]；没有权限或没有联系人时为 []
     */
    public static String getContactsJson(Context context) {
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (phone == null) {
                    continue;
                }
                Map<String, String> contact = new HashMap<>();
                contact.put("name", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                contact.put("phone", phone.replace(" ", "").replace("-", ""));
                list.add(contact);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new Gson().toJson(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mObserver);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
