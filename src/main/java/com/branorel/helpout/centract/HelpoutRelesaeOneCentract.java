/*
 * Declares a small presenter that loads with only an Activity. Its view's showGetLoad takes a
 * boolean named isNewwork, and the view also has the shared loading, error and status callbacks.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface HelpoutRelesaeOneCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        void onGetLoad(Activity activity);

    }

    interface View extends BaseView<Presenter> {
        void showLoad();
        void completedLoad();

        void isNewwork();

        void showGetLoad(boolean isNewwork);

        boolean isActive();

        void showException(String error);
        void showStatus(int count);


    }
}
