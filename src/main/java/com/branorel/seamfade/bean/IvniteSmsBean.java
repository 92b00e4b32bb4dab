package com.branorel.seamfade.bean;

/**
 * 通讯录邀评：服务器给出的短信内容
 */
public class IvniteSmsBean {

    private int result;
    /** 短信正文，含评价链接 */
    private String content;

    public int getResult() {
        return result;
    }

    public String getContent() {
        return content;
    }
}
