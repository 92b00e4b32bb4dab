/*
 * Declares a paged list of money records. onGetLoad takes a page, a time string and a
 * HelpoutTreasueMoneyBean holding income and expense totals. onMoney pairs with showMoney, which
 * takes that totals bean. showGetLoad returns MoneyRecor records with a boolean, a money string
 * and the totals bean.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutTreasueMoneyBean;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;

import java.util.ArrayList;

public interface HelpoutTreasueMoneyCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        void onGetLoad(Activity activity,boolean reload,int page,String time, HelpoutTreasueMoneyBean money);
        void onMoney(Activity activity);

    }

    interface View extends BaseView<Presenter> {

        void showLoad(String message);
        boolean isActive();
        void showException(String error);
        void completedLoad();
        void isNewwork();
        void showStatus(int count);

        void showAdapter();
        void showLoadFailure();
        void showMoney(HelpoutTreasueMoneyBean money);

        void showGetLoad(ArrayList<HelpoutTreasueRecordingBean.MoneyRecor> recordings, boolean count, String money,HelpoutTreasueMoneyBean moneyBean);
    }
}
