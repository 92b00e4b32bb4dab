/*
 * Pairs a presenter whose single onGetLoad call takes an Activity, a Bundle of request values and
 * an is_look string with a view told of loading, status codes, exceptions and completion.
 */
package com.branorel.account.centract;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface AccountFriendsRequestCentract {

    interface Presenter extends BasePresenter {
        void onGetLoad(Activity context, Bundle hashMap,String is_look);

        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void showStatus(int code);

        void showGetLoad();

        void showLoad();

        void showException(String msg);

        void completedLoad();

        boolean isActive();

        void isNewwork();
    }
}
