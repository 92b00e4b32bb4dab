/*
 * Drives an account profile screen by loading one account's data and sending four actions against
 * it: add friend, add attention, add to blacklist and delete friend. Each reply is reported to the
 * view. Every operation first checks that the view is active and reads the token from shared
 * preferences. It then builds a bundle with a device id and the target id under an
 * endpoint-specific key and passes a callback to the matching remote-source method. The callback
 * parses the reply with Gson, maps its result code to a status string or a view call, and forwards
 * loading, network and error signals. Each of the four actions ends with showRefreshData on
 * success, so the view reloads the profile instead of patching it.
 */
package com.branorel.account.persenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.account.bean.AccountDataBean;
import com.branorel.account.centract.AccountDataCentract;
import com.branorel.account.data.AccountDataRemotrSource;
import com.branorel.account.data.AccountSourcet;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.utils.SharePreferenecsUtils;

public class AccountDataPresenter implements AccountDataCentract.Presenter {

    private AccountDataCentract.View mDataView;
    private AccountDataRemotrSource mAccountDataRemotrSource;

    /**
     * Both are rebuilt on every call rather than at construction, because each call supplies the
     * Activity they need; the values from the last call stay in the fields.
     */
    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    public AccountDataPresenter(AccountDataRemotrSource accountDataRemotrSource, AccountDataCentract.View dataView) {
        // When either argument is null the constructor returns early, leaving the fields null and
        // the view without a presenter.
        if (accountDataRemotrSource == null || dataView == null) {
            return;
        }
        mAccountDataRemotrSource = accountDataRemotrSource;
        mDataView = dataView;

        mDataView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, String string) {
        // When the view is inactive nothing is sent, and no status or callback reaches the view.
        if (mDataView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            // Appending "" converts the device id to a String; a null result would be sent as the
            // text "null".
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // The incoming string is the account id and goes under "sid" for the load; the action
            // methods send their string under friendid, followid, fid and f_uid instead.
            bundle.putString("sid", string);
            // The language value comes from a string resource, so it follows whichever locale
            // resources the activity resolves.
            bundle.putString("language", activity.getString(R.string.fanduanyuyan));
            mAccountDataRemotrSource.getRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        AccountDataBean accountBean = GsonUtils.getGson(str, AccountDataBean.class);
                        // Code -1 shows the retry message and 1 hands both the data and the
                        // is_look flag to the view; any other code leaves the view unchanged.
                        switch (accountBean.getResult()) {
                            case -1:
                                mDataView.showStatus(R.string.huoqushibai);//获取失败重新获取
                                break;
                            case 1:
                                mDataView.showGetLoad(accountBean.getData(), accountBean.getIs_look());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors and exceptions thrown by the view calls above are both
                        // reported here as the exception's text.
                        mDataView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mDataView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mDataView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDataView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDataView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onAddFriends(Activity activity, String string) {
        if (mDataView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // The target id for a friend action goes under "friendid".
            bundle.putString("friendid", string);
            mAccountDataRemotrSource.addFriendsRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                        switch (resultBean.getResult()) {
                            case -1:
                                // A failed add-friend reuses the load-failure message rather than
                                // the generic failure text.
                                mDataView.showStatus(R.string.huoqushibai);//获取失败重新获取
                                break;
                            case 1:
                                mDataView.showStatus(R.string.chenggong);//成功
                                // On success the status message comes first, then the view is
                                // asked to reload its data.
                                mDataView.showRefreshData();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mDataView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mDataView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDataView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDataView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onAddAttention(Activity activity, String string) {
        if (mDataView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // Follow targets are sent under "followid".
            bundle.putString("followid", string);
            mAccountDataRemotrSource.addAttentionRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                        switch (resultBean.getResult()) {
                            case -1:
                                // As with add-friend, a failed follow shows the load-failure
                                // message.
                                mDataView.showStatus(R.string.huoqushibai);//获取失败重新获取
                                break;
                            case 1:
                                mDataView.showStatus(R.string.chenggong);//成功
                                mDataView.showRefreshData();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mDataView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mDataView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDataView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDataView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onAddBlacklist(Activity activity, String string) {
        if (mDataView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // The blacklist endpoint expects its target under "fid".
            bundle.putString("fid", string);
            mAccountDataRemotrSource.addBlacklistRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                        switch (resultBean.getResult()) {
                            // The blacklist action is the only one here with a -3 case, shown as
                            // the account already being on the blacklist.
                            case -3:
                                mDataView.showStatus(R.string.zhanghaoziliaoyijiaruheimingdan);//该账号资料已加入黑名单
                                break;
                            case -1:
                                mDataView.showStatus(R.string.shibai);//操作失败
                                break;
                            case 1:
                                mDataView.showStatus(R.string.chenggong);//成功
                                mDataView.showRefreshData();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mDataView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mDataView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDataView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDataView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onDeleteFriends(Activity activity, String string) {
        if (mDataView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // Deleting a friend sends the target under "f_uid".
            bundle.putString("f_uid", string);
            mAccountDataRemotrSource.deleteFriendsRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                        switch (resultBean.getResult()) {
                            // Codes -2 and -1 both show the generic failure message; only 1
                            // refreshes the view.
                            case -2:
                                mDataView.showStatus(R.string.shibai);//操作失败
                                break;
                            case -1:
                                mDataView.showStatus(R.string.shibai);//操作失败
                                break;
                            case 1:
                                mDataView.showStatus(R.string.chenggong);//操作成功
                                mDataView.showRefreshData();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDataView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mDataView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mDataView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDataView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDataView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases only the remote source, which serves all five operations above.
        mAccountDataRemotrSource.destroy();
    }
}
