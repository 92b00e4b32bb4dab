package com.branorel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 长链接断开后的看门狗：等一会儿，有网且已登录就重新启动 MyService 连接聊天服务器
 */
public class MonitorSrtrvice extends Service {

    /** 重连间隔（毫秒） */
    private static final long RECONNECT_DELAY = 5000;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            String uid = (String) SharePreferenecsUtils.get(MonitorSrtrvice.this, "uid", "");
            if (TextUtils.isEmpty(uid)) {
                // 已退出登录，不再重连
                stopSelf();
            } else if (NetWorkUtils.isNetworkConnected(MonitorSrtrvice.this)) {
                startService(new Intent(MonitorSrtrvice.this, MyService.class));
                stopSelf();
            } else {
                // 没有网络，稍后再看
                handler.postDelayed(this, RECONNECT_DELAY);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(reconnect);
        handler.postDelayed(reconnect, RECONNECT_DELAY);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(reconnect);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
