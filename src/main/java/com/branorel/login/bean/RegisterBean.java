/*
 * Holds the registration reply: result, uid, token and nickname sit flat at the top level instead
 * of in a nested object, and all are exposed through getters only.
 */
package com.branorel.login.bean;

/**
 * 注册返回的数据
 */
public class RegisterBean {

    private int result;
    private String uid;
    private String token;
    private String nickname;

    public int getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }
}
