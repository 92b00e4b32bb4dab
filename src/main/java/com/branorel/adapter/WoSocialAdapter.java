/*
 * Serves a fixed list of fragments to the pager. Page n is list element n. The page count is the
 * list size, or 0 when the list is null, so a null list yields no pages.
 */
package com.branorel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 社交圈的三个页面：亲密、协作、已关注
 */
public class WoSocialAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public WoSocialAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
