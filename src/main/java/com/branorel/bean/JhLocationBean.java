/*
 * Mutable holder for one place: a title, a site string, the city, and its longitude and latitude.
 * Every field has a setter, so it can be filled by hand. Coordinates that are never set read as
 * 0.0, and the strings read as null.
 */
package com.branorel.bean;

/**
 * 位置信息
 */
public class JhLocationBean {

    private String title;
    private String site;
    private String city;
    private double longitude;
    private double latitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
