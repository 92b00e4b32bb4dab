/*
 * Read-only holder for a profile preview. It has a result code, friend_level, popularity and
 * like_nums as Strings, a cover image name, a renzheng code, a label list and four sections. Each
 * section (birth_arr, relation_arr, learn_arr, work_arr) carries its own status string beside its
 * data, so each part is shown or hidden on its own. Nothing here reads status, so callers check it
 * before showing a section.
 */
package com.branorel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 信福预览
 */
public class XinFuPreviewBean {

    private int result;
    /** 信任率 */
    private String friend_level;
    /** 人气 */
    private String popularity;
    /** 声望 */
    private String like_nums;
    /**
     * Stored as given; nothing in this class builds a link or path from it.
     */
    private String xinfu_cover_img;
    /** 0未认证 1实名认证 2自拍认证 */
    private String renzheng;
    private ArrayList<LabelData> label_list;
    /**
     * Each section object may be null on its own, so null-check it before calling getStatus.
     */
    private BirthList birth_arr;
    /**
     * relation_arr holds email and phone behind its own status, so read that status before showing
     * contact details.
     */
    private RelatonList relation_arr;
    /**
     * learn_arr and work_arr wrap lists one level deeper, so reaching an entry takes checks on
     * both the section and its list.
     */
    private LearnList learn_arr;
    private WorkList work_arr;

    public int getResult() {
        return result;
    }

    public String getFriend_level() {
        return friend_level;
    }

    public String getPopularity() {
        return popularity;
    }

    public String getLike_nums() {
        return like_nums;
    }

    public String getXinfu_cover_img() {
        return xinfu_cover_img;
    }

    public String getRenzheng() {
        return renzheng;
    }

    public ArrayList<LabelData> getLabel_list() {
        return label_list;
    }

    public BirthList getBirth_arr() {
        return birth_arr;
    }

    public RelatonList getRelation_arr() {
        return relation_arr;
    }

    public LearnList getLearn_arr() {
        return learn_arr;
    }

    public WorkList getWork_arr() {
        return work_arr;
    }

    /**
     * 标签
     */
    public static class LabelData {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 生日、血型、国籍（status 1显示）
     */
    public static class BirthList {
        /**
         * status is a String. Compare it with equals to "1"; Integer.parseInt would throw on null
         * or non-digit text.
         */
        private String status;
        private String birthday;
        private String xunxing;
        private String guo;

        public String getStatus() {
            return status;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getXunxing() {
            return xunxing;
        }

        public String getGuo() {
            return guo;
        }
    }

    /**
     * 邮箱、手机（status 1显示）
     */
    public static class RelatonList {
        private String status;
        private String email;
        private String phone;

        public String getStatus() {
            return status;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * 学习经历（status 1显示）
     */
    public static class LearnList {
        private String status;
        /**
         * Not tied to status in this class, so it can be null or empty whatever status holds.
         */
        private List<LearnData> list;

        public String getStatus() {
            return status;
        }

        public List<LearnData> getList() {
            return list;
        }

        /**
         * 一段学习经历：学校、专业、起止时间
         */
        public static class LearnData {
            private String jigou;
            private String zhiwei;
            /**
             * starttime and endtime are plain Strings with no format enforced here.
             */
            private String starttime;
            private String endtime;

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
        }
    }

    /**
     * 工作经历（status 1显示）
     */
    public static class WorkList {
        private String status;
        /**
         * Returned as the stored list, not a copy.
         */
        private List<WorkData> list;

        public String getStatus() {
            return status;
        }

        public List<WorkData> getList() {
            return list;
        }

        /**
         * 一段工作经历：职位、机构、起止时间
         */
        public static class WorkData {
            /**
             * Same four fields as LearnData, declared in a different order; the two types are
             * separate and cannot be swapped.
             */
            private String zhiwei;
            private String jigou;
            private String starttime;
            private String endtime;

            public String getZhiwei() {
                return zhiwei;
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
        }
    }
}
