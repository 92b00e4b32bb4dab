/*
 * Declares a detail screen for one item looked up by a string id. The presenter fetches, answers
 * or deletes that item, and each call takes an Activity. The view gets a matching callback for
 * each action, and showGetLoad delivers in one call the item data, a message string and a comment
 * object, both objects from HelpoutDetalisBean.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutDetalisBean;

public interface HelpoutDetailsCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        /**
         * 获取数据
         * @param id
         */
        void onGetLoad(Activity activity,String id);
        /**
         * 我要应答
         * @param activity
         * @param id
         */
        void onAgreeLoad(Activity activity,String id);

        /**
         * 删除
         * @param activity
         * @param id
         */
        void onDeleteLoad(Activity activity,String id);

    }

    interface View extends BaseView<Presenter> {

        void showLoad();
        void completedLoad();
        boolean isActive();

        void isNewwork();

        void showException(String error);
        /**
         * Takes an int count, and no values for it are fixed by this interface.
         */
        void showStatus(int count);

        /**
         * 点赞
         */
        void showAgree();

        /**
         * 删除
         */
        void showDelete();

        /**
         * 获取数据
         */
        void showGetLoad(HelpoutDetalisBean.SwopDetalisData data, String messageTreasure, HelpoutDetalisBean.SwopDetalisCommenterData commentList);

    }
}
