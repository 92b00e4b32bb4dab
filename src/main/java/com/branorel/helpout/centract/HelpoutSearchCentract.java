/*
 * Declares a search list of HelpoutBean.SearchData items. A single presenter call carries the
 * reload flag, a page index, the search word, and a latitude and longitude. The view gets each
 * page with a boolean flag, plus loading, failure, network and error callbacks.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutBean;

import java.util.ArrayList;

public interface HelpoutSearchCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();



        void onGetLoad(Activity activity, boolean reload,int index,String searchWord,double lat,double lon);

    }

    interface View extends BaseView<Presenter> {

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
