/*
 * Holds an int result and a nested data object with a single jid string, read through getters
 * only; both stay at their defaults of 0 and null unless set from outside these methods.
 */
package com.branorel.adapter;

/**
 * 分享到微信所需的数据：我最近一条价值圈动态的 jid
 */
public class SocialPhoenWeiXinAdapter {
    private int result;
    private WeiXinData data;

    public int getResult() {
        return result;
    }

    public WeiXinData getData() {
        return data;
    }

    /** 动态 */
    public static class WeiXinData {
        private String jid;

        public String getJid() {
            return jid;
        }
    }
}
