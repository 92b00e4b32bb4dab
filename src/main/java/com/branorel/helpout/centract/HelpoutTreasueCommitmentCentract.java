/*
 * Declares a paged list of HelpoutTreasueRecordingBean.MoneyRecor records tied to a
 * TreasueCommitmentBean. The presenter loads pages with a search word and that bean, and checks
 * through onCommitment, which the view answers with showCommitment. It also carries out an action
 * given a type, a money string and a sign. The view's showGetLoad takes the records, a boolean, a
 * money string and the bean together, and showCarryOutCommitment takes an int.
 */
package com.branorel.helpout.centract;

import android.app.Activity;

import com.branorel.bean.TreasueCommitmentBean;
import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;

import java.util.ArrayList;

public interface HelpoutTreasueCommitmentCentract {
    interface Presenter extends BasePresenter {

        void onDestroy();

        void onGetLoad(Activity activity,boolean reload,int page,String searchWord, TreasueCommitmentBean mBean);

        /**
         * 完成 写范
         */
        void onCarryOutCommitment(Activity activity,int type,String money,String sign);

        /**
         * 写范 监测
         */
        void onCommitment(Activity activity);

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
        void showCarryOutCommitment(int count);
        void showCommitment(TreasueCommitmentBean mBean);

        void showGetLoad(ArrayList<HelpoutTreasueRecordingBean.MoneyRecor> recordings, boolean count, String money,TreasueCommitmentBean mBean);
    }
}
