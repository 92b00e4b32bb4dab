/*
 * Declares the MVP contract for the forwarding screen. The View reports login, network, status,
 * error, completion and loaded-data events. The Presenter loads from a Bundle plus a path and is
 * torn down with onDestroy.
 */
package com.branorel.highlights.centract;

import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface HighlightsForwardingCentract {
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

        void showBroadcast();

        //请求完成
        void completedLoad();

        //显示数据
        void showGetLoad();

    }

    interface Presenter extends BasePresenter {

        /**
         * //获取加载消息
         * @param bundle 获取当前的页面
         */
        void onGetLoad(Bundle bundle,String path);

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();
    }
}
