/*
 * Declares the MVP contract for a single highlight's details screen. The View shows the post, the
 * names of users who liked it, its comments, follow state and deletion. The Presenter offers like,
 * dislike, follow, load, comment, delete and share actions named for WeiBo, WX and QQ targets.
 */
package com.branorel.highlights.centract;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.bean.HighlightsCommentBean;
import com.branorel.highlights.bean.HighlightsDetailsBean;
import com.branorel.highlights.bean.PraiseNameBean;

import java.util.ArrayList;

public interface HighlightsDetailsContract {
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

        void showBroadcast(boolean isSuccess,int type);

        //请求完成
        void completedLoad();

        //显示数据
        void showDetails(HighlightsDetailsBean.ValueData valueData);

        //显示点赞用户名
        void showGetLikeNumber(ArrayList<PraiseNameBean.PraiseNames> praiseNames);

        //显示评论
        void showComment(ArrayList<HighlightsCommentBean.CommentData> comment);

        void showCommentStatus(boolean isSuccess);//设置评论样式并提示评论成功

        void showFollow();

        void showFollowed();

        void showDelete();
    }

    /**
     * Both onLike and onDisgusted take the target id as a String, but only onDisgusted also needs
     * the Activity.
     */
    interface Presenter extends BasePresenter {
        /**
         * 点赞接口
         * @param typeId 点咱的ID
         * @param view 点赞的View）
         */
        void onLike( String typeId,String view);

        /**
         * 嫌弃的接口
         * @param typeId 嫌弃的ID
         * @param type 嫌弃的类型
         */
        void onDisgusted(Activity activity,String typeId,String type);

        void onFollow(String userId);

        void onFollowed(String userId);

        /**
         * onGetLoad and onComment receive their request values packed in a Bundle rather than as
         * typed arguments, so the keys the caller writes must match the ones the presenter reads.
         */
        void onGetLoad(Activity activity,Bundle bundle);


        void onGetLikeNumber(String typeId);

        void onComment(Activity activity,Bundle bundle);

        void onCommentDelete(Bundle bundle);

        void onCommentSend(Bundle bundle);

        void onDelete(String id);

        void onWeiBo(Activity activity,String path,String name);

        /**
         * onWXShare and onWXTimeline take the same parameters, as do onQQShare and onQQSpace; only
         * the WX pair takes a type string, and onWeiBo takes no summary.
         */
        void onWXShare(Activity activity,String path,String name,String type,String summaryBuff);

        void onWXTimeline(Activity activity,String path,String name,String type,String summaryBuff);

        void onQQShare(Activity activity,String path,String name,String summaryBuff);

        void onQQSpace(Activity activity,String path,String name,String summaryBuff);
        /**
         * 用来停止网络请求，以及一些其他的操作
         */
        void onDestroy();
    }
}
