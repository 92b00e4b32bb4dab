/*
 * Pairs a login view with its presenter. The presenter takes login, forgot-password, register and
 * other-device taps. It answers through view methods for loading, status, errors, input reminders
 * and navigation to the other screens.
 */
package com.branorel.login.centract;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface LoginCentract {
    interface View extends BaseView<Presenter>{
        boolean isActive();
        void showLoad();
        void completedLoad();
        void showStatus(int status);
        void showException(String exception);
        void showForget();
        void showRegister();
        void showServer();
        void showEnterRemind(int remind);
        void showOtherDeviceLogin();
        void isNewwork();
    }
    interface  Presenter extends BasePresenter{
        void onLoginClick(String phone,String code);
        void onForgetClick();
        void onDestroy();
        void onRegisterClick();
        void onOtherDeviceLogin();
    }
}
