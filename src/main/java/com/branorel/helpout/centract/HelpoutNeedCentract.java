/*
 * Declares a location-based list of HelpoutBean.SearchData items. The presenter loads from a
 * reload flag, an index, and a latitude and longitude, and it also handles broadcast Intents. The
 * view receives the items with a boolean flag, a boolean network flag on showLoad, and an int
 * value from broadcasts.
 */
package com.branorel.helpout.centract;

import android.app.Activity;
import android.content.Intent;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutBean;

import java.util.ArrayList;

public interface HelpoutNeedCentract {
    interface Presenter extends BasePresenter {

        /**
         * 销毁广播
         */
        void onDestroy();

        /**
         * 广播
         */
        void onBroadcastReceiver(Intent intent);

        /**
         * lat and lon are plain doubles, and this interface sets no unit or range for them.
         */
        void onGetLoad(Activity activity,boolean reload,int index,double lat,double lon);

    }

    interface View extends BaseView<Presenter> {

        void showBroadcastReceiver(int value);

        void showLoad(boolean isNewwork);
        void completedLoad();


        void showLoadFailure();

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
