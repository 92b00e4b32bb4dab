/*
 * Shared constant values: a title length limit, two date patterns, string keys for user and push
 * settings, and tag-like names. None of them carries logic, and a key works only if the writer and
 * the reader use the same constant.
 */
package com.branorel.common.utils;

/**
 *常量
 */
public class AppConstants {
    public static final int TITLE_CHARACTER_COUNT = 30; // 标题字符输入的数量

    /**
     * HH is the 0–23 hour, so a quarter past one in the afternoon shows as 13:15.
     */
    public static final String HOUR_MINUTE = "HH:mm"; // 时分
    /**
     * Matches the literal pattern that CommonUtils.agoTime parses. The fields are fixed-width with
     * the year first, so sorting these strings as text also sorts them by time.
     */
    public static final String ALL_TIME = "yyyy-MM-dd HH:mm:ss"; // 年月日时分秒

    public static final String UID = "uid"; // 用户的UID
    public static final String AVATAR = "avatar"; //用户的头像
    public static final String NICKNAME = "nickname"; // 用户名
    public static final String TOKEN = "token"; // 口令
    public static final String ABOUT_ME = "aboutMe"; //关于我
    public static final String LOCALE_LANGUAGE = "locale_language"; //本地语言
    public static final String I18N = "i18n"; //国际化


    /**
     * 帮助
     */
    public static final String OFFER_HELP = "offerHelp"; //提供帮助
    public static final String NEED_HELP = "needHelp"; // 需要帮助
    public static final String JOINED = "joinedHelp"; //已经参与

    public static final String CIRCLE = "circle"; // 圈子
    public static final String ACCOUNT_HIGHLIGHTS = "accountHighlihts"; //账号亮点


    /**
     * 推送服务地址
     */

    public static final String URI = "ws://socket.server.example:8482";


    public static final String LOOK_AROUND= "lookAround";
    public static final String TOP_CLICK= "topClick";
    /**
     * 设置推送
     */
    public static final String PUSH_REMIND_KEY = "messageRemind"; //消息
    public static final String PUSH_MINE_REMIND_KEY = "myRemind"; //我的手机通知
    public static final String PUSH_SAY_KEY = "say"; //说
    public static final String PUSH_SYS_KEY = "sys_push"; //系统推送
    public static final String PUSH_HIGHLIGHTS_REMIND_KEY = "highlightsRemind"; //亮点提醒
    /**
     * Code must use this constant, whose key text is close, and not the name OTHER_DEVICE_LOGIN.
     */
    public static final String OTHER_DEVICE_LOGIN = "close"; //他处登录
    public static final String OTHER_DEVICE_LOGIN_TIME = "closesTime"; //他处登录的时间
}
