/*
 * Read-only holder for a social circle. It has a result code, three per-level counts (gaoXinMi,
 * zhongXinMi, diXinMi) as Strings, and a list of SocialData people. Nothing here sorts that list,
 * so its order is whatever was filled in.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 社交圈（亲密/协作）：各等级人数及按拼音排序的列表
 */
public class WoSocialBan {

    private int result;
    private String gaoXinMi;
    private String zhongXinMi;
    private String diXinMi;
    private ArrayList<SocialData> data;

    public int getResult() {
        return result;
    }

    public String getGaoXinMi() {
        return gaoXinMi;
    }

    public String getZhongXinMi() {
        return zhongXinMi;
    }

    public String getDiXinMi() {
        return diXinMi;
    }

    public ArrayList<SocialData> getData() {
        return data;
    }

    /** 一个人，level 0 很少 1 偶尔 2 经常 */
    public static class SocialData {
        private String uid;
        private String name;
        private String avatar;
        /**
         * level is a String code, so compare it with equals against "0", "1" or "2" rather than
         * ==.
         */
        private String level;
        private String pinyin;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
