/*
 * Read-only holder for a lookup reply: a result code and the found user's uid.
 */
package com.branorel.bean;

/**
 * 按信福号搜索：找到的用户 uid
 */
public class XinFuSeekBean {

    private int result;
    private String uid;

    public int getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }
}
