/*
 * Serves a fixed list of fragments as the pages of a pager and builds the custom tab views for it.
 * The page count and the pages come from the fragment list, tab views take their text from
 * titleTab, and page titles come from a separate fixed array.
 */
package com.branorel.highlights.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.common.utils.FragmentPagerAdapter;

import java.util.List;

public class HighlightsAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;
    private Activity activity;
    private String[] title = {"1", "2", "3"};
    private List<String> titleTab;

    public HighlightsAdapter(FragmentManager fm, List<Fragment> mList,Activity activity,List<String> titleTab) {
        super(fm);
        this.mList = mList;
        this.activity=activity;
        this.titleTab=titleTab;
    }
    /**
     * Inflates a fresh tab view with no parent for each call. titleTab must have an entry at the
     * given position.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(activity).inflate(R.layout.common_tablayout, null);
        TextView tv = v.findViewById(R.id.tv_tab);
        tv.setText(titleTab.get(position));
        return v;
    }

    @Override
    public Fragment getItem(int postion) {
        return mList.get(postion);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the built-in three-entry array, not from titleTab, so it works only
        // for positions 0 to 2.
        return title[position];
    }


}
