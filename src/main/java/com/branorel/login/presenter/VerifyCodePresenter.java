/*
 * Runs a two-step email code check. onVerifyCode asks VerifyCodeRemoteDataSourcet to send a code
 * to the account, with the host IP, device UUID and an IS_FORGET_VERIFY_CODE flag taken from `is`.
 * onNextStep submits the account and typed code through getRemoteData. Both replies are parsed as
 * ResultBean, and their result code goes to showStatus. A result of 1 advances the view, to
 * showVerifyCode or showNextStep. The caller's `is` value is passed back to the view, so it can
 * keep track of which flow it is in across both steps.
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
import com.branorel.login.centract.VerifyCodeCentract;
import com.branorel.login.data.GetDataSource;
import com.branorel.login.data.VerifyCodeRemoteDataSourcet;

public class VerifyCodePresenter implements VerifyCodeCentract.Persenter {
    private VerifyCodeRemoteDataSourcet mVerifyCodeRemoteDataSourcet;
    private VerifyCodeCentract.View mVerifyView;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Used both as the Bundle key and, when `is` is non-empty, as the flag's value.
     */
    private static final String IS_FORGET_VERIFY_CODE = "isForgetVerifyCode";

    public VerifyCodePresenter(VerifyCodeRemoteDataSourcet verifyCodeRemoteDataSourcet, VerifyCodeCentract
            .View verifyView, Context mContext) {
        // A null argument returns early with all fields unset, and the other methods then have no
        // view or data source.
        if (verifyCodeRemoteDataSourcet == null || verifyView == null || mContext == null)
            return;
        mVerifyCodeRemoteDataSourcet = verifyCodeRemoteDataSourcet;
        mVerifyView = verifyView;
        mVerifyView.setPresenter(this);
        deviceUuidFactory = new DeviceUuidFactory(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void onVerifyCode(String account, String is) {
        if (!mVerifyView.isActive()) return;
        if (TextUtils.isEmpty(account)) {
            mVerifyView.showEnterRemind(R.string.qingshuruzhanghao);
        } else {
            Bundle bundle = new Bundle();
            String login_ip = GetIp.getHostIP();
            bundle.putString("login_ip", login_ip);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
            bundle.putString("email", account);
            // An empty or null `is` sends an empty flag; any other value, such as "1", sends the
            // text "isForgetVerifyCode".
            if (TextUtils.isEmpty(is)) {
                bundle.putString(IS_FORGET_VERIFY_CODE, "");
            } else {
                bundle.putString(IS_FORGET_VERIFY_CODE, IS_FORGET_VERIFY_CODE);
            }
            mVerifyCodeRemoteDataSourcet.getVerifyCode(bundle, new GetDataSource.GetVerifyCodeCallback() {
                // Each request creates a new callback, so this field only holds the last reply for
                // that one request.
                private ResultBean resultBean;

                @Override
                public void onLoaded(String loaded) {
                    try {
                        resultBean = GsonUtils.getGson(loaded, ResultBean.class);
                        // Passes the caller's `is`, so the view can tell which flow the send
                        // result belongs to.
                        mVerifyView.showStatus(resultBean.getResult(), is);
                        if (resultBean.getResult() == 1) {
                            //发送成功
                            mVerifyView.showVerifyCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mVerifyView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mVerifyView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mVerifyView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mVerifyView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mVerifyView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onNextStep(String account, String code, String is) {
        if (!mVerifyView.isActive()) return;
        if (TextUtils.isEmpty(account)) {
            mVerifyView.showEnterRemind(R.string.qingshuruzhanghao);
        } else if (TextUtils.isEmpty(code)) {
            mVerifyView.showEnterRemind(R.string.shuruyanzhengma);
        } else {
            // Unlike the send step, this request carries no login_ip and no forget flag, only
            // vcode, device_id and email.
            Bundle bundle = new Bundle();
            bundle.putString("vcode", code);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
            bundle.putString("email", account);
            mVerifyCodeRemoteDataSourcet.getRemoteData(bundle, new GetDataSource.GetLoadedCallback() {
                private ResultBean resultBean;

                @Override
                public void onLoaded(String loaded) {
                    try {
                        resultBean = GsonUtils.getGson(loaded, ResultBean.class);
                        // Tags the status with the literal "next" rather than `is`, which
                        // separates verify results from send results in showStatus.
                        mVerifyView.showStatus(resultBean.getResult(), "next");
                        if (resultBean.getResult() == 1) {
                            //验证成功
                            mVerifyView.showNextStep(is);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mVerifyView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mVerifyView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mVerifyView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mVerifyView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mVerifyView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onProtocol() {
        // Only routes to the view; nothing is requested.
        mVerifyView.showProtocol();
    }

    @Override
    public void onDestroy() {
        // Releases the data source; an in-flight request may still call back unless destroy stops
        // it.
        mVerifyCodeRemoteDataSourcet.destroy();
    }
}
