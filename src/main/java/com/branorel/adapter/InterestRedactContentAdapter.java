/*
 * Uses the parent's rows and list unchanged; getContentList() returns the same list as
 * getAddOne().
 */
package com.branorel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 编辑一个兴趣分类的内容，与第一个分类相同的列表
 */
public class InterestRedactContentAdapter extends InterestAddAdapter {

    public InterestRedactContentAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    /** 当前的内容 */
    public List<Object> getContentList() {
        return getAddOne();
    }
}
