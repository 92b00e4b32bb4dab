/*
 * Holds an account-profile response as plain mutable state: an int result, an is_look string and a
 * nested Accounts object carrying the profile values, each exposed through a getter and setter
 * with no checks or conversion. AccountDataCentract.View.showGetLoad receives the Accounts object
 * and the is_look string as separate arguments, so the view never sees result. Nothing is set by
 * construction: strings start null, ints start at 0 and data starts null until setData is called.
 */
package com.branorel.account.bean;

public class AccountDataBean {

    /**
     * Kept as a String rather than a boolean, so any test against it is a string comparison, and
     * an unset value is null.
     */
    private String is_look;
    /**
     * Defaults to 0 when never set, so a bean that was never filled reads the same as one whose
     * result was explicitly 0.
     */
    private int result;
    /**
     * Null until setData runs; getData hands back this same reference, so callers must check for
     * null, and a change made through it changes the bean's own object.
     */
    private Accounts data;

    public String getIs_look() {
        return is_look;
    }

    public void setIs_look(String is_look) {
        this.is_look = is_look;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Accounts getData() {
        return data;
    }

    public void setData(Accounts data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so code outside AccountDataBean needs an enclosing instance to
     * create one, as in bean.new Accounts().
     */
    public class Accounts {

        private String uid;
        private String avatar;
        private String nickname;
        private String gender;
        private String xaccount;
        /**
         * The four int fields default to 0 when unset, which cannot be told apart from a real 0;
         * every other profile value in this class is a String.
         */
        private int friend_add_type;
        private int guanzhu_add_type;
        private int level_type;
        private int level;
        private String is_ziji;
        private String guo;
        private String biaoqian;
        private String xinren;
        private String renqi;
        private String shengwang;
        private String req_info;
        private String friend_type;
        private String sender_id;
        private String trust;
        /**
         * like_nums and popularity are Strings, so any arithmetic or sorting on them needs a parse
         * first, and an unset value is null rather than 0.
         */
        private String like_nums;
        private String popularity;
        private String zipairenzheng;
        private String shimingrenzheng;

        /**
         * Reads avatar_big, whose declaration comes just below these two accessors; Java lets a
         * method use a field declared later in the class.
         */
        public String getAvatar_big() {
            return avatar_big;
        }

        public void setAvatar_big(String avatar_big) {
            this.avatar_big = avatar_big;
        }

        /**
         * Declared apart from the field block above but otherwise like the other String fields:
         * null until setAvatar_big runs.
         */
        private String avatar_big;
        public String getShimingrenzheng() {
            return shimingrenzheng;
        }

        public void setShimingrenzheng(String shimingrenzheng) {
            this.shimingrenzheng = shimingrenzheng;
        }

        public String getZipairenzheng() {
            return zipairenzheng;
        }

        public void setZipairenzheng(String zipairenzheng) {
            this.zipairenzheng = zipairenzheng;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getLike_nums() {
            return like_nums;
        }

        public void setLike_nums(String like_nums) {
            this.like_nums = like_nums;
        }

        public String getTrust() {
            return trust;
        }

        public void setTrust(String trust) {
            this.trust = trust;
        }

        public int getLevel_type() {
            return level_type;
        }

        public void setLevel_type(int level_type) {
            this.level_type = level_type;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getReq_info() {
            return req_info;
        }

        public void setReq_info(String req_info) {
            this.req_info = req_info;
        }

        public String getFriend_type() {
            return friend_type;
        }

        public void setFriend_type(String friend_type) {
            this.friend_type = friend_type;
        }

        public String getSender_id() {
            return sender_id;
        }

        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getXaccount() {
            return xaccount;
        }

        public void setXaccount(String xaccount) {
            this.xaccount = xaccount;
        }

        public int getFriend_add_type() {
            return friend_add_type;
        }

        public void setFriend_add_type(int friend_add_type) {
            this.friend_add_type = friend_add_type;
        }

        public int getGuanzhu_add_type() {
            return guanzhu_add_type;
        }

        public void setGuanzhu_add_type(int guanzhu_add_type) {
            this.guanzhu_add_type = guanzhu_add_type;
        }

        public String getIs_ziji() {
            return is_ziji;
        }

        public void setIs_ziji(String is_ziji) {
            this.is_ziji = is_ziji;
        }

        public String getGuo() {
            return guo;
        }

        public void setGuo(String guo) {
            this.guo = guo;
        }

        public String getBiaoqian() {
            return biaoqian;
        }

        public void setBiaoqian(String biaoqian) {
            this.biaoqian = biaoqian;
        }

        public String getXinren() {
            return xinren;
        }

        public void setXinren(String xinren) {
            this.xinren = xinren;
        }

        public String getRenqi() {
            return renqi;
        }

        public void setRenqi(String renqi) {
            this.renqi = renqi;
        }

        public String getShengwang() {
            return shengwang;
        }

        public void setShengwang(String shengwang) {
            this.shengwang = shengwang;
        }
    }
}
