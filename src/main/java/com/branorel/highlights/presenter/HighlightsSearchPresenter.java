/*
 * Runs a paged keyword search and hands each page of results to the view. onGetLoad rejects empty
 * input. Otherwise it builds a request Bundle with the stored token, device id, fixed type "4",
 * the keyword and the page number, and sends it through the remote source. The reply is parsed
 * into a HighlightsBean. Loading, completion and network callbacks go straight to the view, and
 * both failure paths also call showLoadFailure.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.HighlightsSearchCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsSearchRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class HighlightsSearchPresenter implements HighlightsSearchCentract.Presenter {

    private HighlightsSearchRemoteSource mHighlightsSearchRemoteSource;

    private HighlightsSearchCentract.View mSearchView;

    public HighlightsSearchPresenter(HighlightsSearchRemoteSource highlightsSearchRemoteSource, HighlightsSearchCentract.View searchView) {
        if (highlightsSearchRemoteSource != null && searchView != null) {
            mHighlightsSearchRemoteSource = highlightsSearchRemoteSource;
            mSearchView = searchView;

            mSearchView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, final boolean isRefresh, int pageNo, String content) {
        if (mSearchView.isActive()) {
            if (TextUtils.isEmpty(content)) {
                mSearchView.showStatus(R.string.shuruneirong);
            } else {

                DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
                String token = (String) SharePreferenecsUtils.get(activity, "token", "");
                final Bundle bundle = new Bundle();
                bundle.putString("token", token);
                // Concatenation converts the device id here and pageNo below to text; for example,
                // pageNo 3 is sent as "3", and a null id as "null".
                bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
                bundle.putString("type", "4");
                bundle.putString("key", content);
                bundle.putString("pageNo", "" + pageNo);
                mHighlightsSearchRemoteSource.getRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
                    @Override
                    public void onLoaded(String json) {
                        try {
                            HighlightsBean highlightsBean = GsonUtils.getGson(json, HighlightsBean.class);
                            // -1 shows a failure status and 1 passes the data with isRefresh to
                            // the view. 0 and other codes do nothing, so showLoadFailure is not
                            // called for them.
                            switch (highlightsBean.getResult()) {
                                case -1:
                                    mSearchView.showStatus(R.string.huoqushibai);
                                    break;
                                case 0:
                                    break;
                                case 1:
                                    mSearchView.showGetLoad(highlightsBean.getData(), isRefresh);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or handling error is shown and then reported as a failed
                            // load, the same pair of calls onDataNotAvailable makes.
                            mSearchView.showException(e.toString());
                            mSearchView.showLoadFailure();
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String teat) {
                        mSearchView.showException(teat);
                        mSearchView.showLoadFailure();
                    }

                    @Override
                    public void onIsNewwork() {
                        mSearchView.isNewwork();
                    }

                    @Override
                    public void onShowLoad() {
                        mSearchView.showLoad(isRefresh);
                    }

                    @Override
                    public void onCompletedLoad() {
                        mSearchView.completedLoad();
                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        mHighlightsSearchRemoteSource.destroy();
    }
}
