/*
 * Holds a details response: an int result and one ValueData object rather than a list. ValueData
 * mirrors HighlightsBean.Circle field for field, except that it has no scope or visible_str and
 * zhuanfa has no setter. Its ChildInfo adds a title. Six fields (zan, fangan, pinglun, is_zan,
 * is_fangan, is_follow) have setters, so loaded details can be updated in place.
 */
package com.branorel.highlights.bean;

import java.util.List;

/**
 * 价值圈详情
 */
public class HighlightsDetailsBean {

    private int result;
    /**
     * A single object that stays null if nothing fills it, so a chained getData().getX() call
     * needs it present.
     */
    private ValueData data;

    public int getResult() {
        return result;
    }

    public ValueData getData() {
        return data;
    }

    /** 详情数据 */
    public static class ValueData {
        private String jid;
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Kept as the raw String; any formatting is done by the reader.
         */
        private String pub_time;
        private String title;
        private String content;
        private String opinion;
        private String tag;
        private int tag_id;
        private String url;
        private String city;
        private String address;
        /**
         * imgs and imgs_thumb are single Strings here too, not lists.
         */
        private String imgs;
        private String imgs_thumb;
        private String zan;
        private String fangan;
        private String pinglun;
        /**
         * Read-only here, unlike in Circle, where zhuanfa has a setter.
         */
        private String zhuanfa;
        /**
         * Defaults to 0 when unset. This is the same field that HighlihtsSearchAdapter tests for a
         * value above 0 on Circle.
         */
        private int zhuanfa_id;
        private int is_zan;
        private int is_fangan;
        private int is_follow;
        private List<ChildInfo> child_info;

        public String getJid() {
            return jid;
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

        public String getPub_time() {
            return pub_time;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getOpinion() {
            return opinion;
        }

        public String getTag() {
            return tag;
        }

        public int getTag_id() {
            return tag_id;
        }

        public String getUrl() {
            return url;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getImgs() {
            return imgs;
        }

        public String getImgs_thumb() {
            return imgs_thumb;
        }

        public String getZan() {
            return zan;
        }

        /**
         * Replaces the value on the held object in place; nothing else is refreshed by this call.
         */
        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getFangan() {
            return fangan;
        }

        public void setFangan(String fangan) {
            this.fangan = fangan;
        }

        public String getPinglun() {
            return pinglun;
        }

        public void setPinglun(String pinglun) {
            this.pinglun = pinglun;
        }

        public String getZhuanfa() {
            return zhuanfa;
        }

        public int getZhuanfa_id() {
            return zhuanfa_id;
        }

        public int getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(int is_zan) {
            this.is_zan = is_zan;
        }

        public int getIs_fangan() {
            return is_fangan;
        }

        public void setIs_fangan(int is_fangan) {
            this.is_fangan = is_fangan;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public List<ChildInfo> getChild_info() {
            return child_info;
        }

        /** 被转发的原文 */
        public static class ChildInfo {
            private String jid;
            private String nickname;
            /**
             * The only field this ChildInfo has beyond the Circle version.
             */
            private String title;
            private String content;

            public String getJid() {
                return jid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
