/*
 * Declares the MVP contract for the main highlights screen. View covers loading, status, network
 * and error feedback, the location text, and tab and badge updates. Presenter covers location,
 * tab, novice-diary task and broadcast handling. The two sides are typed against each other
 * through BaseView<Presenter> and BasePresenter.
 */
package com.branorel.highlights.centract;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.adapter.HighlightsAdapter;
import com.branorel.highlights.bean.HighlightsNoviceTaskBean;

import java.util.List;

public interface HighlightsCentract {
    /**
     * Each method is a callback the presenter can call; the view decides how loading, errors and
     * lost network are shown.
     */
    interface View extends BaseView<Presenter> {
        void showLoad();

        void showStatus(int flag);

        void isNewwork();

        boolean isActive();

        void showTop(String address);

        void showException(String showException);

        void completedLoad();

        /**
         * 根据条件改变页面 -- 在当前页面
         *
         * @param textView 改变的字段
         * @param type 改变类型
         */
        void showTabLayout(TextView textView, int type);

        /**
         * 根据数值改变圆圈中的数字
         * @param textView 改变的字段
         * @param value 改变值需要是整型值
         */
        void showCircleRemind(TextView textView, int value);

    }

    /**
     * onTabLayout receives the TabLayout and HighlightsAdapter objects themselves, so the
     * presenter acts on those widgets directly rather than on plain data.
     */
    interface Presenter extends BasePresenter {
        /**
         * 用设置当前获取的位置
         */
        void onTopClick();

        /**
         * 当定位按钮被点击的时候执行的方法
         *
         * @param tabLayout Tab的类型
         */
        void onTabLayout(TabLayout tabLayout, HighlightsAdapter highlights);

        /**
         * 获取点亮日记的任务
         */
        void onGetNoviceTask();

        /**
         * 判断当前用户有没有新手日记
         */
        void onIsNoviceTask();

        /**
         * 发布新手日记
         */
        void onIssueNoviceTask(String token, List<Integer> task);

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();

        /**
         * 新手日记被发布了的之后执行的方法
         */
        void onAddNoviceTask();

        /**
         * 新手日记被选择之后需要被执行的方法
         * @param data 选择之后的数据核心方法
         */

        void onNoviceSelect(List<HighlightsNoviceTaskBean.DataBean> data);

        /**
         * 获取广播的隧道
         * @param intent 当前的广播信息
         */
        void onBroadcastReceiver(Intent intent);
    }
}
