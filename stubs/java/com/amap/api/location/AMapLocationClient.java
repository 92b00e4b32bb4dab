// Stand-in for AMap's location client (com.amap.api.location), which no registry serves: only the members the
// app calls. The position is this device's, and the device is a stand-in: it stands in Shenzhen, by the Civic
// Center in Futian. startLocation() gives a fix to the listener on the main looper, then again every interval
// of the option until stopLocation() or onDestroy(), as AMap's continuous mode does.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final double LATITUDE = 22.543099, LONGITUDE = 114.057868;
    static final String CITY = "深圳市", AOI_NAME = "市民中心";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = new AMapLocation("gps");
            location.setLatitude(LATITUDE);
            location.setLongitude(LONGITUDE);
            location.setAccuracy(30f);
            location.setTime(System.currentTimeMillis());
            location.setLocationType(1);
            location.setResult(0, "success");
            if (option.needAddress) location.setAddress(CITY, AOI_NAME);
            if (listener != null) listener.onLocationChanged(location);
            if (started && option.interval > 0) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        handler.removeCallbacks(fix);
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(fix);
        listener = null;
    }
}
