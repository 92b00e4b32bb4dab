/*
 * Read-only holder for one study entry. It has a result code and a Data with jigou, zhiwei, xueli,
 * start and end date strings, and shuxirenData, the people linked to the entry. Each StudyManData
 * holds uid, sid, name, avatar and a type flag. Dates stay Strings, but yyyy-MM-dd text sorts in
 * the same order as the dates, e.g. "2015-03-01" before "2016-01-01".
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 一条学习经历及熟悉的人
 */
public class WoStudyManBean {

    private int result;
    /**
     * Data is this class's own nested type, not the same-named type in other beans.
     */
    private Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    /** 学习经历 */
    public static class Data {
        /** 学校 */
        private String jigou;
        /** 专业 */
        private String zhiwei;
        /** 学历 */
        private String xueli;
        /** yyyy-MM-dd */
        private String starttime;
        private String endtime;
        /**
         * Returned as the stored list, not a copy; null-check it before iterating.
         */
        private ArrayList<StudyManData> shuxirenData;

        public String getJigou() {
            return jigou;
        }

        public String getZhiwei() {
            return zhiwei;
        }

        public String getXueli() {
            return xueli;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public ArrayList<StudyManData> getShuxirenData() {
            return shuxirenData;
        }

        /** 熟悉的人 */
        public static class StudyManData {
            private String uid;
            /** 熟悉的人的记录id */
            private String sid;
            private String name;
            private String avatar;
            /** 0 手动添加，1 社交圈 */
            private String type;

            public String getUid() {
                return uid;
            }

            public String getSid() {
                return sid;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getType() {
                return type;
            }
        }
    }
}
