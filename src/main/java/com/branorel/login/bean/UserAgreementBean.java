/*
 * Holds the user agreement reply: a result code and a nested Data whose content field carries the
 * agreement text.
 */
package com.branorel.login.bean;

/**
 * 用户协议
 */
public class UserAgreementBean {

    private int result;
    private Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
