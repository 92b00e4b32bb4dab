/*
 * Read-only holder for one life-track entry. It has a result code and a LiveData with jigou, start
 * and end date strings, and shuxirenData, the people linked to that entry. Each LiveManData
 * carries uid, sid, name, avatar and a type flag. The study and work beans use the same shape, but
 * their types are distinct and cannot be swapped.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 一条生活轨迹及熟悉的人
 */
public class WoLiveManBean {

    private int result;
    private LiveData data;

    public int getResult() {
        return result;
    }

    public LiveData getData() {
        return data;
    }

    /** 生活轨迹 */
    public static class LiveData {
        /** 城市 */
        private String jigou;
        /** yyyy-MM-dd */
        private String starttime;
        private String endtime;
        /**
         * Returned as the stored list, not a copy; it stays null unless filled in.
         */
        private ArrayList<LiveManData> shuxirenData;

        public String getJigou() {
            return jigou;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public ArrayList<LiveManData> getShuxirenData() {
            return shuxirenData;
        }

        /** 熟悉的人 */
        public static class LiveManData {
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
