/*
 * Pairs a presenter, whose two load calls take an Activity, a Bundle of request values and one
 * extra string, with a view that is told of loading, status codes, exceptions and completion.
 */
package com.branorel.account.centract;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface AccountComplaintDetailsCentract {

    interface Presenter extends BasePresenter {
        void onUserGetLoad(Activity context, Bundle hashMap,String string);

        void onHighlightsGetLoad(Activity context, Bundle hashMap,String source_type);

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
