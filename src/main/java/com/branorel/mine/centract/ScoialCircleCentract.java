/*
 * Pairs a presenter that loads a list for a given activity and user id with a view that receives
 * that list, progress, error text, network checks and status messages, and reports through
 * isActive whether it can still be updated.
 */
package com.branorel.mine.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.mine.bean.MineSociaCircleBean;

import java.util.List;

public interface ScoialCircleCentract {

    interface Presenter extends BasePresenter {

        void onGetLoad(Activity activity, String uid);

        void onDestroy();
    }

    interface View extends BaseView<ScoialCircleCentract.Presenter> {

        void showGetLoad(List<MineSociaCircleBean.SocialAddData> dates);

        void showException(String exception);

        boolean isActive();

        void isNewwork();

        void showLoad();

        void completedLoad();

        void showAdapter(List<MineSociaCircleBean.SocialAddData> labelDatas);

        void showStatus(int remind);
    }
}
