/*
 * Does the same job as the ability presenter for the general ability section: it fetches that
 * section's data and saves entries, with no delete. Each method checks that the view is active,
 * fills a Bundle with the saved token and the device id, and passes it to the remote source with a
 * callback. The callback parses the JSON reply and maps result 1 and result -1 to view updates.
 * Loading, network and error signals go straight to the view. onDestroy hands teardown to the
 * remote source.
 */
package com.branorel.mine.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.mine.bean.MineUniversalBean;
import com.branorel.mine.centract.AbilityUniversalCentract;
import com.branorel.mine.data.MineAbilityDataSourcet;
import com.branorel.mine.data.MineAbilityUniversalRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 *  才华能力附加通用的管理器
 */
public class MineAbilityUniversalPresenter implements AbilityUniversalCentract.Presenter {
    private MineAbilityUniversalRemoteSource mAbilityUniversalRemoteSource;
    private AbilityUniversalCentract.View mUnivertsalView;
    /**
     * This field and token are replaced on every request with values read from the activity passed
     * in.
     */
    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    /**
     * The fields are set, and the view is given this presenter, only when both arguments are
     * non-null.
     */
    public MineAbilityUniversalPresenter(MineAbilityUniversalRemoteSource abilityUniversalRemoteSource,
                                AbilityUniversalCentract.View univertsalView) {
        if (abilityUniversalRemoteSource != null && univertsalView != null) {
            this.mAbilityUniversalRemoteSource = abilityUniversalRemoteSource;
            this.mUnivertsalView = univertsalView;

            mUnivertsalView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    /**
     * Sends no request while the view is inactive.
     */
    @Override
    public void onGetLoad(Activity activity) {
        if (mUnivertsalView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            // The language string comes from a resource, so it follows the app's current locale.
            bundle.putString("language", activity.getString(R.string.fanduanyuyan));
            mAbilityUniversalRemoteSource.getRemoteData(bundle, new MineAbilityDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try {
                        MineUniversalBean bean = GsonUtils.getGson(data, MineUniversalBean.class);
                        // On result 1 only the bean's data part is passed to the view, not the
                        // whole bean. Codes other than 1 and -1 produce no view call.
                        switch (bean.getResult()) {
                            case 1://成功
                                mUnivertsalView.showGetLoad(bean.getData());
                                break;
                            case -1: //失败
                                mUnivertsalView.showStatus(R.string.huoqushibai);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mUnivertsalView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    mUnivertsalView.showException(msg);
                }

                @Override
                public void onIsNewwork() {
                    mUnivertsalView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mUnivertsalView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mUnivertsalView.completedLoad();
                }
            });
        }
    }

    /**
     * Unlike the ability presenter's save, this method takes no id parameter.
     */
    @Override
    public void onSaveLoad(Activity activity, String levelStr, String name, String sidStr) {
        if (mUnivertsalView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            // tag_id is always sent as the constant "1" for this section.
            bundle.putString("tag_id", "1");
            bundle.putString("nameStr", name);
            bundle.putString("levelStr", levelStr);
            bundle.putString("sidStr", sidStr);
            mAbilityUniversalRemoteSource.saveRemoyeData(bundle, new MineAbilityDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try {
                        //成功、失败
                        ResultBean bean = GsonUtils.getGson(data, ResultBean.class);
                        // Only the result code of the save reply is used, so the reply is parsed
                        // as the shared ResultBean. A result of 1 calls showSaveLoad and -1 shows
                        // a failure message.
                        switch (bean.getResult()) {
                            case 1://成功
                                mUnivertsalView.showSaveLoad();
                                break;
                            case -1: //失败
                                mUnivertsalView.showStatus(R.string.shibai);
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mUnivertsalView.showException(e.toString());
                    }

                }

                // This callback and the three after it pass the source's signals to the view
                // unchanged.
                @Override
                public void onDataNotAvailable(String msg) {
                    mUnivertsalView.showException(msg);
                }

                @Override
                public void onIsNewwork() {
                    mUnivertsalView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mUnivertsalView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mUnivertsalView.completedLoad();
                }
            });
        }
    }

    /**
     * Only the remote source is released; the view reference stays set.
     */
    @Override
    public void onDestroy() {
        mAbilityUniversalRemoteSource.destroy();
    }
}
