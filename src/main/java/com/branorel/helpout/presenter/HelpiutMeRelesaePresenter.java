/*
 * Loads pages of the user's own posted items for a list view. onGetLoad builds a request bundle
 * from the stored token, the device UUID and the page number, and hands it to the remote source.
 * The callback then turns each network event into a view call. The constructor wires the view and
 * the remote source once and gives the view this presenter, and onDestroy releases the remote
 * source. The refresh flag and the guige text pass from the caller to the view untouched.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpiutMeRelesaeCentract;
import com.branorel.helpout.data.HelpoutDataSource;
import com.branorel.helpout.data.HelpoutMeRelesaeRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 我的发布 Presenter
 */

public class HelpiutMeRelesaePresenter implements HelpiutMeRelesaeCentract.Presenter {

    /**
     * Both fields are set only when the constructor gets two non-null arguments; otherwise they
     * stay null and the first method call on this presenter throws a NullPointerException.
     */
    private HelpoutMeRelesaeRemoteSource mHelpoutMeRelesaeRemoteSource;
    private HelpiutMeRelesaeCentract.View mRelesaeView;

    public HelpiutMeRelesaePresenter(HelpoutMeRelesaeRemoteSource remoteSource,
                                HelpiutMeRelesaeCentract.View view) {

        if (remoteSource != null && view != null) {

            mHelpoutMeRelesaeRemoteSource = remoteSource;
            mRelesaeView = view;
            mRelesaeView.setPresenter(this);
        }
    }

    @Override
    public void start() {
    }


    /**
     * 触发加载数据事件
     *
     * @param activity 上下文
     * @param b        是否是刷新
     * @param page     请求页
     * @param guige    加载时传给视图的参数
     */
    @Override
    public void onGetLoad(Activity activity, final boolean b, int page, final String guige) {

        // Returns before building anything when the view reports it is inactive, so no request is
        // sent for a view that is not active.
        if (!mRelesaeView.isActive()) return;

        DeviceUuidFactory factory = new DeviceUuidFactory(activity);
        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", "" + factory.getDeviceUuid());
        // Values are sent as strings: page 3 becomes "3", and string concatenation turns the UUID
        // into its text form.
        bundle.putString("pageNo", "" + page);

        mHelpoutMeRelesaeRemoteSource.getRemoteData(bundle, new HelpoutDataSource.GetLoadedCallback() {
            @Override
            public void onLoaded(String json) {

                try {
                    //解析成对象
                    HelpoutBean bean = GsonUtils.getGson(json, HelpoutBean.class);

                    // Only result codes -1 and 1 are handled; any other code makes no view call,
                    // and the catch below prints any exception from parsing or from the view calls
                    // and sends its text to showException.
                    switch (bean.getResult()) {
                        case -1:

                            mRelesaeView.showStatus(R.string.huoqushibai);
                            break;

                        case 1:

                            // b must be final for the anonymous callback to capture it, and it is
                            // passed to the view exactly as received.
                            mRelesaeView.showGetLoad(bean.getData(), b);
                            break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mRelesaeView.showException(e.toString());

                }
            }

            @Override
            public void onDataNotAvailable(String error) {
                //网络失败
                mRelesaeView.showException(error);
                // On network failure the error text is shown first, then showLoadFailure is
                // called.
                mRelesaeView.showLoadFailure();
            }

            @Override
            public void onIsNewwork() {
                //网络错误
                mRelesaeView.isNewwork();
            }

            // guige, also captured as final, goes to the view when the load starts rather than
            // when it ends.
            @Override
            public void onShowLoad() {

                //传递请求参数
                mRelesaeView.showLoad(guige);

            }

            @Override
            public void onCompletedLoad() {

                //加载完成
                mRelesaeView.completedLoad();


            }
        });


    }

    @Override
    public void onDestroy() {

        // Only the remote source is released; this presenter keeps its view reference.
        mHelpoutMeRelesaeRemoteSource.destroy();


    }
}
