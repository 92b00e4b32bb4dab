/*
 * Requests data from the remote source using only the stored token and the device UUID, and tells
 * the view whether either of two flags in the reply is set. The source's callback parses the JSON
 * reply into a HelpoutRelesaeOneBean and switches on its result code. Loading start and completion
 * are forwarded to the view's showLoad and completedLoad. Nothing is sent while the view reports
 * inactive, and onDestroy tears down the source.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutRelesaeOneBean;
import com.branorel.helpout.centract.HelpoutRelesaeOneCentract;
import com.branorel.helpout.data.HelpoutDataSource;
import com.branorel.helpout.data.HelpoutRelesaeOneRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpoutRelesaeOnePresenter implements HelpoutRelesaeOneCentract.Presenter{

    /**
     * Set once in the constructor; the source is driven with HelpoutDataSource.GetLoadedCallback,
     * the same callback type the list presenters use.
     */
    private HelpoutRelesaeOneRemoteSource mRelwsaeOneremoteSource;
    private HelpoutRelesaeOneCentract.View mRelesaeOneView;

    public HelpoutRelesaeOnePresenter(HelpoutRelesaeOneRemoteSource relwsaeOneremoteSource,HelpoutRelesaeOneCentract.View relesaeOneView) {

        if (relwsaeOneremoteSource == null || relesaeOneView == null) return;
        mRelwsaeOneremoteSource = relwsaeOneremoteSource;
        mRelesaeOneView = relesaeOneView;
        mRelesaeOneView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity) {
        if (mRelesaeOneView.isActive()){
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            String token = (String) SharePreferenecsUtils.get(activity,"token","");
            // The bundle carries just device_id and token, with no page, location or id.
            Bundle bundle = new Bundle();
            bundle.putString("device_id",deviceUuidFactory.getDeviceUuid()+"");
            bundle.putString("token",token);

            mRelwsaeOneremoteSource.getRemoteData(bundle, new HelpoutDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        HelpoutRelesaeOneBean relwsaeOneBean = GsonUtils.getGson(loaded,HelpoutRelesaeOneBean.class);

                        switch (relwsaeOneBean.getResult()){
                            case 1:
                                // showGetLoad(true) follows when either flag equals exactly 1. For
                                // example, flags 0 and 1 give true, while 0 and 0, or 2 and 0,
                                // give false together with the
                                // R.string.jh_weizipaihuoshimingrenzhneg message. A null getData
                                // throws here, and that exception is caught below and passed to
                                // showException.
                                if (relwsaeOneBean.getData().getShimingrenzheng() == 1 || relwsaeOneBean.getData().getZipairenzheng() == 1){
                                    mRelesaeOneView.showGetLoad(true);
                                }else{
                                    mRelesaeOneView.showGetLoad(false);
                                    mRelesaeOneView.showStatus(R.string.jh_weizipaihuoshimingrenzhneg);
                                }
                                break;
                            case -1:
                                mRelesaeOneView.showStatus(R.string.huoqushibai);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mRelesaeOneView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mRelesaeOneView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mRelesaeOneView.isNewwork();
                }

                // Unlike the list presenters, this request shows a loading indicator while it
                // runs.
                @Override
                public void onShowLoad() {
                    mRelesaeOneView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mRelesaeOneView.completedLoad();
                }
            });
        }
    }

    /**
     * Only the source is torn down, and isActive is not consulted.
     */
    @Override
    public void onDestroy() {
        mRelwsaeOneremoteSource.destroy();
    }
}
