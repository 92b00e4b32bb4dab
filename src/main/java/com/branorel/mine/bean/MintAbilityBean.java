package com.branorel.mine.bean;

import java.util.ArrayList;

/**
 * 我的能力：通用技能、职业专业技能、天赋、生活特长
 */
public class MintAbilityBean {

    private int result;
    private ArrayList<DowerData> currencyData;
    private ArrayList<DowerData> majorData;
    private ArrayList<DowerData> talentData;
    private ArrayList<DowerData> liveData;

    public int getResult() {
        return result;
    }

    public ArrayList<DowerData> getCurrencyData() {
        return currencyData;
    }

    public ArrayList<DowerData> getMajorData() {
        return majorData;
    }

    public ArrayList<DowerData> getTalentData() {
        return talentData;
    }

    public ArrayList<DowerData> getLiveData() {
        return liveData;
    }

    /** 一项技能：id、名称、程度 */
    public static class DowerData {
        private String sid;
        private String name;
        private String level;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }
    }
}
