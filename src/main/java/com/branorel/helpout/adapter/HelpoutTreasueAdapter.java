/*
 * Serves a fixed list of fragments to a ViewPager, taking each tab title from the title list at
 * the same index, so the title list must be at least as long as the fragment list.
 */
package com.branorel.helpout.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.branorel.common.utils.FragmentPagerAdapter;

import java.util.List;

/**
 * 聚宝 金钱、承诺券 两个标签页的 ViewPager 适配器，标题与页面按下标对应
 */
public class HelpoutTreasueAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private List<String> mTitle;

    public HelpoutTreasueAdapter(FragmentManager fm, List<Fragment> list, List<String> title) {
        super(fm);
        this.mList = list;
        this.mTitle = title;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone and is never checked against the title
        // list.
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }
}
