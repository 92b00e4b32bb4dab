/*
 * Fetches data for showPreivateSpace using the stored login token and a device id. onPreivateSpace
 * builds the request Bundle, sends it through the remote source and parses the reply into a
 * KlbbDataBean. It then shows either a failure status or the returned data, while errors and the
 * network callback are relayed to the view. start and onGetLoad do nothing, and onDestroy hands
 * cleanup to the remote source.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.bean.KlbbDataBean;
import com.branorel.highlights.centract.HighlightsScopeCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsScopeRemoteSourcet;
import com.branorel.utils.SharePreferenecsUtils;

public class HighlightsScopePresenter implements HighlightsScopeCentract.Presenter {

    private HighlightsScopeRemoteSourcet mHighlightsScopeRemoteSourcet;

    private HighlightsScopeCentract.View mScopeView;

    /**
     * Both arguments must be non-null; otherwise nothing is stored and setPresenter is not called.
     */
    public HighlightsScopePresenter(HighlightsScopeRemoteSourcet highlightsScopeRemoteSourcet, HighlightsScopeCentract.View scopeView) {
        if (highlightsScopeRemoteSourcet != null && scopeView != null) {
            mHighlightsScopeRemoteSourcet = highlightsScopeRemoteSourcet;
            mScopeView = scopeView;
            mScopeView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad() {

    }

    @Override
    public void onPreivateSpace(Activity activity) {
        if (mScopeView.isActive()) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            String token = (String) SharePreferenecsUtils.get(activity, "token", "");
            final Bundle bundle = new Bundle();
            bundle.putString("token", token);
            // String concatenation turns whatever getDeviceUuid returns into text, so a null id is
            // sent as "null" rather than throwing.
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            mHighlightsScopeRemoteSourcet.getRemoteData(bundle, new HighlightsDataSourcet.GetLoadedCallback() {
                @Override
                public void onLoaded(String json) {
                    try {
                        KlbbDataBean dataBean = GsonUtils.getGson(json, KlbbDataBean.class);
                        // Only -1 and 1 are handled. -1 shows a failure status and 1 passes
                        // getData() to the view; any other code leaves the view unchanged.
                        switch (dataBean.getResult()) {
                            case -1:
                                mScopeView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                mScopeView.showPreivateSpace(dataBean.getData());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mScopeView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String teat) {
                    mScopeView.showException(teat);
                }

                @Override
                public void onIsNewwork() {
                    mScopeView.isNewwork();
                }

                // Both loading callbacks are left empty, so the view gets no loading indicator or
                // completion signal for this request.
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
        mHighlightsScopeRemoteSourcet.destroy();
    }
}
