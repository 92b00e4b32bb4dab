/*
 * Declares a location-based, paged list of HelpoutBean.SearchData items. The presenter loads from
 * a reload flag, a page number, and a latitude and longitude, and it also handles broadcast
 * Intents. The view receives pages with a boolean flag, a network flag on showLoad, and an int
 * from broadcasts.
 */
package com.branorel.helpout.centract;

import android.app.Activity;
import android.content.Intent;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutBean;

import java.util.ArrayList;

public interface HelpoutOfferCentract {
    interface Presenter extends BasePresenter {

        /**
         * 销毁广播
         */
        void onDestroy();

        /**
         * lat and lon are plain doubles with no unit or range fixed here.
         */
        void onGetLoad(Activity activity,boolean reload,int current_page,double lat,double lon);

        /**
         * 广播
         */
        void onBroadcastReceiver(Intent intent);

    }

    interface View extends BaseView<Presenter> {

        void showBroadcastReceiver(int value);

        void showLoad(boolean isNewwork);

        void showLoadFailure();
        void completedLoad();
        void showAdapter();


        void showGetLoad(ArrayList<HelpoutBean.SearchData> bean,boolean total);

        boolean isActive();

        void showException(String error);


        /**
         * 没有网络的过层Dialog
         */
        void isNewwork();

        void showStatus(int count);

    }
}
