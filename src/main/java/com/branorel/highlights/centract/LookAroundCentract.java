package com.branorel.highlights.centract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.bean.HighlightsBean;

import java.util.List;

/**
 * Here showLoad takes a message string. Row actions report back by list position.
 */
public interface LookAroundCentract {
    interface View extends BaseView<Presenter>{
        //如果未登录
        void showLoad(String msg);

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

        /**
         * The results of onHideHighlights, onFollow and onFollowed return by position, so that
         * position must still point to the same row when the answer arrives.
         */
        void showHideHighlights(int position);

        //关注此用户
        void showFollow(int position);

        //取消关注
        void showFollowed(int position);

        /**
         * Unlike the other row callbacks, this one takes no position.
         */
        void showHigdeUser();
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
         * 隐藏用户
         * @param userId userId
         */
        void onHigdeUser(String userId,String type);

        /**
         * 隐藏当前的广播
         * @param userId 用户ID
         * @param tag 需要隐藏的动态类型
         */
        void onHideHighlights(String userId ,int position,String tag);

        /**
         * //获取加载消息
         * @param activity 获取当前的页面
         * @param isDrop 判断是否为下拉加载还是上提
         * @param page 加载的页码
         */
        void onGetLoad(Activity activity,boolean isDrop, int page,String keyword);

        /**
         * 获取相关的广播
         * @param intent 获取的当前的广播 intent.action
         */
        void onBroadcastReceiver(Intent intent);

        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();

        /**
         * 关注此用户
         * @param userId 被关注的用户ID
         */
        void onFollow(String userId,int position);

        /**
         * 取消关注用户
         * @param userId 被关注
         */
        void onFollowed(String userId,int position);
    }
}
