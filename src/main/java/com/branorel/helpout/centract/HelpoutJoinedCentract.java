/*
 * Declares a paged, searchable list of HelpoutJonedBean.SwopData items that also reacts to
 * broadcasts. The presenter loads a page from a reload flag, a page number and a search word, and
 * it also takes a broadcast Intent and a state Bundle. The view hears about broadcasts through
 * showBroadcastReceiver, which takes an int type and a Bundle. It receives pages of items with a
 * boolean flag.
 */
package com.branorel.helpout.centract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutJonedBean;

import java.util.ArrayList;

public interface HelpoutJoinedCentract {
    interface Presenter extends BasePresenter {

        /**
         * 销毁广播
         */
        void onDestroy();

        void onGetLoad(Activity activity,boolean reload,int current_page,String searchWord);

        /**
         * 广播
         */
        void onBroadcastReceiver(Intent intent);

        /**
         * 状态选择值
         * @param bundle
         */
        void onStateLoad(Bundle bundle);

    }

    interface View extends BaseView<Presenter> {


        void showLoadFailure();

        void showAdapter();


        void showGetLoad(ArrayList<HelpoutJonedBean.SwopData> bean, boolean total);

        boolean isActive();

        void showException(String error);

        /**
         * 没有网络的过层Dialog
         */
        void isNewwork();

        void showLoad(String hht);
        void completedLoad();


        void showStatus(int count);

        void showBroadcastReceiver(int type, Bundle bundle);

        /**
         * 进入我参与的
         */
        void showJoinedState();
    }
}
