/*
 * Loads two kinds of data for one view: a paged list of records and a money summary. Each request
 * reads the stored token and the device id, bundles them (plus a page number for the list), and
 * passes them to the remote source. The remote source answers through a callback. There, the
 * presenter parses the JSON response with Gson into a bean and forwards it, or an error, to the
 * view. The view must report itself active for any request to be sent, and onDestroy hands cleanup
 * to the remote source.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutTreasueMoneyBean;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;
import com.branorel.helpout.centract.HelpoutTreasueMoneyCentract;
import com.branorel.helpout.data.HelpoutTreasueDataSource;
import com.branorel.helpout.data.HelpoutTreasueMoneyRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 功能：josn解析，数据显示
 */

public class HelpoutTreasueMoneyPresenter implements HelpoutTreasueMoneyCentract.Presenter{
    /**
     * Rebuilt from the activity on every onGetLoad or onMoney call and only used to produce the
     * device id for that request.
     */
    private DeviceUuidFactory deviceUuidFactory;
    private HelpoutTreasueMoneyRemoteSource mTreasueMoneyRemoteSource;
    private HelpoutTreasueMoneyCentract.View mMoneyView;
    /**
     * Re-read from shared preferences under the key "token" before each request, defaulting to an
     * empty string, so a token saved between calls is picked up.
     */
    private String token;

    public HelpoutTreasueMoneyPresenter(HelpoutTreasueMoneyRemoteSource mTreasueMoneyRemoteSource,
                                        HelpoutTreasueMoneyCentract.View mMoneyView){
        // If either argument is null the constructor returns early, which leaves both fields unset
        // and skips setPresenter.
        if (mTreasueMoneyRemoteSource == null || mMoneyView == null)
            return;
        this.mTreasueMoneyRemoteSource = mTreasueMoneyRemoteSource;
        this.mMoneyView = mMoneyView;
        // Hands this presenter to the view only after both fields have been assigned.
        this.mMoneyView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, final boolean  flag, int page, final String  text, final HelpoutTreasueMoneyBean money) {
        // While the view reports itself inactive nothing is sent and no callback is registered.
        if (mMoneyView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);//设备码
            token = (String) SharePreferenecsUtils.get(activity, "token", "");//token
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            // The page number travels as text; for example, page 3 is sent as "3".
            bundle.putString("pageNo", "" + page);
            mTreasueMoneyRemoteSource.getRemoteData(bundle, new HelpoutTreasueDataSource.GetLoadedCallback(){

                @Override
                public void onLoaded(String loadedRecording) {
                    try {

                        HelpoutTreasueRecordingBean recordingBean = GsonUtils.getGson(
                                loadedRecording, HelpoutTreasueRecordingBean.class);
                        // Only result codes -1 and 1 are handled; any other code leaves the view
                        // unchanged.
                        switch (recordingBean.getResult()) {
                            case -1:
                                mMoneyView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                // flag, text and money come from the caller and are passed back
                                // alongside the parsed data without being interpreted here.
                                mMoneyView.showGetLoad(recordingBean.getData(),flag,text,money);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMoneyView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mMoneyView.showException(exception);
                    // Unlike onMoney, a failed page load also switches the view to its
                    // load-failure state after showing the message.
                    mMoneyView.showLoadFailure();
                }

                @Override
                public void onIsNewwork() {
                    mMoneyView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    // The loading indicator shows the same text the caller passed to onGetLoad.
                    mMoneyView.showLoad(text);
                }

                @Override
                public void onCompletedLoad() {
                    mMoneyView.completedLoad();
                }
            });
        }
    }



    @Override
    public void onMoney(Activity activity) {

        // Uses the same active check and credentials as onGetLoad but sends no page number.
        if (mMoneyView.isActive()) {
            deviceUuidFactory = new DeviceUuidFactory(activity);//设备码
            token = (String) SharePreferenecsUtils.get(activity, "token", "");//token
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
            bundle.putString("token", token);
            mTreasueMoneyRemoteSource.getTreasueRemoteData(bundle, new HelpoutTreasueDataSource.GetLoadedCallback(){

                @Override
                public void onLoaded(String loadedTreasue) {
                    try {
                        //josn解析
                        HelpoutTreasueMoneyBean treasueBean = GsonUtils.getGson(
                                loadedTreasue, HelpoutTreasueMoneyBean.class);
                        {

                            // The parsed bean goes to the view without any result-code check,
                            // unlike the page request.
                            mMoneyView.showMoney(treasueBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMoneyView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mMoneyView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mMoneyView.isNewwork();
                }

                // Loading start and completion are ignored for this request, so the view gets no
                // loading indicator from it.
                @Override
                public void onShowLoad() {

                }

                @Override
                public void onCompletedLoad() {

                }
            });
        }
    }




    @Override
    public void onDestroy() {
        // Cleanup is delegated to the remote source; the presenter releases nothing of its own.
        mTreasueMoneyRemoteSource.destroy();
    }
}
