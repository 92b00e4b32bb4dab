/*
 * Declares the view and presenter contract for the password-reset screen. The presenter receives
 * the completion tap with phone, code and a Bundle, and the view answers with its loading, status,
 * error and reminder callbacks.
 */
package com.branorel.login.centract;

import android.os.Bundle;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface ForgetCentract {
    interface View extends BaseView<Presenter> {
        boolean isActive();
        void showLoad();
        void completedLoad();
        void showStatus(int status);
        void showException(String err);
        void showEnterRemind(int remind);
        void showCompleterClick();
        void isNewwork();
    }
    interface Presenter extends BasePresenter {
        void onCompleteClick(String phone,String verifyCode,Bundle bundle);
        void onDestroy();
    }
}
