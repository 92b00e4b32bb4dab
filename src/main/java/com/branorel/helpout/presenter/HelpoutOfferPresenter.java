/*
 * Loads pages of location-based entries with action "1" for a list view and maps broadcast intents
 * onto view codes 0 and 1. It follows the same steps as HelpoutNeedPresenter apart from that
 * action value. The bundle holds the stored token, the device UUID, the page and the coordinates;
 * the source's callback parses the JSON reply with GsonUtils and switches on the result code.
 * Nothing is requested or shown while the view reports inactive.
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
import com.branorel.helpout.centract.HelpoutOfferCentract;
import com.branorel.helpout.data.HelpoutDataSource;
import com.branorel.helpout.data.HelpoutRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpoutOfferPresenter implements HelpoutOfferCentract.Presenter{

    private HelpoutRemoteSource mHelpoutRemoteSource;
    private HelpoutOfferCentract.View mHelpoutView;

    /**
     * The view receives this presenter only after both fields are set; a null argument leaves it
     * unregistered.
     */
    public HelpoutOfferPresenter(HelpoutRemoteSource helpoutRemoteSource,HelpoutOfferCentract.View helpoutView) {
        if (helpoutRemoteSource == null || helpoutView == null) return;
        mHelpoutRemoteSource = helpoutRemoteSource;
        mHelpoutView = helpoutView;
        mHelpoutView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, final boolean b, int page, double lat, double lon) {
        if (mHelpoutView.isActive()){
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            String mDatas = (String) SharePreferenecsUtils.get(activity,"token","");
            Bundle bundle = new Bundle();
            bundle.putString("token",mDatas);
            bundle.putString("device_id",deviceUuidFactory.getDeviceUuid()+"");
            // 0需  1帮
            bundle.putString("action","1");
            bundle.putString("pageNo",page+"");
            bundle.putString("lat",lat+"");
            bundle.putString("lon",lon+"");

            mHelpoutRemoteSource.getRemoteData(bundle, new HelpoutDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        HelpoutBean helpoutBean = GsonUtils.getGson(loaded,HelpoutBean.class);

                        // Result 1 passes the data and b to showGetLoad, -1 shows
                        // R.string.huoqushibai, and other codes make no view call.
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

                // A failure reported by the source shows the message and then calls
                // showLoadFailure.
                @Override
                public void onDataNotAvailable(String exception) {
                    mHelpoutView.showException(exception);
                    mHelpoutView.showLoadFailure();
                }

                @Override
                public void onIsNewwork() {
                    mHelpoutView.isNewwork();
                }

                // No loading indicator is requested for list pages; completedLoad is still called
                // below.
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
