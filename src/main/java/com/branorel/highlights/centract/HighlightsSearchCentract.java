/*
 * Declares the MVP contract for searching highlights. onGetLoad adds a keyword to the paged load
 * arguments. The View receives the matching Circle list with an isEmpty flag, plus loading,
 * failure and completion callbacks.
 */
package com.branorel.highlights.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.bean.HighlightsBean;

import java.util.List;

public interface HighlightsSearchCentract {
    interface View extends BaseView<Presenter>{
        //如果未登录
        void showLoad(boolean isLoad);

        //设置点赞
        void showStatus(int status);

        void showAdapter();

        boolean isActive();

        //如果没有网络
        void isNewwork();

        //错误的消息，需要被提示
        void showException(String msg);

        //如果请求失败
        void showLoadFailure();

        //请求完成
        void completedLoad();

        //显示数据
        void showGetLoad(List<HighlightsBean.Circle> circles,boolean isEmpty);
    }

    /**
     * Unlike the other list contracts here, this presenter has no like, dislike or broadcast
     * methods, only loading and teardown.
     */
    interface Presenter extends BasePresenter {
        /**
         * //获取加载消息
         * @param activity 获取当前的页面
         * @param isDrop 判断是否为下拉加载还是上提
         * @param page 加载的页码
         */
        void onGetLoad(Activity activity,boolean isDrop, int page,String keyword);

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();

    }
}
