/*
 * Declares the contract for the verification-code step. The presenter is asked for a code by phone
 * and device id, for the protocol and for the next step. Its view has a two-argument showStatus
 * and can open the next step for a given phone.
 */
package com.branorel.login.centract;

import com.branorel.common.base.BasePresenter;
import com.branorel.common.base.BaseView;

public interface VerifyCodeCentract {
    interface View extends BaseView<Persenter>{
        boolean isActive();
        void showLoad();
        void completedLoad();
        void showStatus(int sttus,String status);
        void showException(String err);
        void showVerifyCode();
        void showProtocol();
        void showNextStep(String phone);
        void showTitle();
        void showEnterRemind(int remind);
        void isNewwork();
    }
    interface Persenter extends BasePresenter{
        void onVerifyCode(String phone,String device_id);
        void onProtocol();
        void onNextStep(String phone,String status,String verifiction);
        void onDestroy();
    }
}
