/*
 * Pairs a presenter and a view for a paged, searchable list of HelpoutBean.SearchData items. The
 * presenter loads for an Activity with a reload flag, a page number and a search word. The view
 * receives the items with a boolean flag, and also loading, completion, failure, network, error
 * and status callbacks.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutBean;

import java.util.ArrayList;

public interface HelpiutMeRelesaeCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        void onGetLoad(Activity activity,boolean reload,int current_page,String searchWord);

    }

    interface View extends BaseView<Presenter> {


        void showLoadFailure();

        void showAdapter();


        void showGetLoad(ArrayList<HelpoutBean.SearchData> bean,boolean total);

        boolean isActive();

        void showException(String error);

        /**
         * 没有网络的过层Dialog
         */
        void isNewwork();

        void showLoad(String hht);
        void completedLoad();


        void showStatus(int count);
    }
}
