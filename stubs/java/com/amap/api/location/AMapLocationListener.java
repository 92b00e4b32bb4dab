// Stand-in for AMap's location listener (see com.amap.api.location.AMapLocationClient).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
