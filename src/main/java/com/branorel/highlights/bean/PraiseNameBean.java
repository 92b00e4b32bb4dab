/*
 * Holds an int result and an ArrayList of PraiseNames, where each entry carries only a nickname.
 */
package com.branorel.highlights.bean;

import java.util.ArrayList;

/**
 * 点赞的人
 */
public class PraiseNameBean {

    private int result;
    private ArrayList<PraiseNames> data;

    public int getResult() {
        return result;
    }

    public ArrayList<PraiseNames> getData() {
        return data;
    }

    /** 点赞人 */
    public static class PraiseNames {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
