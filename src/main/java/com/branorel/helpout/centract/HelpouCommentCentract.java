/*
 * Declares the presenter and view pair for a comment screen. The presenter takes all of its input
 * as one Bundle, and the view gets loading, network, error and status callbacks plus a showGetLoad
 * that takes no arguments.
 */
package com.branorel.helpout.centract;

import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface HelpouCommentCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        void onGetLoad(Bundle bundle);

    }

    interface View extends BaseView<Presenter> {
        void showLoad();
        void completedLoad();

        boolean isActive();

        void isNewwork();

        void showException(String error);
        void showStatus(int count);

        void showGetLoad();

    }
}
