/*
 * Pairs a presenter that loads one account by sid and sends friend, follow, blacklist and
 * delete-friend actions, each with the calling Activity and one id string, with a view that
 * receives progress, errors and the loaded profile.
 */
package com.branorel.account.centract;

import android.app.Activity;

import com.branorel.account.bean.AccountDataBean;
import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface AccountDataCentract {

    interface Presenter extends BasePresenter {
        void onGetLoad(Activity context, String sid);

        void onAddFriends(Activity context, String f_uid);

        void onAddAttention(Activity context, String uid);

        void onAddBlacklist(Activity context, String fid);

        void onDeleteFriends(Activity context, String f_uid);

        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void showStatus(int code);

        /**
         * Takes the nested Accounts and the outer is_look string, not the whole bean.
         */
        void showGetLoad(AccountDataBean.Accounts accountsBean, String is_look);

        void showLoad();

        void showException(String msg);

        void completedLoad();

        boolean isActive();

        void isNewwork();

        void showRefreshData();
    }
}
