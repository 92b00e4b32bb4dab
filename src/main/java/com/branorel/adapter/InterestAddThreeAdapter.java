/*
 * Uses the parent's rows and list unchanged; getAddThree() returns the same list as getAddOne().
 */
package com.branorel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 添加兴趣的第三个分类，与第一个分类相同的列表
 */
public class InterestAddThreeAdapter extends InterestAddAdapter {

    public InterestAddThreeAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    /** 当前的内容 */
    public List<Object> getAddThree() {
        return getAddOne();
    }
}
