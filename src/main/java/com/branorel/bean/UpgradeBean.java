/*
 * Read-only holder for a version check: a result code, version_code as a String that must be
 * parsed before comparing numerically, and app_name.
 */
package com.branorel.bean;

/**
 * 版本检查：服务器上的版本号和安装包名
 */
public class UpgradeBean {

    private int result;
    private String version_code;
    private String app_name;

    public int getResult() {
        return result;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getApp_name() {
        return app_name;
    }
}
