/*
 * Declares a detail screen for one item looked up by a string id. The presenter loads that item
 * with an Activity and takes Bundles for comment and status actions. The view answers with
 * showGetLoad for the item, with showCommentLoad carrying a list of
 * HelpoutCommentBean.JhCommenter, and with showStatusReturn for the status action. The view also
 * has the shared loading, network, error and status callbacks.
 */
package com.branorel.helpout.centract;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutCommentBean;
import com.branorel.helpout.bean.HelpoutDetalisBean;

import java.util.ArrayList;

public interface HelpoutMeDetailsCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        /**
         * 获取数据
         * @param id
         */
        void onGetLoad(Activity activity,String id);
        /**
         * 我要应答
         */
        void onCommentLoad(Bundle id);

        /**
         * 确认状态
         * @param id
         */
        void onStatusLoad(Bundle id);

    }

    interface View extends BaseView<Presenter> {

        void showLoad();
        void completedLoad();
        boolean isActive();

        void isNewwork();

        void showException(String error);
        void showStatus(int count);

        /**
         * 确认状态
         */
        void showStatusReturn();

        /**
         * 刷新评论数据
         */
        void showCommentLoad(ArrayList<HelpoutCommentBean.JhCommenter> commenter);

        /**
         * 获取数据
         */
        void showGetLoad(HelpoutDetalisBean.SwopDetalisData data, String messageTreasure, HelpoutDetalisBean.SwopDetalisCommenterData commentList);

    }
}
