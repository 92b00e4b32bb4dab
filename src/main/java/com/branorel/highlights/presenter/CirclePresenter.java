/*
 * Loads feed pages and sends like or dislike actions to the remote source for a view, and maps
 * broadcast intents to numbered view events. The constructor stores the collaborators, registers
 * itself with the view and reads the stored token once. onGetLoad sends paged request parameters
 * in a Bundle and routes the parsed HighlightsBean to the view by its result code. onLike and
 * onDisgusted send the same request shape with opposite "action" values, and their callbacks
 * ignore the reply. onDestroy releases the remote source.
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
import com.branorel.highlights.centract.CircleCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

public class CirclePresenter implements CircleCentract.Presenter {

    private HighlightsRemoteSource mHighlightsRemoteSource;
    private CircleCentract.View mCircleView;

    private DeviceUuidFactory deviceUuidFactory;
    private String token;

    /**
     * Fields are assigned only when all three arguments are non-null, and each later method
     * dereferences them without a check.
     */
    public CirclePresenter(HighlightsRemoteSource mHighlightsRemoteSource, CircleCentract.View mCircleView, Activity activity) {
        if (mHighlightsRemoteSource != null && mCircleView != null && activity != null) {
            this.mHighlightsRemoteSource = mHighlightsRemoteSource;
            this.mCircleView = mCircleView;
            this.mCircleView.setPresenter(this);

            deviceUuidFactory = new DeviceUuidFactory(activity);
            token = (String) SharePreferenecsUtils.get(activity, "token", "");
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void onGetLoad(final Activity activity, final boolean isRefresh, int page) {
        // Requests are dropped while the view is inactive, so no callback can reach a view that
        // has gone away.
        if (!mCircleView.isActive()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        // The request matches the one built by AboutMePresenter except for this "type" value.
        bundle.putString("type", "1");
        bundle.putString("key", "");
        bundle.putString("pageNo", page + "");
        bundle.putString("language", activity.getString(R.string.fanduanyuyan));
        mHighlightsRemoteSource.getRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String dataString) {
                try {
                    HighlightsBean fieldsListBean = GsonUtils.getGson(dataString, HighlightsBean.class);
                    // Code 1 delivers the list along with the refresh flag so the view can replace
                    // or append it; code -1 shows a status message; any other code leaves the view
                    // unchanged.
                    switch (fieldsListBean.getResult()) {
                        case 1:
                            mCircleView.showGetLoad(fieldsListBean.getData(), isRefresh);
                            break;
                        case -1:
                            mCircleView.showStatus(R.string.jzx_xialashaxin);
                            break;
                    }
                } catch (Exception e) {
                    // A parse or dispatch exception is logged and then shown through the view as
                    // its toString text.
                    e.printStackTrace();
                    mCircleView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String dataString) {
                // The failure text is shown first, and then the view is told the load failed.
                mCircleView.showException(dataString);
                mCircleView.showLoadFailure();
            }

            @Override
            public void onIsNewwork() {
                mCircleView.isNewwork();
            }

            @Override
            public void onShowLoad() {

            }

            @Override
            public void onCompletedLoad() {
                mCircleView.completedLoad();
            }
        });
    }

    @Override
    public void onLike(String uid, String jid) {
        // Like and dislike are also suppressed for an inactive view.
        if (!mCircleView.isActive()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        bundle.putString("jid", jid);
        // jid identifies the item, and to_uid carries the uid argument.
        bundle.putString("to_uid", uid);
        bundle.putString("action", "1"); //1：赞 -1：厌恶
        // Every callback is empty, so neither success nor failure of the action reaches the view.
        mHighlightsRemoteSource.getLikeOrDisgustedRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String dataString) {

            }

            @Override
            public void onDataNotAvailable(String dataString) {

            }

            @Override
            public void onIsNewwork() {

            }

            @Override
            public void onShowLoad() {

            }

            @Override
            public void onCompletedLoad() {

            }
        });
    }

    @Override
    public void onDisgusted(String uid, String jid) {
        if (!mCircleView.isActive()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
        bundle.putString("jid", jid);
        bundle.putString("to_uid", uid);
        // This is the only parameter that differs from onLike.
        bundle.putString("action", "-1"); //1：赞 -1：厌恶
        mHighlightsRemoteSource.getLikeOrDisgustedRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String dataString) {

            }

            @Override
            public void onDataNotAvailable(String dataString) {

            }

            @Override
            public void onIsNewwork() {

            }

            @Override
            public void onShowLoad() {

            }

            @Override
            public void onCompletedLoad() {

            }
        });
    }

    @Override
    public void onDestroy() {
        // The remote source is released here, and the presenter has no other teardown.
        mHighlightsRemoteSource.destroy();
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        if (!mCircleView.isActive()) {
            return;
        }

        //点击Top
        String topClick = intent.getStringExtra("topClick");
        // TextUtils.equals treats a missing extra as not equal, so only the exact "topClick" value
        // fires event 0.
        if (TextUtils.equals("topClick", topClick)) {
            mCircleView.showBroadcastReceiver(0, new Bundle());
        }

        //其它
        Bundle bundleExtra = intent.getBundleExtra("circle");
        // Each key is tested separately, so a bundle holding both "like" and "comment" fires event
        // 1 and then event 3, each time with the whole bundle.
        if (bundleExtra != null) {
            if (bundleExtra.getString("like") != null) {
                mCircleView.showBroadcastReceiver(1, bundleExtra);
            }

            if (bundleExtra.getString("disgusted") != null) {
                mCircleView.showBroadcastReceiver(2, bundleExtra);
            }

            if (bundleExtra.getString("comment") != null) {
                mCircleView.showBroadcastReceiver(3, bundleExtra);
            }

            // Event 4 is the highest code this presenter sends, and broadcasts without a "circle"
            // bundle can fire only event 0.
            if (bundleExtra.getString("forwarding") != null) {
                mCircleView.showBroadcastReceiver(4, bundleExtra);
            }
        }
    }
}
