/*
 * Holds the result code and the uid of the user found from the scanned code.
 */
package com.branorel.bean;

/**
 * 扫描二维码：查到的用户
 */
public class RichscanBean {

    private int result;
    private String uid;

    public int getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }
}
