/*
 * Read-only holder for the home reply: a result code and tuijian, a list of Recommend items. Each
 * Recommend exposes jid, uid, title, content and imgs through getters. Its counters and flags
 * pinglun, zhuanfa, zan, is_zan, fangan, is_fangan and is_follow have setters only.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 首页数据
 */
public class XiaoxinBean {

    private int result;
    /** 推荐的价值圈 */
    private ArrayList<Recommend> tuijian;

    public int getResult() {
        return result;
    }

    public ArrayList<Recommend> getTuijian() {
        return tuijian;
    }

    /**
     * 推荐
     */
    public static class Recommend {
        private String jid;
        private String uid;
        private String title;
        private String content;
        /** 图片名，逗号隔开 */
        private String imgs;
        private String pinglun;
        private String zhuanfa;
        private String zan;
        private String is_zan;
        private String fangan;
        private String is_fangan;
        private String is_follow;

        public String getJid() {
            return jid;
        }

        public String getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Returned raw as one String. Callers split it themselves, after checking for null.
         */
        public String getImgs() {
            return imgs;
        }

        public void setPinglun(String pinglun) {
            this.pinglun = pinglun;
        }

        public void setZhuanfa(String zhuanfa) {
            this.zhuanfa = zhuanfa;
        }

        /**
         * Setters change this item in place. The tuijian list holds the same object, so the change
         * shows wherever that list is read.
         */
        public void setZan(String zan) {
            this.zan = zan;
        }

        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        public void setFangan(String fangan) {
            this.fangan = fangan;
        }

        public void setIs_fangan(String is_fangan) {
            this.is_fangan = is_fangan;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }
    }
}
