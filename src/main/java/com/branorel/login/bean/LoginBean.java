/*
 * Holds the login reply: a numeric result and a nested Data with the user's uid, token, nickname
 * and avatar. Only getters exist, so other code reads these values but never sets them.
 */
package com.branorel.login.bean;

/**
 * 登录返回的数据
 */
public class LoginBean {

    private int result;
    private Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String uid;
        private String token;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
