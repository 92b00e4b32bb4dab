/*
 * Serves a list of fragments to a pager through the project's FragmentPagerAdapter; the page count
 * is the list size, or zero for a null list.
 */
package com.branorel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.branorel.common.utils.FragmentPagerAdapter;

import java.util.List;

/**
 * 交谈页的三个页面：好友、讨论、交流
 */
public class JlPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public JlPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's fragment instance at that index; an index past the list end throws.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is null.
        return null;
    }
}
