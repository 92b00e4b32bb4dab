/*
 * Loads one account record for its view: onGetLoad packs the stored token, a device UUID and the
 * uid from the arguments into a request, and the callback parses the reply into an AccountMoerBean
 * and routes it by result code. The constructor hands this presenter to the view through
 * setPresenter, and onDestroy releases the remote source.
 */
package com.branorel.account.persenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.account.bean.AccountMoerBean;
import com.branorel.account.centract.AccountMoerCentarct;
import com.branorel.account.data.AccountMoerRemoteSource;
import com.branorel.account.data.AccountSourcet;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.utils.SharePreferenecsUtils;

public class AccountMoerPresenter implements AccountMoerCentarct.Presenter {
    private AccountMoerRemoteSource mAccountMoerRemoteSource;
    private AccountMoerCentarct.View mMoerView;

    public AccountMoerPresenter(AccountMoerRemoteSource accountMoerRemoteSource, AccountMoerCentarct.View moerView) {
        // When either argument is null the constructor returns early, leaving both fields unset
        // and the view without a presenter.
        if (moerView == null || accountMoerRemoteSource == null) {
            return;
        }
        this.mAccountMoerRemoteSource = accountMoerRemoteSource;
        this.mMoerView = moerView;
        this.mMoerView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, Bundle arguments) {
        // The request is skipped while the view reports it is not active, so no callback runs for
        // a screen that is gone.
        if (!mMoerView.isActive()) {
            return;
        }
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        // String concatenation turns the UUID into text, so a null value is sent as the string
        // null rather than failing here.
        bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
        // The fuid argument is sent under the key f_uid; if the argument is missing, getString
        // puts null here.
        bundle.putString("f_uid", arguments.getString("fuid"));
        mAccountMoerRemoteSource.getRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String loaded) {
                try {
                    AccountMoerBean dataBean = GsonUtils.getGson(loaded, AccountMoerBean.class);
                    // Result codes -3 and -1 both show the same failure text, 1 hands the parsed
                    // bean to the view, and any other code leaves the view unchanged.
                    switch (dataBean.getResult()) {
                        case -3:
                            mMoerView.showStatus(R.string.huoqushibai);
                            break;
                        case 1:
                            mMoerView.showGetLoad(dataBean);
                            break;

                        case -1:
                            mMoerView.showStatus(R.string.huoqushibai);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or dispatching is printed and then shown
                    // to the view as its toString text.
                    e.printStackTrace();
                    mMoerView.showException(e.toString());
                }

            }

            @Override
            public void onDataNotAvailable(String exception) {
                mMoerView.showException(exception);
            }

            @Override
            public void onIsNewwork() {
                mMoerView.isNewwork();
            }

            @Override
            public void onShowLoad() {
                mMoerView.showLoad();
            }

            @Override
            public void onCompletedLoad() {
                mMoerView.completedLoad();
            }
        });

    }

    @Override
    public void onDestroy() {
        mAccountMoerRemoteSource.destroy();

    }
}
