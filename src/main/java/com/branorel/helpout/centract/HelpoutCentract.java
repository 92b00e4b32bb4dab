/*
 * Declares a presenter that sets up a TabLayout and handles a click on the top bar, and a view
 * that shows a city string in its title bar.
 */
package com.branorel.helpout.centract;

import android.support.design.widget.TabLayout;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface HelpoutCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();


        /**
         * 初始化呢榜
         */
        void onTabLayout(TabLayout tabLayout);



        /**
         * 当前城市
         */
        void onTopClick();

    }

    interface View extends BaseView<Presenter> {

        boolean isActive();


        /**
         * 设置标题栏的城市
         */
        void showTop(String city);

    }
}
