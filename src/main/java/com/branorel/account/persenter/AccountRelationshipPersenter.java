/*
 * Sends a request about another account's uid together with a level string, then reports the
 * outcome to its view. onGetLoad packs the stored token, a device UUID, the uid from the arguments
 * and the caller's string into a bundle. The callback parses the reply as a ResultBean, and the
 * loading, network and error signals pass straight through to the view. The constructor registers
 * this presenter with the view, and onDestroy releases the remote source.
 */
package com.branorel.account.persenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.account.centract.AccountRelationshipCenteact;
import com.branorel.account.data.AccountRelationshipRemoteSource;
import com.branorel.account.data.AccountSourcet;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.utils.SharePreferenecsUtils;

public class AccountRelationshipPersenter implements AccountRelationshipCenteact.Presenter {
    private AccountRelationshipRemoteSource mAccountRelationshipRemoteSource;
    private AccountRelationshipCenteact.View mRelationshipView;

    public AccountRelationshipPersenter(AccountRelationshipRemoteSource accountRelationshipRemoteSource, AccountRelationshipCenteact.View relationshipView) {
        // If either argument is null, the fields stay unset and setPresenter is never called.
        if (accountRelationshipRemoteSource == null || relationshipView == null) {
            return;
        }
        this.mAccountRelationshipRemoteSource = accountRelationshipRemoteSource;
        this.mRelationshipView = relationshipView;

        this.mRelationshipView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, Bundle arguments, String string) {
        // Nothing is sent while the view is inactive.
        if (!mRelationshipView.isActive()) {
            return;
        }
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
        // The uid argument is sent under the key fid, and the string parameter goes out unchanged
        // under levelStr.
        bundle.putString("fid", arguments.getString("uid"));
        bundle.putString("levelStr", string);
        mAccountRelationshipRemoteSource.getRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String loaded) {

                try {
                    ResultBean resultBean = GsonUtils.getGson(loaded, ResultBean.class);
                    // Only codes 1 and -1 change the view; success carries no data to showGetLoad,
                    // and any other result is ignored without a message.
                    switch (resultBean.getResult()) {
                        case 1:
                            mRelationshipView.showGetLoad();
                            break;
                        case -1:
                            mRelationshipView.showStatus(R.string.shibai);
                            break;
                    }

                } catch (Exception e) {
                    // A reply that cannot be parsed or dispatched reaches the view as the
                    // exception's toString text.
                    e.printStackTrace();
                    mRelationshipView.showException(e.toString());
                }

            }

            @Override
            public void onDataNotAvailable(String exception) {
                mRelationshipView.showException(exception);

            }

            @Override
            public void onIsNewwork() {
                mRelationshipView.isNewwork();

            }

            @Override
            public void onShowLoad() {
                mRelationshipView.showLoad();
            }

            @Override
            public void onCompletedLoad() {
                mRelationshipView.completedLoad();
            }
        });

    }

    @Override
    public void onDestroy() {
        mAccountRelationshipRemoteSource.destroy();

    }
}
