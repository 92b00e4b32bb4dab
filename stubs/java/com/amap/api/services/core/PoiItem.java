// Stand-in for AMap's PoiItem (com.amap.api.services.core): one place as the search gives it; the snippet is its
// street address, the rest of the address is in the province, city, district (ad) and business area names.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, provinceName, cityName, adName, businessArea;
    private final LatLonPoint latLonPoint;

    PoiItem(String title, String snippet, String provinceName, String cityName, String adName, String businessArea,
            LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.businessArea = businessArea;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
