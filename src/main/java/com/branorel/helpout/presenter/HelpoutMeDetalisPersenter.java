/*
 * Drives a detail screen through three remote requests: the record for an eid, its comments, and a
 * status change. Each request goes through the one remote source given to the constructor. Its
 * callback parses the returned JSON with GsonUtils into a bean, then switches on the bean's result
 * code to pick which view method to call. A request is sent only while the view reports isActive,
 * and onDestroy hands teardown to the source.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutCommentBean;
import com.branorel.helpout.bean.HelpoutDetalisBean;
import com.branorel.helpout.centract.HelpoutMeDetailsCentract;
import com.branorel.helpout.data.HelpoutMeDetailsDataSource;
import com.branorel.helpout.data.HelpoutMeDetailsRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpoutMeDetalisPersenter implements HelpoutMeDetailsCentract.Presenter{

    /**
     * Set once in the constructor and shared by all three loads and onDestroy.
     */
    private HelpoutMeDetailsRemoteSource mHelpoutDetailsRemoteSource;
    private HelpoutMeDetailsCentract.View mDetailsView ;

    /**
     * Both fields are assigned before setPresenter, so the view is handed a presenter that already
     * holds its source; with a null argument nothing is assigned and the view is never given this
     * presenter.
     */
    public HelpoutMeDetalisPersenter(HelpoutMeDetailsRemoteSource detailsRemoteSource,
                                     HelpoutMeDetailsCentract.View detailsView) {
        if (detailsRemoteSource == null || detailsView == null) return;
        mHelpoutDetailsRemoteSource = detailsRemoteSource;
        mDetailsView = detailsView;
        mDetailsView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(final Activity activity,String eid) {

        // When the view is not active, no bundle is built, no request is sent and no callback can
        // fire for this call.
        if (mDetailsView.isActive()){
            // The stored token is read with an empty-string default, so a missing token is sent as
            // an empty value rather than left out of the bundle.
            String token = (String) SharePreferenecsUtils.get(activity, "token", "");
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            Bundle bundle = new Bundle();
            bundle.putString("token",token);
            // Appending an empty string turns whatever getDeviceUuid returns into its string form;
            // a null result becomes the text "null".
            bundle.putString("device_id",deviceUuidFactory.getDeviceUuid()+"");
            bundle.putString("eid",eid);
            mHelpoutDetailsRemoteSource.getRemoteData(bundle, new HelpoutMeDetailsDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        HelpoutDetalisBean detalisBean = GsonUtils.getGson(loaded,HelpoutDetalisBean.class);

                        // Only codes 1 and -1 reach the view: 1 passes the bean's data, renzheng
                        // and exchange data to showGetLoad in one call, -1 shows
                        // R.string.huoqushibai, and any other code makes no view call from this
                        // method.
                        switch (detalisBean.getResult()){
                            case 1:
                                mDetailsView.showGetLoad(detalisBean.getData(),detalisBean.getRenzheng(),detalisBean.getExchangeData());
                                break;
                            case -1:
                                mDetailsView.showStatus(R.string.huoqushibai);
                                break;
                        }
                    } catch (Exception e) {
                        // Parse or view errors here are printed and passed to the view,
                        // like the comment and status loads.
                        e.printStackTrace();
                        mDetailsView.showException(e.toString());
                    }
                }

                // A failure reported by the source is shown as its message; unlike the list
                // presenters, no separate showLoadFailure call is made here.
                @Override
                public void onDataNotAvailable(String exception) {
                    mDetailsView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mDetailsView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDetailsView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDetailsView.completedLoad();
                }
            });

        }

    }

    @Override
    public void onCommentLoad(Bundle bundle) {
        if (mDetailsView.isActive()){
            mHelpoutDetailsRemoteSource.getCommentData(bundle, new HelpoutMeDetailsDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        HelpoutCommentBean helpoutCommentBean = GsonUtils.getGson(loaded,HelpoutCommentBean.class);
                        // The result mapping matches the detail load: 1 hands the comment data to
                        // showCommentLoad, -1 shows R.string.huoqushibai, and other codes make no
                        // view call.
                        switch (helpoutCommentBean.getResult()){
                            case 1:
                                mDetailsView.showCommentLoad(helpoutCommentBean.getData());
                                break;
                            case -1:
                                mDetailsView.showStatus(R.string.huoqushibai);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDetailsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mDetailsView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mDetailsView.isNewwork();
                }

                @Override
                public void onShowLoad() {
                    mDetailsView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    mDetailsView.completedLoad();
                }
            });



        }

    }

    @Override
    public void onStatusLoad(Bundle bundle) {
        if (mDetailsView.isActive()){
            mHelpoutDetailsRemoteSource.getStatusRemoteData(bundle, new HelpoutMeDetailsDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String loaded) {
                    try {
                        ResultBean resultBean = GsonUtils.getGson(loaded,ResultBean.class);
                        // On 1 the view is first told through showStatusReturn and then shown
                        // R.string.chenggong; -1 shows R.string.huoqushibai; -2, -3, -4, -11, -12
                        // and -138 all show R.string.shibai; a code outside this list, such as -5,
                        // makes no view call.
                        switch (resultBean.getResult()){
                            case 1:
                                mDetailsView.showStatusReturn();
                                mDetailsView.showStatus(R.string.chenggong);
                                break;
                            case -1:
                                mDetailsView.showStatus(R.string.huoqushibai);
                                break;
                            case -2:
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                            case -3:
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                            case -4:
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                            case -11:
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                            case -12:
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                            case -138:
                                mDetailsView.showStatus(R.string.shibai);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mDetailsView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mDetailsView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    mDetailsView.isNewwork();
                }


                // Left empty, so a status change shows no loading indicator even though
                // onCompletedLoad below still calls completedLoad.
                @Override
                public void onShowLoad() {

                }

                @Override
                public void onCompletedLoad() {
                    mDetailsView.completedLoad();
                }
            });
        }

    }

    /**
     * Calls destroy on the source without checking isActive, so it runs even after the view has
     * gone inactive.
     */
    @Override
    public void onDestroy() {
        mHelpoutDetailsRemoteSource.destroy();
    }
}
