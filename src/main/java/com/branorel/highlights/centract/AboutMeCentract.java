package com.branorel.highlights.centract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.bean.HighlightsBean;

import java.util.List;

/**
 * The View and Presenter here declare the same methods as CircleCentract. BaseView is typed by
 * this Presenter, so each View is tied to its own Presenter.
 */
public interface AboutMeCentract {
    interface View extends BaseView<Presenter>{
        //如果未登录
        void showLoad();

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

        //显示广播
        void showBroadcastReceiver(int code,Bundle bundle);
    }

    interface Presenter extends BasePresenter {
        /**
         * 点赞接口
         * @param typeId 点咱的ID
         * @param view 点赞的View）
         */
        void onLike(String typeId,String view);

        /**
         * 嫌弃的接口
         * @param typeId 嫌弃的ID
         * @param type 嫌弃的类型
         */
        void onDisgusted(String typeId,String type);

        /**
         * //获取加载消息
         * @param activity 获取当前的页面
         * @param isDrop 判断是否为下拉加载还是上提
         * @param page 加载的页码
         */
        void onGetLoad(Activity activity,boolean isDrop, int page);

        /**
         * 获取相关的广播
         * @param intent 获取的当前的广播 intent.action
         */
        void onBroadcastReceiver(Intent intent);

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();

    }
}
