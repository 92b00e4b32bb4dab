/*
 * Checks the two new-password entries typed on a form and, once they pass, sends them to
 * ForgetRemoteDataSourcet together with the email and vcode taken from the caller's Bundle, the
 * device UUID and the host IP. The constructor wires the presenter to its view through
 * setPresenter. onCompleteClick does the validation and the request. The anonymous
 * GetLoadedCallback turns the JSON reply's result code into status, progress and error calls on
 * the same view. onDestroy hands cleanup to the data source.
 */
package com.branorel.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GetIp;
import com.branorel.common.utils.GsonUtils;
import com.branorel.login.centract.ForgetCentract;
import com.branorel.login.data.ForgetRemoteDataSourcet;
import com.branorel.login.data.GetDataSource;

public class ForgetPesenter implements ForgetCentract.Presenter {

    /**
     * Only fills these three fields when the constructor gets three non-null arguments; every
     * later method dereferences them, so the presenter needs all three.
     */
    private ForgetRemoteDataSourcet mForgetRemoteDataSourcet;
    private ForgetCentract.View mForgetView;
    private DeviceUuidFactory deviceUuidFactory;

    public ForgetPesenter(ForgetRemoteDataSourcet forgetRemoteDataSourcet, ForgetCentract.View loginView,
                          Context mContext) {
        if (forgetRemoteDataSourcet == null || loginView == null || mContext == null)
            return;
        mForgetRemoteDataSourcet = forgetRemoteDataSourcet;
        mForgetView = loginView;
        // The view reference is assigned before it is handed this presenter, so any call the view
        // makes back through setPresenter already finds mForgetView set.
        mForgetView.setPresenter(this);
        deviceUuidFactory = new DeviceUuidFactory(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void onCompleteClick(String password, String newPassword, Bundle bundle) {
        // While the view reports inactive, the click is dropped entirely: no reminder is shown and
        // no request is sent.
        if (!mForgetView.isActive()) return;
        // Checks run in order, and only the first failing one is shown; for example password
        // "abc12" (5 chars) with an empty newPassword shows wo_xinmimabunnegxiaoyu6weishu, not the
        // empty-confirm reminder.
        if (TextUtils.isEmpty(password)) {
            mForgetView.showEnterRemind(R.string.wo_qingshuruxinmima);
        } else if (password.length() < 6) {
            mForgetView.showEnterRemind(R.string.wo_xinmimabunnegxiaoyu6weishu);
        } else if (TextUtils.isEmpty(newPassword)) {
            mForgetView.showEnterRemind(R.string.wo_qingshuruquerenxinmima);
        } else if (newPassword.length() < 6) {
            mForgetView.showEnterRemind(R.string.wo_querenmimabunnegxiaoyu6weishu);
        } else if (!TextUtils.equals(password, newPassword)) {
            mForgetView.showEnterRemind(R.string.wo_xinjiumimabuyizhi);
        } else {
            // A new Bundle is built; from the caller's bundle only "email" and "vcode" are copied,
            // and a missing key puts a null string into the request.
            Bundle in = new Bundle();
            String login_ip = GetIp.getHostIP();
            in.putString("login_ip", login_ip);
            // Appending "" makes the value a String whatever getDeviceUuid returns; a null result
            // is sent as the text "null".
            in.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
            in.putString("email", bundle.getString("email"));
            in.putString("vcode", bundle.getString("vcode"));
            in.putString("pwd", password);
            in.putString("affirm_pwd", newPassword);
            mForgetRemoteDataSourcet.getRemoteData(in, new GetDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(loaded, ResultBean.class);
                        // Only the codes -1, 1, -2 and -6 produce a view call; any other result
                        // code leaves the view unchanged.
                        switch (resultBean.getResult()) {
                            case -1:
                                mForgetView.showStatus(R.string.shibai);
                                break;
                            case 1:
                                // On success the completion action is triggered before the
                                // chenggong status is shown.
                                mForgetView.showCompleterClick();
                                mForgetView.showStatus(R.string.chenggong);
                                break;
                            case -2:
                                mForgetView.showStatus(R.string.shibai);
                                break;
                            case -6:
                                //验证码过期
                                mForgetView.showStatus(R.string.yanzhengmaguoqi);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mForgetView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mForgetView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mForgetView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mForgetView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mForgetView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        mForgetRemoteDataSourcet.destroy();
    }

}
