/*
 * Declares the MVP contract for a private-space screen. The Presenter loads data and handles the
 * calendar entry through onPreivateSpace. The View shows the resulting KlbbData list, feedback
 * messages and the adapter state.
 */
package com.branorel.highlights.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.bean.KlbbDataBean;

import java.util.ArrayList;

public interface HighlightsScopeCentract {
    interface View extends BaseView<Presenter>{
        //如果未登录
        void showLoad();

        boolean isActive();

        //如果没有网络
        void isNewwork();

        //设置点赞
        void showStatus(int status);

        //错误的消息，需要被提示
        void showException(String msg);

        /**
         * Takes a single flag, isHide, that the view uses when updating its adapter.
         */
        void showAdapter(boolean isHide);

        //请求完成
        void completedLoad();

        //显示数据
        void showPreivateSpace(ArrayList<KlbbDataBean.KlbbData> klbbDataBeans);
    }

    interface Presenter extends BasePresenter {

        /**
         * //获取加载消息
         */
        void onGetLoad();

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();

        /**
         * 点击我的日历
         */
        void onPreivateSpace(Activity activity);
    }
}
