/*
 * Two read-only skill-row shapes. The outer bean carries names, levels and sids strings, and the
 * nested SpecialAlerData carries one row's name, level and sid. The two types share no state or
 * fields.
 */
package com.branorel.bean;

/**
 * 技能行：新填的技能（names、levels、sids）或已有的一条（SpecialAlerData）
 */
public class SpecialtyAlerBean {

    private String names;
    private String levels;
    private String sids;

    public String getNames() {
        return names;
    }

    public String getLevels() {
        return levels;
    }

    public String getSids() {
        return sids;
    }

    public static class SpecialAlerData {

        private String name;
        private String level;
        private String sid;

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getSid() {
            return sid;
        }
    }
}
