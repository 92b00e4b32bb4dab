// Stand-in for AMap's AMapLocation (see com.amap.api.location.AMapLocationClient): a fix, with AMap's error code
// (0 is success), the kind of fix, and the city and area name when the address was asked for.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String city = "";
    private String aoiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    void setResult(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setAddress(String city, String aoiName) {
        this.city = city;
        this.aoiName = aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1 is a satellite fix. */
    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    public String getAoiName() {
        return aoiName;
    }
}
