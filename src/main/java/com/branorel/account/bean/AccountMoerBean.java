/*
 * Holds one user's detailed profile as plain data: a result code, single objects for contact,
 * birth, other names, avatar and identity, and lists of work, study, life and family entries.
 * There are no setters or constructors taking values, so each getter returns the field as stored,
 * null or 0 for anything never filled. The adapters for the list sections read these objects, and
 * they treat a null list as empty.
 */
package com.branorel.account.bean;

import java.util.ArrayList;

/**
 * 用户详细资料（自己的或别人的）：联系方式、出生相关、别称、头像、认证、职业、学习、生活、家庭成员
 */
public class AccountMoerBean {

    /**
     * An int, so it stays 0 unless filled.
     */
    private int result;
    private ContactWayData contactWayData;
    private BirthRelatedData birthRelatedData;
    private OtherNameData otherNameData;
    private AvatarData avatarData;
    /**
     * The field name and its type name differ in spelling; both are used as they stand.
     */
    private ShenggenData shengfenData;
    /**
     * Each list may be null; the adapters that receive them show zero rows for null.
     */
    private ArrayList<WorkData> workData;
    private ArrayList<StudyData> studyData;
    private ArrayList<LiveData> liveData;
    private ArrayList<FamilyMemberData> familyMemberData;

    public int getResult() {
        return result;
    }

    public ContactWayData getContactWayData() {
        return contactWayData;
    }

    public BirthRelatedData getBirthRelatedData() {
        return birthRelatedData;
    }

    public OtherNameData getOtherNameData() {
        return otherNameData;
    }

    public AvatarData getAvatarData() {
        return avatarData;
    }

    public ShenggenData getShengfenData() {
        return shengfenData;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's changes alter this bean.
     */
    public ArrayList<WorkData> getWorkData() {
        return workData;
    }

    public ArrayList<StudyData> getStudyData() {
        return studyData;
    }

    public ArrayList<LiveData> getLiveData() {
        return liveData;
    }

    public ArrayList<FamilyMemberData> getFamilyMemberData() {
        return familyMemberData;
    }

    /** 联系方式 */
    public static class ContactWayData {
        private String email;
        private String phone;

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** 出生相关 */
    public static class BirthRelatedData {
        private String guo;
        private String xuexing;
        private String birthday;

        public String getGuo() {
            return guo;
        }

        public String getXuexing() {
            return xuexing;
        }

        public String getBirthday() {
            return birthday;
        }
    }

    /** 别称 */
    public static class OtherNameData {
        private String nickname;
        /**
         * An array that may be null; AccountMoerNicknameAdapter takes a String[] and shows nothing
         * for null.
         */
        private String[] name2;

        public String getNickname() {
            return nickname;
        }

        public String[] getName2() {
            return name2;
        }
    }

    /** 头像 */
    public static class AvatarData {
        private String avatar;
        /**
         * A String rather than a boolean, so callers must compare its text.
         */
        private String is_add_img;

        public String getAvatar() {
            return avatar;
        }

        public String getIs_add_img() {
            return is_add_img;
        }
    }

    /** 身份认证 */
    public static class ShenggenData {
        private String shimingrenzheng;
        private String zipairenzheng;
        private String first_name;
        private String last_name;

        public String getShimingrenzheng() {
            return shimingrenzheng;
        }

        public String getZipairenzheng() {
            return zipairenzheng;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }
    }

    /** 职业信息 */
    public static class WorkData {
        private String wid;
        /**
         * The list adapters hide the data block when uid equals "", and show it for any other
         * value, null included.
         */
        private String uid;
        private String jigou;
        private String zhiwei;
        /**
         * The list adapters parse starttime and endtime as yyyy-MM-dd and show only year and
         * month.
         */
        private String starttime;
        private String endtime;
        /**
         * Stored as text; the list adapters hide the count view and never read it.
         */
        private String well_count;
        private String is_add_button;

        public String getWid() {
            return wid;
        }

        public String getUid() {
            return uid;
        }

        public String getJigou() {
            return jigou;
        }

        public String getZhiwei() {
            return zhiwei;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getWell_count() {
            return well_count;
        }

        public String getIs_add_button() {
            return is_add_button;
        }
    }

    /** 学习历程 */
    public static class StudyData {
        private String wid;
        private String uid;
        private String jigou;
        /**
         * Same fields as WorkData; AccountMoerLearnAdapter shows zhiwei in the title view and
         * jigou in the content view.
         */
        private String zhiwei;
        private String starttime;
        private String endtime;
        private String well_count;
        private String is_add_button;

        public String getWid() {
            return wid;
        }

        public String getUid() {
            return uid;
        }

        public String getJigou() {
            return jigou;
        }

        public String getZhiwei() {
            return zhiwei;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getWell_count() {
            return well_count;
        }

        public String getIs_add_button() {
            return is_add_button;
        }
    }

    /** 生活轨迹 */
    public static class LiveData {
        private String wid;
        private String uid;
        /**
         * Has no zhiwei, so AccountMoerLifeAdapter hides the content view and puts jigou in the
         * title view.
         */
        private String jigou;
        private String starttime;
        private String endtime;
        private String well_count;
        private String is_add_button;

        public String getWid() {
            return wid;
        }

        public String getUid() {
            return uid;
        }

        public String getJigou() {
            return jigou;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getWell_count() {
            return well_count;
        }

        public String getIs_add_button() {
            return is_add_button;
        }
    }

    /** 家庭成员 */
    public static class FamilyMemberData {
        private String name;
        /**
         * A file name that AccountMoerFamilyAdapter appends to a fixed upload path; null or ""
         * shows a default image instead.
         */
        private String avatar;
        /**
         * AccountMoerFamilyAdapter maps "0" through "4" to relation strings and shows any other
         * value as is.
         */
        private String guanxi;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGuanxi() {
            return guanxi;
        }
    }
}
