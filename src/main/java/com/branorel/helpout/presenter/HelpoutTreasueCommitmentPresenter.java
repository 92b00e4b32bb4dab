/*
 * Loads a paged list of records, fetches a commitment bean, and marks one item as carried out, all
 * through `HelpoutTreasueCommitmentRemoteSource`. Each action rebuilds the shared
 * `deviceUuidFactory` and `token` fields from the given activity before building its request
 * bundle, so those fields only hold the values from the latest call. The `state` string and the
 * `commitment` bean passed to `onGetLoad` are not sent to the server; they are handed back to the
 * view with the results. `onCommitment` delivers that same `TreasueCommitmentBean` type through
 * `showCommitment`.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.bean.TreasueCommitmentBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;
import com.branorel.helpout.centract.HelpoutTreasueCommitmentCentract;
import com.branorel.helpout.data.HelpoutTreasueCommitmentRemoteSource;
import com.branorel.helpout.data.HelpoutTreasueDataSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpoutTreasueCommitmentPresenter implements HelpoutTreasueCommitmentCentract.Presenter {
    private HelpoutTreasueCommitmentCentract.View mCommitmentView;
    private HelpoutTreasueCommitmentRemoteSource mTreasueCommitmentRemoteSource;
    /**
     * Overwritten at the start of every request method, and not read anywhere outside those
     * methods.
     */
    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    /**
     * The fields are assigned, and the presenter registered, only when both arguments are
     * non-null.
     */
    public HelpoutTreasueCommitmentPresenter(HelpoutTreasueCommitmentRemoteSource treasueCommitmentRemoteSource,
                                             HelpoutTreasueCommitmentCentract.View commitmentView) {
                if (treasueCommitmentRemoteSource != null && commitmentView != null) {
                    this.mTreasueCommitmentRemoteSource = treasueCommitmentRemoteSource;
                    this.mCommitmentView = commitmentView;
                    mCommitmentView.setPresenter(this);
                }

    }


    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, final boolean refresh, int page, final String state, final TreasueCommitmentBean commitment) {
        if (mCommitmentView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("pageNo", "" + page);
            mTreasueCommitmentRemoteSource.getRemoteData(bundle, new HelpoutTreasueDataSource.GetLoadedCallback() {
                @Override
                public void onShowLoad() {
                    mCommitmentView.showLoad(state);
                }

                @Override
                public void onLoaded(String loaded) {
                    try {
                        HelpoutTreasueRecordingBean recordingBean = GsonUtils.getGson(loaded, HelpoutTreasueRecordingBean.class);
                        // Code -1 shows a failure status. Code 1 passes the data, `refresh`,
                        // `state` and `commitment` to `showGetLoad`. Other codes produce no view
                        // call.
                        switch (recordingBean.getResult()) {
                            case -1:
                                mCommitmentView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                mCommitmentView.showGetLoad(recordingBean.getData(), refresh, state, commitment);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mCommitmentView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mCommitmentView.showException(exception);
                    // The failure text is shown first, followed by the view's load-failure
                    // handling.
                    mCommitmentView.showLoadFailure();
                }

                @Override
                public void onIsNewwork() {
                    mCommitmentView.isNewwork();
                }

                @Override
                public void onCompletedLoad() {
                    mCommitmentView.completedLoad();
                }
            });
        }

    }

    @Override
    public void onCommitment(Activity activity) {
        if (mCommitmentView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("token", token);
            mTreasueCommitmentRemoteSource.getTreasueRemoteData(bundle, new HelpoutTreasueDataSource.GetLoadedCallback() {
                @Override
                public void onShowLoad() {

                }

                @Override
                public void onLoaded(String loaded) {
                    try {
                        // No result code is checked here. The parsed bean goes straight to
                        // `showCommitment`, so the view decides how to treat a failed reply; only
                        // a parse exception is reported through `showException`.
                        mCommitmentView.showCommitment(GsonUtils.getGson(loaded, TreasueCommitmentBean.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCommitmentView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mCommitmentView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mCommitmentView.isNewwork();
                }

                @Override
                public void onCompletedLoad() {

                }
            });
        }
    }

    @Override
    public void onCarryOutCommitment(Activity activity,final int position, String id, final String state) {
        if (mCommitmentView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("id", id);
            mTreasueCommitmentRemoteSource.getCarryOutCommitemRemoteData(bundle, new HelpoutTreasueDataSource.GetLoadedCallback() {
                @Override
                public void onShowLoad() {
                    mCommitmentView.showLoad(state);
                }

                @Override
                public void onLoaded(String loaded) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(loaded, ResultBean.class);
                        // On code 1, a completion status is shown before
                        // `showCarryOutCommitment(position)`. On code -1, only a failure status is
                        // shown, and the row is left untouched.
                        switch (resultBean.getResult()) {
                            case -1:
                                mCommitmentView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                mCommitmentView.showStatus(R.string.jh_wancheng);
                                mCommitmentView.showCarryOutCommitment(position);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCommitmentView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mCommitmentView.showException(exception);
                    mCommitmentView.showLoadFailure();
                }

                @Override
                public void onIsNewwork() {
                    mCommitmentView.isNewwork();
                }

                @Override
                public void onCompletedLoad() {
                    // As with the list load, loading ends when the source reports completion.
                    mCommitmentView.completedLoad();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases only the remote source; the cached token and factory fields stay as they are.
        mTreasueCommitmentRemoteSource.destroy();
    }
}
