/*
 * Static helpers that wrap single FragmentManager transactions: add a fragment once under a tag,
 * then show or hide it without removing it.
 */
package com.branorel.common.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment工具类
 */
public class ActivityUtils {
    /**
     * 添加Fragment
     *
     * @param manager        管理器
     * @param fragment       Fragment
     * @param fragmentid     容器id
     * @param fragmenttag    Tag
     */
    public static void addFeagmentToActivity(FragmentManager manager, Fragment fragment, int fragmentid, String fragmenttag) {
        // 先查找是否有
        Fragment fragmentByTag = manager.findFragmentByTag(fragmenttag);

        // A fragment already registered under this tag, such as one restored after recreation, is
        // left in place, and the passed instance is not added.
        if (fragmentByTag == null) {
            manager.beginTransaction().add(fragmentid, fragment, fragmenttag).commit();
        }

    }

    /**
     * 显示Fragment
     */
    public static void showFeagmentToActivity(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().show(fragment).commit();
    }

    /**
     * 隐藏Fragment
     */
    public static void HideFeagmentToActivity(FragmentManager manager, Fragment fragment) {
        // hide keeps the fragment and its views attached, so a later show brings back the same
        // state.
        manager.beginTransaction().hide(fragment).commit();
    }
}
