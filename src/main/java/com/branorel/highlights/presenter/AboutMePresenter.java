/*
 * Fetches one page of a feed from the remote source for a view and turns that view's broadcast
 * intents into numbered view events. The constructor wires presenter and view together and reads
 * the stored token once. onGetLoad builds a string Bundle of request parameters and hands it to
 * HighlightsRemoteSource, whose callback parses the JSON reply into a HighlightsBean and routes it
 * to the view by its result code. onLike and onDisgusted do nothing here, and onDestroy releases
 * the remote source.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.AboutMeCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class AboutMePresenter implements AboutMeCentract.Presenter {

    private HighlightsRemoteSource mHighlightsRemoteSource;
    private AboutMeCentract.View mAboutMeView;

    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    /**
     * Fields are assigned only when all three arguments are non-null; otherwise they stay null,
     * and the other methods assume they were set.
     */
    public AboutMePresenter(HighlightsRemoteSource mHighlightsRemoteSource, AboutMeCentract.View mAboutMeView, Activity activity) {
        if (mHighlightsRemoteSource != null && mAboutMeView != null && activity != null) {
            this.mHighlightsRemoteSource = mHighlightsRemoteSource;
            this.mAboutMeView = mAboutMeView;
            this.mAboutMeView.setPresenter(this);

            deviceUuidFactory = new DeviceUuidFactory(activity);
            // The token is read once, so every request from this presenter sends the value that
            // was stored when it was built.
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void onGetLoad(final Activity activity, final boolean isRefresh, int page) {
        // Requests are skipped when the view is no longer active, so no callback can reach a view
        // that has gone away.
        if (!mAboutMeView.isActive()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        // String concatenation turns the UUID into text, and a null UUID would become the literal
        // "null".
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        bundle.putString("type", "3");
        bundle.putString("key", "");
        // The page is sent as decimal text, so page 2 becomes "2".
        bundle.putString("pageNo", page + "");
        bundle.putString("language", activity.getString(R.string.fanduanyuyan));
        mHighlightsRemoteSource.getRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String dataString) {
                try {
                    HighlightsBean fieldsListBean = GsonUtils.getGson(dataString, HighlightsBean.class);
                    // Only result codes 1 and -1 reach the view; any other code is parsed but
                    // ignored, and the view gets no update.
                    switch (fieldsListBean.getResult()) {
                        case 1:
                            mAboutMeView.showGetLoad(fieldsListBean.getData(), isRefresh);
                            break;
                        case -1:
                            mAboutMeView.showStatus(R.string.jzx_xialashaxin);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or dispatching is caught here and shown
                    // through the view as its toString text.
                    e.printStackTrace();
                    mAboutMeView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String dataString) {
                // The failure text is shown first, and then the view is told the load failed.
                mAboutMeView.showException(dataString);
                mAboutMeView.showLoadFailure();
            }

            @Override
            public void onIsNewwork() {
                mAboutMeView.isNewwork();
            }

            @Override
            public void onShowLoad() {

            }

            @Override
            public void onCompletedLoad() {
                mAboutMeView.completedLoad();
            }
        });
    }

    @Override
    public void onLike(String uid, String jid) {

    }

    @Override
    public void onDisgusted(String uid, String jid) {

    }

    @Override
    public void onDestroy() {
        mHighlightsRemoteSource.destroy();
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        // An inactive view ignores every broadcast.
        if (!mAboutMeView.isActive()) {
            return;
        }

        //点击Top
        String topClick = intent.getStringExtra("topClick");
        // TextUtils.equals is null-safe, so an intent without this extra simply fails the test.
        if (TextUtils.equals("topClick", topClick)) {
            mAboutMeView.showBroadcastReceiver(0, new Bundle());
        }

        //转发
        String forwarding = intent.getStringExtra("forwarding");
        //发布
        String relesae = intent.getStringExtra("relesae");
        // Either extra gives the same event 3, and an empty Bundle is sent because the view gets
        // no payload for it.
        if (TextUtils.equals("forwarding", forwarding) || TextUtils.equals("relesae", relesae)) {
            mAboutMeView.showBroadcastReceiver(3, new Bundle());
        }

        //其它
        Bundle bundleExtra = intent.getBundleExtra("aboutMe");
        // The checks are independent, so one intent can fire several events in order; a bundle
        // holding both "comment" and "delete" gives event 1 and then event 2.
        if (bundleExtra != null) {
            if (bundleExtra.getString("comment") != null) {
                mAboutMeView.showBroadcastReceiver(1, bundleExtra);
            }

            if (bundleExtra.getString("delete") != null) {
                mAboutMeView.showBroadcastReceiver(2, bundleExtra);
            }
        }
    }
}
