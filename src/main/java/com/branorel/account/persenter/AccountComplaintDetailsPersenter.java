/*
 * Checks that a complaint's text is not empty and sends it to the remote source as one of two
 * requests, one about a user and one about a highlights post. It then maps the server's reply onto
 * the view. The constructor binds itself to the view through setPresenter. Each submit method
 * checks that the view is still active and builds a request bundle with the stored token and a
 * device id. It also passes a callback that turns the JSON result code into a status message and
 * forwards loading, network and error signals unchanged. onDestroy hands teardown to the remote
 * source.
 */
package com.branorel.account.persenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.account.centract.AccountComplaintDetailsCentract;
import com.branorel.account.data.AccountComplaintDetailsDataSourcet;
import com.branorel.account.data.AccountComplaintDetailsRemotrSource;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.utils.SharePreferenecsUtils;

public class AccountComplaintDetailsPersenter implements AccountComplaintDetailsCentract.Presenter{

    private AccountComplaintDetailsCentract.View mComplaintView;
    private AccountComplaintDetailsRemotrSource mAccountComplaintDetailsRemotrSource;
    /**
     * Rebuilt from the activity on every submit and overwritten by the next one; neither this nor
     * token is read anywhere else in this class.
     */
    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    public AccountComplaintDetailsPersenter(AccountComplaintDetailsRemotrSource accountComplaintDetailsRemotrSource, AccountComplaintDetailsCentract.View complaintView) {
        // When either argument is null the constructor returns before storing anything, so the
        // fields stay null and the view never receives this presenter.
        if (accountComplaintDetailsRemotrSource == null || complaintView == null) {
            return;
        }
        mAccountComplaintDetailsRemotrSource = accountComplaintDetailsRemotrSource;
        mComplaintView = complaintView;

        mComplaintView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onUserGetLoad(Activity activity, Bundle b, String string) {
        // A view that is no longer active gets nothing, not even the empty-content message.
        if (!mComplaintView.isActive()) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so no request is sent for either.
        if (TextUtils.isEmpty(string)) {
            mComplaintView.showStatus(R.string.toushuneirong);//投诉内容不能为空
        } else {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            // Falls back to an empty string when no token has been saved; the cast relies on the
            // stored value being a String.
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            // Appending "" turns whatever getDeviceUuid returns into a String, so a null id would
            // be sent as the text "null".
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // The caller's bundle must carry "uid" and "type"; a missing key puts null into the
            // request.
            bundle.putString("f_uid", b.getString("uid"));
            bundle.putString("type", b.getString("type"));
            bundle.putString("content", string);
            mAccountComplaintDetailsRemotrSource.saveUserRemoteData(bundle, new AccountComplaintDetailsDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                        // Only codes -1 and 1 change the view, and any other result code is
                        // ignored. A parse failure or an exception thrown by a view call inside
                        // the try ends in showException.
                        switch (resultBean.getResult()) {
                            case  -1:
                                mComplaintView.showStatus(R.string.shibai);//操作失败
                                break;
                            case  1:
                                mComplaintView.showStatus(R.string.chenggong);//操作成功
                                // showGetLoad runs only after the success message has been shown.
                                mComplaintView.showGetLoad();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mComplaintView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mComplaintView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mComplaintView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mComplaintView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mComplaintView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onHighlightsGetLoad(Activity activity, Bundle b, String string) {
        if (!mComplaintView.isActive()) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            mComplaintView.showStatus(R.string.toushuneirong);//投诉内容不能为空
        } else {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // The same "uid" entry that onUserGetLoad sends as f_uid is sent here as source_id,
            // and the caller's "complaint" entry supplies source_type.
            bundle.putString("source_id", b.getString("uid"));
            bundle.putString("type", b.getString("type"));
            bundle.putString("source_type", b.getString("complaint"));
            bundle.putString("content", string);
            // The callback handles result codes exactly as the one in onUserGetLoad does.
            mAccountComplaintDetailsRemotrSource.saveHighlightsRemoteData(bundle, new AccountComplaintDetailsDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String str) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(str, ResultBean.class);
                        switch (resultBean.getResult()) {
                            case  -1:
                                mComplaintView.showStatus(R.string.shibai);//操作失败
                                break;
                            case  1:
                                mComplaintView.showStatus(R.string.chenggong);//操作成功
                                mComplaintView.showGetLoad();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mComplaintView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String toString) {
                    mComplaintView.showException(toString);
                }

                @Override
                public void onIsNewwork() {
                    mComplaintView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mComplaintView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mComplaintView.completedLoad();
                }
            });
        }
    }



    @Override
    public void onDestroy() {
        // Only the remote source is released; the view reference is kept.
        mAccountComplaintDetailsRemotrSource.destroy();
    }
}
