/*
 * Loads pages of location-based entries with action "0" for a list view, and turns incoming
 * broadcast intents into view codes 0 and 1. The request bundle is built here from the stored
 * token, the device UUID, the page number and the coordinates. The remote source's callback parses
 * the JSON reply with GsonUtils before switching on its result code. Requests and broadcasts are
 * both ignored while the view reports inactive.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpoutNeedCentract;
import com.branorel.helpout.data.HelpoutDataSource;
import com.branorel.helpout.data.HelpoutRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpoutNeedPresenter implements HelpoutNeedCentract.Presenter{

    private HelpoutRemoteSource mHelpoutRemoteSource;
    private HelpoutNeedCentract.View mHelpoutView;

    public HelpoutNeedPresenter(HelpoutRemoteSource helpoutRemoteSource,
                                HelpoutNeedCentract.View helpoutView) {
        if (helpoutRemoteSource == null || helpoutView == null) return;
        mHelpoutRemoteSource = helpoutRemoteSource;
        mHelpoutView = helpoutView;
        mHelpoutView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * The flag b is not read here; it is captured by the callback and handed unchanged to
     * showGetLoad with the page data. Numbers are sent as text, so page 2 becomes "2" and lat
     * 31.25 becomes "31.25".
     */
    @Override
    public void onGetLoad(final Activity activity, final boolean b, int page, double lat, double lon) {
        if (mHelpoutView.isActive()){
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            String mDatas = (String)SharePreferenecsUtils.get(activity,"token","");
            Bundle bundle = new Bundle();
            bundle.putString("token",mDatas);
            bundle.putString("device_id",deviceUuidFactory.getDeviceUuid()+"");
            // 0需  1帮
            bundle.putString("action","0");
            bundle.putString("pageNo",page+"");
            bundle.putString("lat",lat+"");
            bundle.putString("lon",lon+"");

            mHelpoutRemoteSource.getRemoteData(bundle, new HelpoutDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        HelpoutBean helpoutBean = GsonUtils.getGson(loaded,HelpoutBean.class);

                        // Only 1 and -1 get a view reaction; any other result code makes no view
                        // call.
                        switch (helpoutBean.getResult()){

                            case 1:
                                mHelpoutView.showGetLoad(helpoutBean.getData(),b);
                                break;
                            case -1:
                                mHelpoutView.showStatus(R.string.huoqushibai);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mHelpoutView.showException(e.toString());
                    }
                }

                // Besides showing the message, this also calls showLoadFailure, which the
                // parse-error path in onLoaded does not.
                @Override
                public void onDataNotAvailable(String exception) {
                    mHelpoutView.showException(exception);
                    mHelpoutView.showLoadFailure();
                }

                @Override
                public void onIsNewwork() {
                    mHelpoutView.isNewwork();
                }

                // Empty, so no loading indicator is requested for list pages.
                @Override
                public void onShowLoad() {

                }

                @Override
                public void onCompletedLoad() {
                    mHelpoutView.completedLoad();
                }
            });


        }
    }

    @Override
    public void onDestroy() {
        mHelpoutRemoteSource.destroy();
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        if (mHelpoutView.isActive()){
            String mhelpout = intent.getStringExtra("topClick");
            if (TextUtils.equals("topClick",mhelpout)){
                mHelpoutView.showBroadcastReceiver(0);
            }
            String mshuaxin = intent.getStringExtra("relesae");
            if (!TextUtils.isEmpty(mshuaxin)){
                mHelpoutView.showBroadcastReceiver(1);
            }
        }
    }
}
