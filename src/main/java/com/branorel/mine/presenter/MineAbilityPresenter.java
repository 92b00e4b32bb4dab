/*
 * Drives a screen that fetches, saves and deletes a user's ability entries by turning view
 * requests into remote calls and turning the JSON replies back into view updates. Each request
 * method first checks that the view is still active, then puts the saved token and the device id
 * into a Bundle and hands it, with a callback, to the remote source. The callback parses the
 * reply, sends result 1 and result -1 to different view methods, and passes the loading, network
 * and error signals straight to the view. onDestroy hands teardown to the remote source.
 */
package com.branorel.mine.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.mine.bean.MintAbilityBean;
import com.branorel.mine.centract.MineAbilityCentract;
import com.branorel.mine.data.MineAbilityDataSourcet;
import com.branorel.mine.data.MineAbilityRemotrSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 才华能力详细管理器
 */
public class MineAbilityPresenter implements MineAbilityCentract.Presenter {
    /**
     * Performs the get, save and delete requests; its destroy is called from onDestroy.
     */
    private MineAbilityRemotrSource mAbilityRemotrSource;
    private MineAbilityCentract.View mAbilityView;
    /**
     * This field and token are rebuilt from the activity on every request, so they always hold the
     * values of the most recent call.
     */
    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    /**
     * The fields are set only when both arguments are non-null. Only then does the view receive
     * this presenter through setPresenter, which lets it call back into the presenter.
     */
    public MineAbilityPresenter(MineAbilityRemotrSource abilityRemotrSource,
                                MineAbilityCentract.View abilityView) {
        if (abilityRemotrSource != null && abilityView != null) {
            this.mAbilityRemotrSource = abilityRemotrSource;
            this.mAbilityView = abilityView;

            mAbilityView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    /**
     * Does nothing if the view reports it is not active, so no request is sent for a screen that
     * is no longer shown.
     */
    @Override
    public void onGetLoad(Activity activity) {
        if (mAbilityView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            // The token is read from shared preferences on each call rather than kept between
            // calls, so the next request uses whatever token is currently stored.
            token = (String) SharePreferenecsUtils.get(activity, "token", "");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            // Concatenating with a string turns the device id into its String form, whatever type
            // getDeviceUuid returns.
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            // The language value comes from a string resource, so it follows the app's current
            // locale.
            bundle.putString("language", activity.getString(R.string.fanduanyuyan));
            mAbilityRemotrSource.getRemoteData(bundle, new MineAbilityDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try {
                        MintAbilityBean bean = GsonUtils.getGson(data, MintAbilityBean.class);
                        // Only results 1 and -1 reach the view. Any other code falls through the
                        // switch, and the view gets nothing beyond the loading callbacks.
                        switch (bean.getResult()) {
                            case 1://成功
                                mAbilityView.showGetLoad(bean);
                                break;
                            case -1: //失败
                                mAbilityView.showStatus(R.string.huoqushibai);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAbilityView.showException(e.toString());
                    }
                }

                // This callback and the three after it pass the source's error, network, start and
                // finish signals to the view one to one.
                @Override
                public void onDataNotAvailable(String msg) {
                    mAbilityView.showException(msg);
                }

                @Override
                public void onIsNewwork() {
                    mAbilityView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mAbilityView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mAbilityView.completedLoad();
                }
            });
        }
    }

    /**
     * Saves one entry. The id argument is sent under the key tag_id, and the other strings go
     * under keys named after the parameters.
     */
    @Override
    public void onSaveLoad(Activity activity, String levelStr, String name, String sidStr, String id) {
        if (mAbilityView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("tag_id", id);
            bundle.putString("nameStr", name);
            bundle.putString("levelStr", levelStr);
            bundle.putString("sidStr", sidStr);
            mAbilityRemotrSource.saveRemoyeData(bundle, new MineAbilityDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try {
                        //成功、失败
                        ResultBean bean = GsonUtils.getGson(data, ResultBean.class);
                        // Save replies are parsed as the shared ResultBean because only the result
                        // code is read. A result of 1 calls showSaveLoad and -1 shows a failure
                        // message.
                        switch (bean.getResult()) {
                            case 1://成功
                                mAbilityView.showSaveLoad();
                                break;
                            case -1: //失败
                                mAbilityView.showStatus(R.string.shibai);
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAbilityView.showException(e.toString());
                    }

                }

                @Override
                public void onDataNotAvailable(String msg) {
                    mAbilityView.showException(msg);
                }

                @Override
                public void onIsNewwork() {
                    mAbilityView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mAbilityView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mAbilityView.completedLoad();
                }
            });
        }
    }

    /**
     * Deletes one entry, sending the id under the key sid. It uses the same active check, Bundle
     * building and reply handling as the save.
     */
    @Override
    public void onDeleteLoad(Activity activity, String id) {
        if (mAbilityView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("sid", id);
            mAbilityRemotrSource.saveDeleteData(bundle, new MineAbilityDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try {
                        //成功、失败
                        ResultBean bean = GsonUtils.getGson(data, ResultBean.class);
                        switch (bean.getResult()) {
                            case 1://成功
                                mAbilityView.showDeleteLoad();
                                break;
                            case -1: //失败
                                mAbilityView.showStatus(R.string.shibai);
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAbilityView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    mAbilityView.showException(msg);
                }

                @Override
                public void onIsNewwork() {
                    mAbilityView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mAbilityView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mAbilityView.completedLoad();
                }
            });
        }
    }

    /**
     * Only the remote source is torn down; the view reference is kept.
     */
    @Override
    public void onDestroy() {
        mAbilityRemotrSource.destroy();
    }
}
