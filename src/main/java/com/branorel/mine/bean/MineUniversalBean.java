package com.branorel.mine.bean;

import java.util.ArrayList;

/**
 * 通用技能列表，level 0 不会，1 还好，2 很好
 */
public class MineUniversalBean {

    private int result;
    private ArrayList<UniversalData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<UniversalData> getData() {
        return data;
    }

    /** 一项通用技能 */
    public static class UniversalData {
        private String sid;
        private String name;
        private int level;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
