/*
 * Holds a response of two read-only ints, result and num, both 0 when unset.
 */
package com.branorel.highlights.bean;

/**
 * 新手任务是否已完成
 */
public class HighlightsIsNoviceTaskBean {

    private int result;
    private int num;

    public int getResult() {
        return result;
    }

    public int getNum() {
        return num;
    }
}
