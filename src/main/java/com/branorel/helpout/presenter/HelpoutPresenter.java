/*
 * Configures the tab strip of the helpout screen and, when the title is tapped, asks the view to
 * broadcast a scroll-to-top action chosen by the selected tab index.
 */
package com.branorel.helpout.presenter;

import android.support.design.widget.TabLayout;

import com.branorel.helpout.centract.HelpoutCentract;

/**
 * 帮出首页 Presenter：设置标签栏，双击标题时通知当前标签页回到顶部
 */
public class HelpoutPresenter implements HelpoutCentract.Presenter {

    /**
     * 各标签页监听的广播，顺序与标签一致：求助、助人、我的交换
     */
    private static final String[] TAB_ACTIONS = {"needHelp", "offerHelp", "joinedHelp"};

    private HelpoutCentract.View mHelpoutView;
    private TabLayout mTabLayout;

    public HelpoutPresenter(HelpoutCentract.View view) {
        // With a null view nothing is registered and mHelpoutView stays null.
        if (view != null) {
            mHelpoutView = view;
            mHelpoutView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // After this, onTopClick returns early because mTabLayout is null.
        mTabLayout = null;
    }

    /**
     * 标签平分宽度
     */
    @Override
    public void onTabLayout(TabLayout tabLayout) {
        mTabLayout = tabLayout;
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * 当前标签页回到顶部
     */
    @Override
    public void onTopClick() {
        // Nothing happens while the view is inactive or before onTabLayout has supplied the tabs.
        if (!mHelpoutView.isActive() || mTabLayout == null) return;
        int position = mTabLayout.getSelectedTabPosition();
        // getSelectedTabPosition gives -1 when no tab is selected, so the range check skips that
        // case as well as any tab past the third. Position 1, for example, sends "offerHelp".
        if (position >= 0 && position < TAB_ACTIONS.length) {
            mHelpoutView.showTop(TAB_ACTIONS[position]);
        }
    }
}
