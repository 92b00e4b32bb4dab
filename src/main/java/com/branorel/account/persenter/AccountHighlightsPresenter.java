/*
 * Loads a user's highlights posts page by page and passes broadcast updates about single posts on
 * to the view. onGetLoad sends the target uid, page number, token and device id to the remote
 * source. It hands the parsed list to the view together with the caller's isAddData flag, so the
 * view decides whether to append or replace. onBroadcastReceiver reads a bundle from an intent and
 * notifies the view once for each recognized key it finds.
 */
package com.branorel.account.persenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.account.centract.AccountHighlightsCentarct;
import com.branorel.account.data.AccountHighlightsRemoteSource;
import com.branorel.account.data.AccountSourcet;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.utils.SharePreferenecsUtils;

public class AccountHighlightsPresenter implements AccountHighlightsCentarct.Presenter{

    private AccountHighlightsRemoteSource mAccountHighlightsRemoteSource;

    private AccountHighlightsCentarct.View mHighlightsCentarctView;

    /**
     * A null argument makes the constructor return before any field is set or setPresenter is
     * called.
     */
    public AccountHighlightsPresenter(AccountHighlightsRemoteSource accountHighlightsRemoteSource, AccountHighlightsCentarct.View highlightsCentarctView) {
        if (accountHighlightsRemoteSource == null || highlightsCentarctView == null) {
            return;
        }
        mAccountHighlightsRemoteSource = accountHighlightsRemoteSource;
        mHighlightsCentarctView = highlightsCentarctView;

        mHighlightsCentarctView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, final boolean isAddData, final int mPage, final String desString, Bundle b) {
        // Nothing is requested while the view is inactive.
        if (!mHighlightsCentarctView.isActive()) {
            return;
        }
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        Bundle bundle = new Bundle();
        // The caller's bundle must hold "uid"; it is sent as f_uid.
        bundle.putString("f_uid", b.getString("uid"));
        // The page number is sent as text, so mPage 3 becomes "3"; no range check is made here.
        bundle.putString("pageNo",  mPage+"");
        bundle.putString("token", token);
        bundle.putString("device_id", deviceUuidFactory.getDeviceUuid()+"");
        mAccountHighlightsRemoteSource.getRemoteData(bundle, new AccountSourcet.GetLoadedCallback() {
            @Override
            public void onLoaded(String str) {
                try {
                    HighlightsBean highlightsBean = GsonUtils.getGson(str, HighlightsBean.class);
                    // Code -1 shows the refresh-failure message, 1 delivers the data, and any
                    // other code is ignored.
                    switch (highlightsBean.getResult()) {
                        case  -1:
                            mHighlightsCentarctView.showStatus(R.string.jzx_xialashaxin);//刷新失败
                            break;
                        case  1:
                            // isAddData is captured by the callback and passed through unchanged.
                            mHighlightsCentarctView.showGetLoad(highlightsBean.getData(), isAddData);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHighlightsCentarctView.showException(e.toString());
                }
            }

            @Override
            public void onDataNotAvailable(String toString) {
                mHighlightsCentarctView.showException(toString);
            }

            @Override
            public void onIsNewwork() {
                mHighlightsCentarctView.isNewwork();
            }

            @Override
            public void onShowLoad() {
                // desString is used only as the loading message.
                mHighlightsCentarctView.showLoad(desString);
            }

            @Override
            public void onCompletedLoad() {
                mHighlightsCentarctView.completedLoad();
            }
        });
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        if (!mHighlightsCentarctView.isActive()) {
            return;
        }
        // Senders must put their bundle under exactly this key; if it is absent, nothing happens.
        Bundle bundle = intent.getBundleExtra("accountHighlihts");
        if (bundle != null) {
            // The four keys are checked separately, so a bundle with several of them produces
            // several showBroadcastReceiver calls in order 1 to 4. Each call receives the whole
            // bundle, and only a key's presence matters, not its value.
            String like = bundle.getString("like");
            if (like != null) {
                // 1 表示赞
                mHighlightsCentarctView.showBroadcastReceiver(1, bundle);
            }
            String disgusted = bundle.getString("disgusted");
            if (disgusted != null) {
                // 2 表示恶心
                mHighlightsCentarctView.showBroadcastReceiver(2, bundle);
            }
            String comment = bundle.getString("comment");
            if (comment != null) {
                // 3 表示评论
                mHighlightsCentarctView.showBroadcastReceiver(3, bundle);
            }
            String forwarding = bundle.getString("forwarding");
            if (forwarding != null) {
                // 4 表示转发
                mHighlightsCentarctView.showBroadcastReceiver(4, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the remote source is released.
        mAccountHighlightsRemoteSource.destroy();
    }
}
