/*
 * Drives a login form. onLoginClick validates account and password, then posts them with the
 * device UUID and host IP to LoginRemoteDataSourcet. When the reply's result is 1, it saves
 * nickname, uid, token and avatar to shared preferences and opens a WebSocket login through
 * getWebSocket. The socket reply clears the "closesTime" and "close" preferences and, for a
 * "login_on" message, tells the view to start its server. onOtherDeviceLogin later reads that same
 * "close" preference: when it holds "close", the stored uid is dropped and the view is told. The
 * forget and register clicks only route to view navigation.
 */
package com.branorel.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branorel.R;
import com.branorel.bean.JlChatBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GetIp;
import com.branorel.common.utils.GsonUtils;
import com.branorel.login.bean.LoginBean;
import com.branorel.login.centract.LoginCentract;
import com.branorel.login.data.GetDataSource;
import com.branorel.login.data.LoginRemoteDataSourcet;
import com.branorel.utils.SharePreferenecsUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginCentract.Presenter {

    private LoginRemoteDataSourcet mLoginRemoteDataSourcet;
    private Context mContent;
    private LoginCentract.View mLoginView;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Compared with the type field of the WebSocket reply; only an exact match triggers
     * showServer.
     */
    private static final String START_SERVER = "login_on";//启动服务
    /**
     * Compared with the "close" preference in onOtherDeviceLogin.
     */
    private static final String OTHER_DEVICE_LOGIN = "close";//有其他设备登录

    public LoginPresenter(LoginRemoteDataSourcet loginRemoteDataSourcet, LoginCentract.View loginView, Context
            mContext) {
        // Any null argument returns early with every field unset; the rest of the class assumes
        // all three were supplied.
        if (mContext == null || loginRemoteDataSourcet == null || loginView == null)
            return;
        mLoginRemoteDataSourcet = loginRemoteDataSourcet;
        mContent = mContext;
        mLoginView = loginView;
        mLoginView.setPresenter(this);
        deviceUuidFactory = new DeviceUuidFactory(mContent);

    }

    @Override
    public void start() {

    }

    @Override
    public void onLoginClick(String account, String password) {
        if (!mLoginView.isActive()) return;
        // First failing check wins: an empty account is reported even if the password is also
        // empty, and a 5-character password gives mimabunengxiao6weishu.
        if (TextUtils.isEmpty(account)) {
            mLoginView.showEnterRemind(R.string.qingshuruzhanghao);
        } else if (TextUtils.isEmpty(password)) {
            mLoginView.showEnterRemind(R.string.qingshurumima);
        } else if (password.length() < 6) {
            mLoginView.showEnterRemind(R.string.mimabunengxiao6weishu);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name", account);
            bundle.putString("pwd", password);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("login_ip", GetIp.getHostIP());
            mLoginRemoteDataSourcet.getRemoteData(bundle, new GetDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        LoginBean loginBean = GsonUtils.getGson(loaded, LoginBean.class);
                        // The raw result code goes to the view before the branch, so failures are
                        // reported too; only code 1 continues into storing data.
                        mLoginView.showStatus(loginBean.getResult());
                        if (loginBean.getResult() == 1) {
                            // Preferences are written before the socket is opened, so they stay
                            // saved whatever the socket does. A null getData() throws here and is
                            // caught below as an exception message.
                            SharePreferenecsUtils.put(mContent, "nickname", loginBean.getData()
                                    .getNickname());//昵称
                            SharePreferenecsUtils.put(mContent, "uid", loginBean.getData()
                                    .getUid());//uid
                            SharePreferenecsUtils.put(mContent, "token", loginBean.getData()
                                    .getToken());//token
                            SharePreferenecsUtils.put(mContent, "avatar", loginBean.getData()
                                    .getAvatar());//头像
                            // Opens the WebSocket only after a successful HTTP login, reusing its
                            // token and uid.
                            getWebSocket(loginBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mLoginView.showException(e.toString());
                    }

                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mLoginView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mLoginView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mLoginView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mLoginView.completedLoad();
                }
            });
        }
    }

    private void getWebSocket(LoginBean loginBean) {
        // Checked again because this runs from an async callback and the view may be gone by then.
        if (!mLoginView.isActive()) return;
        Map<String, String> map = new HashMap<>();
        map.put("type", "login");
        map.put("device_id", "" + deviceUuidFactory.getDeviceUuid());
        map.put("login_ip", GetIp.getHostIP());
        map.put("token", loginBean.getData().getToken());
        // Appending "" turns the uid into a String for the map, whatever type getUid returns.
        map.put("uid", loginBean.getData().getUid() + "");
        map.put("phone_type", "android");
        mLoginRemoteDataSourcet.getWebSocketClient(map, new GetDataSource.GetWebSocketClient() {
            @Override
            public void onWebSocketClient(String loaded) {
                // Both keys are removed on every socket message, before its type is looked at, so
                // any reply clears the earlier kick-off marker that onOtherDeviceLogin checks.
                SharePreferenecsUtils.remove(mContent, "closesTime");//清除时间
                SharePreferenecsUtils.remove(mContent, "close");//恢复登录其他设备
                // For a non-generic class this TypeToken gives the same Type as JlChatBean.class.
                Type type = new TypeToken<JlChatBean>() {
                }.getType();
                Gson gson = new Gson();
                JlChatBean jlChatBean = gson.fromJson(loaded, type);
                // TextUtils.equals returns false for a null type, so a message without a type does
                // nothing further.
                if (TextUtils.equals(START_SERVER, jlChatBean.getType())) {
                    mLoginView.showServer();
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
                mLoginView.showException(exception);
            }

        });

    }

    @Override
    public void onForgetClick() {
        mLoginView.showForget();
    }

    @Override
    public void onRegisterClick() {
        mLoginView.showRegister();
    }
    @Override
    public void onDestroy() {
        mLoginRemoteDataSourcet.destroy();
    }

    @Override
    public void onOtherDeviceLogin() {
        if(!mLoginView.isActive())return;
        // Reads the marker that the socket callback above clears; a null value does not match.
        String UID = SharePreferenecsUtils.getContent(mContent, "close");
        if (TextUtils.equals(UID, OTHER_DEVICE_LOGIN)) {//登录其他设备被挤下线
            // Only "uid" is removed; token, nickname and avatar stay stored.
            SharePreferenecsUtils.remove(mContent, "uid");
            mLoginView.showOtherDeviceLogin();
        }
    }

}
