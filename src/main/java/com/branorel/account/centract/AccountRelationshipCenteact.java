/*
 * Pairs a presenter whose onGetLoad takes an Activity, a Bundle of request values and one string
 * with a view told of loading, status codes, exceptions and completion; showGetLoad carries no
 * data.
 */
package com.branorel.account.centract;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface AccountRelationshipCenteact {
    interface Presenter extends BasePresenter {
        void onGetLoad(Activity context, Bundle hashMap,String string);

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
