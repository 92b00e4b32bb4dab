/*
 * Sends a friend request with an optional message to the remote source and reports the server's
 * result to the view. The caller's bundle supplies friendid and friendtype, and the string
 * argument becomes req_info. The token and device id are added before the request. The callback
 * maps codes -1 and 1 to status messages and forwards loading, network and error signals.
 */
package com.branorel.account.persenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.account.centract.AccountFriendsRequestCentract;
import com.branorel.account.data.AccountFriendsRequestRemotrSourcet;
import com.branorel.account.data.AccountSourcet;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.utils.SharePreferenecsUtils;

public class AccountFriendsRequestPersenter implements AccountFriendsRequestCentract.Presenter {

    private AccountFriendsRequestCentract.View mRequestView;
    private AccountFriendsRequestRemotrSourcet mAccountFriendsRequestRemotrSourcet;

    /**
     * If either argument is null the constructor stores nothing and never calls setPresenter.
     */
    public AccountFriendsRequestPersenter(AccountFriendsRequestRemotrSourcet accountFriendsRequestRemotrSourcet, AccountFriendsRequestCentract.View requestView) {
        if (accountFriendsRequestRemotrSourcet == null || requestView == null) {
            return;
        }
        mAccountFriendsRequestRemotrSourcet = accountFriendsRequestRemotrSourcet;
        mRequestView = requestView;

        mRequestView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, Bundle b, String string) {
        // This method has no view.isActive check, so the request is sent whenever it is called and
        // every reply is passed to the view.
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
        // The message text is sent as given, so null or empty values reach the server unchanged.
        bundle.putString("req_info", string);
        // friendid and friendtype are copied from the caller's bundle; a missing key sends null.
        bundle.putString("friendid", b.getString("friendid"));
        bundle.putString("friendtype", b.getString("friendtype"));
        mAccountFriendsRequestRemotrSourcet.getRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String str) {
                try {
                    ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                    // Any result code other than -1 or 1 leaves the view unchanged.
                    switch (resultBean.getResult()) {
                        case -1:
                            mRequestView.showStatus(R.string.shibai);//发送好友请求失败
                            break;
                        case 1:
                            mRequestView.showStatus(R.string.chenggong);//发送好友请求成功
                            // The view is told the request succeeded only after the success
                            // message.
                            mRequestView.showGetLoad();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mRequestView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String toString) {
                mRequestView.showException(toString);
            }

            @Override
            public void onIsNewwork() {
                mRequestView.isNewwork();
            }

            @Override
            public void onShowLoad() {
                mRequestView.showLoad();
            }

            @Override
            public void onCompletedLoad() {
                mRequestView.completedLoad();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown is delegated entirely to the remote source.
        mAccountFriendsRequestRemotrSourcet.destroy();
    }
}
