/*
 * Read-only holder for progress: a result code plus cutCount and adventure_end. Both are Strings,
 * so parse them or compare them with equals.
 */
package com.branorel.bean;

/**
 * 真话小冒险关数
 */
public class SincereTalkOneBean {

    private int result;
    /** 已通过的关数 */
    private String cutCount;
    /** 1表示本季冒险已结束 */
    private String adventure_end;

    public int getResult() {
        return result;
    }

    public String getCutCount() {
        return cutCount;
    }

    public String getAdventure_end() {
        return adventure_end;
    }
}
