/*
 * Pairs a presenter that loads with an Activity and a Bundle of request values with a view that,
 * unlike the sibling contracts, receives a whole AccountMoerBean in showGetLoad, plus loading,
 * status, exception and completion notices.
 */
package com.branorel.account.centract;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.account.bean.AccountMoerBean;
import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface AccountMoerCentarct {
    interface Presenter extends BasePresenter {
        void onGetLoad(Activity context, Bundle hashMap);

        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void showStatus(int code);

        void showGetLoad(AccountMoerBean accountMoerBean);

        void showLoad();

        void showException(String msg);

        void completedLoad();

        boolean isActive();

        void isNewwork();
    }
}
