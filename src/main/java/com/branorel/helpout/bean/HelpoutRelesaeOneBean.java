/*
 * Holds the verification check made before publishing: a result code and an ApproveData whose two
 * int states, real-name and selfie, use the status codes listed on ApproveData.
 */
package com.branorel.helpout.bean;

/**
 * 发布前的认证检查返回数据
 */
public class HelpoutRelesaeOneBean {

    private int result;
    private ApproveData data;

    public int getResult() {
        return result;
    }

    public ApproveData getData() {
        return data;
    }

    /**
     * 认证状态：0 未认证 1 已认证 2 审核中 3 失败
     */
    public static class ApproveData {
        private int shimingrenzheng;//实名认证
        private int zipairenzheng;//自拍认证

        public int getShimingrenzheng() {
            return shimingrenzheng;
        }

        public int getZipairenzheng() {
            return zipairenzheng;
        }
    }
}
