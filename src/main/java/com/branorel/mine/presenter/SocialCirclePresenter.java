/*
 * Loads the social circle for a given user id and shows it on the view. onGetLoad checks that the
 * view is active, puts the saved token, the device id and the uid into a Bundle, and sends it to
 * the remote source with a callback. The callback parses the JSON reply and shows the bean's data
 * on result 1 or a failure message on result -1. It also forwards the loading, network and error
 * signals. onDestroy passes teardown to the remote source.
 */
package com.branorel.mine.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.mine.bean.MineSociaCircleBean;
import com.branorel.mine.centract.ScoialCircleCentract;
import com.branorel.mine.data.MineDataSourcet;
import com.branorel.mine.data.SocialCircleRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 *社交圈的管理器
 */
public class SocialCirclePresenter implements ScoialCircleCentract.Presenter {
    private SocialCircleRemoteSource mCircleRemoteSource;
    private ScoialCircleCentract.View mCircleView;

    /**
     * The fields are set, and the view is given this presenter, only when both arguments are
     * non-null.
     */
    public SocialCirclePresenter(SocialCircleRemoteSource circleRemoteSource,
                                       ScoialCircleCentract.View circleView) {
        if (circleRemoteSource != null && circleView != null) {
            this.mCircleRemoteSource = circleRemoteSource;
            this.mCircleView = circleView;

            mCircleView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    /**
     * The device id factory and token are locals here, so this presenter keeps no request state
     * between calls.
     */
    @Override
    public void onGetLoad(Activity activity, String uid) {
        if (mCircleView.isActive()) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            String token = (String) SharePreferenecsUtils.get(activity, "token", "");

            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            bundle.putString("uidStr", uid);
            mCircleRemoteSource.getRemoteData(bundle, new MineDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String data) {
                    try {
                        MineSociaCircleBean bean = GsonUtils.getGson(data, MineSociaCircleBean.class);
                        // Codes other than 1 and -1 leave the view untouched. A parse failure goes
                        // to the catch block and is shown as the exception's text.
                        switch (bean.getResult()) {
                            case 1://成功
                                mCircleView.showGetLoad(bean.getData());
                                break;
                            case -1: //失败
                                mCircleView.showStatus(R.string.huoqushibai);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mCircleView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    mCircleView.showException(msg);
                }

                @Override
                public void onIsNewwork() {
                    mCircleView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mCircleView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mCircleView.completedLoad();
                }
            });
        }
    }

    /**
     * Only the remote source is torn down.
     */
    @Override
    public void onDestroy() {
        mCircleRemoteSource.destroy();
    }
}
