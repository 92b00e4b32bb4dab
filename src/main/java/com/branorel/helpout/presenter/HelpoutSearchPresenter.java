/*
 * Runs a keyword search. It rejects empty input, builds a request bundle with the stored token,
 * the device id, a fixed action value, the keyword and the page number, sends it through
 * `HelpoutRemoteSource`, and parses the reply as `HelpoutBean`. The `refresh` flag is not sent to
 * the server; it is carried through to `showLoad` and `showGetLoad`. The source's loading and
 * completion callbacks drive the view's loading state.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpoutSearchCentract;
import com.branorel.helpout.data.HelpoutDataSource;
import com.branorel.helpout.data.HelpoutRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HelpoutSearchPresenter implements HelpoutSearchCentract.Presenter {
    private HelpoutRemoteSource mHelpoutSearchRemoteSource;
    private HelpoutSearchCentract.View mSearchView;

    /**
     * Both fields are set, and the presenter registered, only when both arguments are non-null.
     */
    public HelpoutSearchPresenter(HelpoutRemoteSource helpoutSearchRemoteSource, HelpoutSearchCentract.View searchView) {
        if (helpoutSearchRemoteSource != null && searchView != null) {
            this.mHelpoutSearchRemoteSource = helpoutSearchRemoteSource;
            this.mSearchView = searchView;
            mSearchView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, final boolean refresh, int page, String content,double lat,double lon) {
        if (mSearchView.isActive()) {
            // `TextUtils.isEmpty` covers both null and "", so either one shows a prompt and sends
            // no request.
            if (TextUtils.isEmpty(content)) {
                mSearchView.showStatus(R.string.shuruneirong);
            } else {
                DeviceUuidFactory deviceUuidFactory=new DeviceUuidFactory(activity);
                // A missing token defaults to "" and is still sent.
                String token= (String) SharePreferenecsUtils.get(activity,"token","");
                Bundle bundle=new Bundle();
                bundle.putString("token",token);
                bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());
                bundle.putString("action","-1");
                bundle.putString("key",content);
                // The page number is turned into text by concatenation, so page 2 is sent as "2".
                bundle.putString("pageNo",""+page);

                mHelpoutSearchRemoteSource.getRemoteData(bundle, new HelpoutDataSource.GetLoadedCallback() {
                    @Override
                    public void onShowLoad() {
                        // `refresh` is final so this callback can hand it to the view when the
                        // source signals that loading has started.
                        mSearchView.showLoad(refresh);
                    }

                    @Override
                    public void onLoaded(String loaded) {
                        try {
                            HelpoutBean searchBean = GsonUtils.getGson(loaded, HelpoutBean.class);
                            // Code -1 shows a failure status, and code 1 passes the data list
                            // together with `refresh`. Other codes produce no view call.
                            switch (searchBean.getResult()) {
                                case -1:
                                    mSearchView.showStatus(R.string.huoqushibai);
                                    break;
                                case 1:
                                    mSearchView.showGetLoad(searchBean.getData(), refresh);
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mSearchView.showException(e.toString());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String exception) {
                        // The message is shown first, then the view is told the load failed,
                        // separately from the completion signal.
                        mSearchView.showException(exception);
                        mSearchView.showLoadFailure();
                    }

                    @Override
                    public void onIsNewwork() {
                        mSearchView.isNewwork();
                    }

                    @Override
                    public void onCompletedLoad() {
                        // Loading ends here, when the source reports completion, rather than
                        // inside `onLoaded`.
                        mSearchView.completedLoad();
                    }
                });
            }
        }

    }


    @Override
    public void onDestroy() {
        mHelpoutSearchRemoteSource.destroy();
    }
}
