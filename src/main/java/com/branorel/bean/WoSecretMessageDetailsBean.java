/*
 * Read-only holder for one group's members: a result code and a SecretData wrapping c_data. Each
 * member has a record id separate from its uid, plus a nickname and avatar. Reaching a member
 * takes two null checks, first on getData and then on getC_data.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 私密圈详情：成员列表
 */
public class WoSecretMessageDetailsBean {

    private int result;
    private SecretData data;

    public int getResult() {
        return result;
    }

    public SecretData getData() {
        return data;
    }

    /** 私密圈 */
    public static class SecretData {
        private ArrayList<SecretDetailsData> c_data;

        public ArrayList<SecretDetailsData> getC_data() {
            return c_data;
        }

        /** 成员，id 为成员记录 */
        public static class SecretDetailsData {
            private String id;
            private String uid;
            private String nickname;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
