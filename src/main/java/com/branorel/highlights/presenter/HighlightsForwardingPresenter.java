/*
 * Sends a caller-built request Bundle through a remote source once the typed content is non-empty,
 * then turns the JSON reply into view updates. The constructor binds the presenter to its view.
 * onGetLoad starts the request, and its callback parses the reply into a ResultBean and maps the
 * result code to status messages. Loading, network and error callbacks are passed straight to the
 * view, and onDestroy hands cleanup to the remote source.
 */
package com.branorel.highlights.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.centract.HighlightsForwardingCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsForwardingRemoteSource;

public class HighlightsForwardingPresenter implements HighlightsForwardingCentract.Presenter {

    private HighlightsForwardingRemoteSource mHighlightsForwardingRemoteSource;

    private HighlightsForwardingCentract.View mForwardingView;

    /**
     * Both arguments must be non-null; otherwise neither field is set and the view is never given
     * this presenter.
     */
    public HighlightsForwardingPresenter(HighlightsForwardingRemoteSource highlightsForwardingRemoteSource, HighlightsForwardingCentract.View forwardingView) {
        if (highlightsForwardingRemoteSource != null && forwardingView != null) {
            mHighlightsForwardingRemoteSource = highlightsForwardingRemoteSource;
            mForwardingView = forwardingView;
            mForwardingView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Bundle requestBunlde, String content) {
        // Nothing happens while the view reports itself inactive, so no message or request goes to
        // a view that cannot show it.
        if (mForwardingView.isActive()) {
            // content is only checked for emptiness here; the request actually sent is
            // requestBunlde exactly as the caller filled it.
            if (TextUtils.isEmpty(content)) {
                mForwardingView.showStatus(R.string.jzx_shurunikanfa);
            } else {
                mHighlightsForwardingRemoteSource.getRemoteData(requestBunlde, new HighlightsDataSourcet.GetLoadedCallback() {
                    @Override
                    public void onLoaded(String json) {
                        try {
                            ResultBean resultBean = GsonUtils.getGson(json, ResultBean.class);
                            // -1 shows the failure status. 1 shows the success status, then calls
                            // showBroadcast and showGetLoad in that order. 0 and any other value
                            // change nothing.
                            switch (resultBean.getResult()) {
                                case -1:// 失败
                                    mForwardingView.showStatus(R.string.shibai);
                                    break;
                                case 0:
                                    break;
                                case 1:// 成功
                                    mForwardingView.showStatus(R.string.chenggong);
                                    mForwardingView.showBroadcast();
                                    mForwardingView.showGetLoad();
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mForwardingView.showException(e.toString());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String teat) {
                        mForwardingView.showException(teat);
                    }

                    @Override
                    public void onIsNewwork() {
                        mForwardingView.isNewwork();
                    }

                    @Override
                    public void onShowLoad() {
                        mForwardingView.showLoad();
                    }

                    @Override
                    public void onCompletedLoad() {
                        mForwardingView.completedLoad();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        mHighlightsForwardingRemoteSource.destroy();
    }
}
