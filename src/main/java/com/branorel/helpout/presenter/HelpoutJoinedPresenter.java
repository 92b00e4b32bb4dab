/*
 * Handles the list of help items the user has joined. onGetLoad pages through them, onStateLoad
 * sends a status change with a bundle built by the caller, and onBroadcastReceiver turns incoming
 * intents into one of three numbered view refreshes. Both requests go through the same remote
 * source, parse the reply and map its result code to view calls. The constructor gives the view
 * this presenter, and onDestroy releases the remote source.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutJonedBean;
import com.branorel.helpout.centract.HelpoutJoinedCentract;
import com.branorel.helpout.data.HelpoutJoinedRemoteSource;
import com.branorel.helpout.data.HelpoutJoinedSource;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.UUID;

/**
 * 我参与的项目 Presenter
 */

public class HelpoutJoinedPresenter implements HelpoutJoinedCentract.Presenter {
    /**
     * Set only when both constructor arguments are non-null; otherwise later calls throw on first
     * use.
     */
    private HelpoutJoinedRemoteSource mHelpoutJoinedRemoteSource;
    private HelpoutJoinedCentract.View mJoinedView;

    public HelpoutJoinedPresenter(HelpoutJoinedRemoteSource remoteSource,
                                  HelpoutJoinedCentract.View view) {

        if (remoteSource != null && view != null) {

            mHelpoutJoinedRemoteSource = remoteSource;
            mJoinedView = view;
            mJoinedView.setPresenter(this);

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
     * @param pager    请求页
     * @param guige    加载时传给视图的参数
     */
    @Override
    public void onGetLoad(Activity activity, final boolean b, int pager, final String guige) {


        // No request is made for an inactive view; onStateLoad and onBroadcastReceiver use the
        // same guard.
        if (!mJoinedView.isActive()) return;


        DeviceUuidFactory factory = new DeviceUuidFactory(activity);
        UUID uuid = factory.getDeviceUuid();
        String token = (String) SharePreferenecsUtils.get(activity, "token", "");

        Bundle bundle = new Bundle();
        // Numbers and the UUID become strings by concatenation, so page 2 is sent as "2".
        bundle.putString("pageNo", pager + "");
        bundle.putString("token", token);
        bundle.putString("device_id", uuid + "");
        bundle.putString("status", "");

        mHelpoutJoinedRemoteSource.getRemoteData(bundle, new HelpoutJoinedSource.GetLoadedCallback() {
            @Override
            public void onLoaded(String json) {


                try {

                    //解析成对象
                    HelpoutJonedBean jonedBean = GsonUtils.getGson(json, HelpoutJonedBean.class);
                    // Only -1 and 1 are handled. On 1 the data goes to the view together with the
                    // refresh flag b, which the anonymous callback can read only because it is
                    // final.
                    switch (jonedBean.getResult()) {

                        case -1:
                            mJoinedView.showStatus(R.string.huoqushibai);
                            break;
                        case 1:
                            mJoinedView.showGetLoad(jonedBean.getData(), b);
                            break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mJoinedView.showException(e.toString());
                }


            }

            // A failed list request reports the error text and then calls showLoadFailure.
            @Override
            public void onDataNotAvailable(String error) {


                //请求失败
                mJoinedView.showException(error);
                mJoinedView.showLoadFailure();
            }

            @Override
            public void onIsNewwork() {


                //网络错误
                mJoinedView.isNewwork();
            }

            @Override
            public void onShowLoad() {


                //显示加载框
                mJoinedView.showLoad(guige);

            }

            @Override
            public void onCompletedLoad() {


                //关闭加载框
                mJoinedView.completedLoad();


            }
        });


    }

    /**
     * 加载助人项目状态
     */
    @Override
    public void onStateLoad(Bundle bundle) {
        // The bundle comes from the caller unchanged, so it must already hold every request field;
        // nothing is added here.
        if (!mJoinedView.isActive()) return;

        mHelpoutJoinedRemoteSource.getStatusRemoteData(bundle,
                new HelpoutJoinedSource.GetLoadedCallback() {
                    @Override
                    public void onLoaded(String json) {

                        try {

                            ResultBean bean = GsonUtils.getGson(json, ResultBean.class);
                            // Codes -138, -12, -11 and -4 through -2 show the general failure
                            // text, and -1 shows the fetch-failure text instead. On 1 the joined
                            // state is refreshed before the success text. Other codes make no view
                            // call.
                            switch (bean.getResult()) {

                                case -138:

                                    mJoinedView.showStatus(R.string.shibai);
                                    break;
                                case -12:
                                    mJoinedView.showStatus(R.string.shibai);
                                    break;
                                case -11:
                                    mJoinedView.showStatus(R.string.shibai);
                                    break;
                                case -4:
                                    mJoinedView.showStatus(R.string.shibai);
                                    break;
                                case -3:
                                    mJoinedView.showStatus(R.string.shibai);
                                    break;
                                case -2:
                                    mJoinedView.showStatus(R.string.shibai);
                                    break;
                                case -1:
                                    mJoinedView.showStatus(R.string.huoqushibai);
                                    break;
                                case 1:
                                    mJoinedView.showJoinedState();
                                    mJoinedView.showStatus(R.string.chenggong);
                                    break;
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            mJoinedView.showException(e.toString());
                        }


                    }

                    // On network failure the status request also calls showLoadFailure, just as
                    // the list request does.
                    @Override
                    public void onDataNotAvailable(String error) {


                        //网络连接失败
                        mJoinedView.showException(error);
                        mJoinedView.showLoadFailure();

                    }

                    @Override
                    public void onIsNewwork() {

                        //网络错误
                        mJoinedView.isNewwork();

                    }

                    // Left empty, so a status change shows no loading indicator, while
                    // onCompletedLoad still calls completedLoad.
                    @Override
                    public void onShowLoad() {

                    }

                    @Override
                    public void onCompletedLoad() {


                        //关闭加载框
                        mJoinedView.completedLoad();
                    }
                });
    }


    @Override
    public void onDestroy() {


        mHelpoutJoinedRemoteSource.destroy();

    }

    /**
     * 广播事件处理
     *
     * @param intent 意图携带参数
     */
    @Override
    public void onBroadcastReceiver(Intent intent) {

        if (!mJoinedView.isActive()) return;

        // The checks run in order. An extra named topClick whose value is the text topClick gives
        // code 0, even if a helpout_comment bundle is also present. Otherwise a non-null
        // helpout_comment bundle gives code 2 and is passed along, and any other intent gives code
        // 1 with no bundle.
        if (TextUtils.equals("topClick", intent.getStringExtra("topClick"))) {

            mJoinedView.showBroadcastReceiver(0, null);

        } else if (intent.getBundleExtra("helpout_comment") != null) {

            mJoinedView.showBroadcastReceiver(2, intent.getBundleExtra("helpout_comment"));

        } else {

            mJoinedView.showBroadcastReceiver(1, null);

        }


    }

}
