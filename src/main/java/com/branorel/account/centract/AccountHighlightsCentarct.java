/*
 * Pairs a highlights presenter with its view: onGetLoad also takes a sid and a search Bundle,
 * onBroadcastReceiver hands an Intent in, and the view gets the Circle list together with an
 * isMore flag.
 */
package com.branorel.account.centract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.highlights.bean.HighlightsBean;

import java.util.List;

public interface AccountHighlightsCentarct {

    interface Presenter extends BasePresenter {
        void onGetLoad(Activity context, boolean b, int p, String sid, Bundle search);

        void onBroadcastReceiver(Intent intent);

        void onDestroy();
    }

    interface View extends BaseView<Presenter> {
        void showStatus(int code);

        void showLoad(String msg);

        void showException(String msg);

        void completedLoad();

        boolean isActive();

        void isNewwork();

        void showGetLoad(List<HighlightsBean.Circle> dataList, boolean isMore);

        void showAdapter();

        /**
         * Separate from showException, which carries a message; this one carries none.
         */
        void showLoadFailure();

        void showBroadcastReceiver(int requestCode, Bundle savedInstanceState);
    }
}
