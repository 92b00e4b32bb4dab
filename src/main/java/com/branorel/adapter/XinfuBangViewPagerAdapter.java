/*
 * Pages through a list of prebuilt views, one per page. Each view is added to the pager container
 * when its page is instantiated and removed when its page is destroyed. The view itself is the
 * page key, so isViewFromObject compares by identity.
 */
package com.branorel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 信福帮轮播，每页一个上榜的人
 */
public class XinfuBangViewPagerAdapter extends PagerAdapter {

    private List<View> list;

    public XinfuBangViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A view can have only one parent, and addView throws if it still has one, so the view is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
