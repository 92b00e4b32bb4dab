/*
 * Declares the contract for the registration screen. The presenter takes the phone, password,
 * surname, name, username, sex and an extra Bundle in one call, and reports back through the
 * view's loading, status, error and reminder methods.
 */
package com.branorel.login.centract;

import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface RegiserCentract {
    interface View extends BaseView<Presenter>{
        boolean isActive();
        void showLoad();
        void completedLoad();
        void showStatus(int sttus);
        void showException(String err);
        void showRegiser();
        void showEnterRemind(int remind);
        void isNewwork();
    }
    interface Presenter extends BasePresenter{
        void onDestroy();
        void onRegiserClick(String phone,String password,String surname,String name,
                            String username,String sex,Bundle bundle);
    }
}
