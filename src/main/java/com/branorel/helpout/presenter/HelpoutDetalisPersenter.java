/*
 * Drives the help detail screen with three requests that share one remote source: onGetLoad
 * fetches the item, onAgreeLoad joins it and onDeleteLoad removes it. Each builds the same bundle
 * of stored token, device UUID text and item id sid, then calls a different remote method. The
 * callback parses the reply, maps the result code to view calls, and forwards loading, network and
 * error events. The constructor gives the view this presenter, and onDestroy releases the remote
 * source.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.HelpoutDetalisBean;
import com.branorel.helpout.centract.HelpoutDetailsCentract;
import com.branorel.helpout.data.HelpoutDetailsDataSource;
import com.branorel.helpout.data.HelpoutDetailsRemoteSource;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 帮忙详情页 Presenter
 */

public class HelpoutDetalisPersenter implements HelpoutDetailsCentract.Presenter {


    /**
     * Both fields are set only when neither constructor argument is null; otherwise every later
     * method throws on first use.
     */
    private HelpoutDetailsRemoteSource mHelpoutDetailsRemoteSource;
    private HelpoutDetailsCentract.View mDetailsView;

    public HelpoutDetalisPersenter(HelpoutDetailsRemoteSource remoteSource,
                                   HelpoutDetailsCentract.View view) {

        if (remoteSource != null && view != null) {

            mHelpoutDetailsRemoteSource = remoteSource;
            mDetailsView = view;
            mDetailsView.setPresenter(this);

        }


    }

    @Override
    public void start() {

    }

    /**
     * 触发加载数据事件
     *
     * @param activity 上下文
     * @param sid      帮忙id
     */
    @Override
    public void onGetLoad(Activity activity, String sid) {


        // Skips the request entirely when the view is inactive; the same guard opens the other two
        // requests.
        if (!mDetailsView.isActive()) return;

        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        DeviceUuidFactory factory = new DeviceUuidFactory(activity);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        // String concatenation converts the UUID to text; onAgreeLoad and onDeleteLoad build the
        // same three keys again.
        bundle.putString("device_id", "" + factory.getDeviceUuid());
        bundle.putString("sid", sid);

        mHelpoutDetailsRemoteSource.getRemoteData(bundle, new HelpoutDetailsDataSource.GetLoadedCallback() {
            @Override
            public void onLoaded(String json) {

                try {

                    //解析成对象
                    HelpoutDetalisBean bean = GsonUtils.getGson(json, HelpoutDetalisBean.class);

                    // The detail reply is parsed into its own bean type, while the join and delete
                    // replies use the shared result bean and carry only a code.
                    switch (bean.getResult()) {

                        case -1:

                            mDetailsView.showStatus(R.string.huoqushibai);

                            break;

                        case 1:

                            // On success one call hands the view three parts of the bean: the item
                            // data, the renzheng value and the exchange data.
                            mDetailsView.showGetLoad(bean.getData(), bean.getRenzheng(), bean.getExchangeData());

                            break;
                    }


                } catch (Exception e) {
                    // In this request a parse exception is printed and reported to the view.
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }

            }

            // A failed detail request only reports the error text; no load-failure method is
            // called here.
            @Override
            public void onDataNotAvailable(String error) {


                //网络请求失败
                mDetailsView.showException(error);
            }

            @Override
            public void onIsNewwork() {

                //网络错误
                mDetailsView.isNewwork();
            }

            @Override
            public void onShowLoad() {

                //显示加载框
                mDetailsView.showLoad();

            }

            @Override
            public void onCompletedLoad() {

                //关闭加载框
                mDetailsView.completedLoad();
            }


        });


    }

    /**
     * 加入助人项目方法
     *
     * @param activity 上下文
     * @param sid      帮忙id
     */
    @Override
    public void onAgreeLoad(final Activity activity, String sid) {

        // Same guard and request fields as onGetLoad, but the bundle is sent through
        // getAgreeRemoteData.
        if (!mDetailsView.isActive()) return;

        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        DeviceUuidFactory factory = new DeviceUuidFactory(activity);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", "" + factory.getDeviceUuid());
        bundle.putString("sid", sid);


        mHelpoutDetailsRemoteSource.getAgreeRemoteData(bundle, new HelpoutDetailsDataSource.GetLoadedCallback() {
            @Override
            public void onLoaded(String json) {


                try {
                    //解析成对象
                    ResultBean bean = GsonUtils.getGson(json, ResultBean.class);
                    // Codes -6 through -1 all show the same failure text and change nothing else
                    // in the view; codes other than these and 1 produce no view call.
                    switch (bean.getResult()) {
                        case -6:

                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -5:

                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -4:

                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -3:

                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -2:

                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -1:

                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case 1:

                            // On success the status text is shown before showAgree, the reverse of
                            // the order in the delete branch below.
                            mDetailsView.showStatus(R.string.chenggong);
                            mDetailsView.showAgree();
                            break;
                    }


                } catch (Exception e) {
                    // Any exception raised while parsing the reply or calling the view is printed,
                    // and its text goes to showException.
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }


            }

            @Override
            public void onDataNotAvailable(String error) {
                //请求数据失败
                mDetailsView.showException(error);
            }

            @Override
            public void onIsNewwork() {

                //网络连接问题
                mDetailsView.isNewwork();
            }

            @Override
            public void onShowLoad() {


                //显示加载框
                mDetailsView.showLoad();
            }

            @Override
            public void onCompletedLoad() {


                //关闭加载框
                mDetailsView.completedLoad();
            }
        });


    }


    /**
     * 删除帮忙
     *
     * @param activity 上下文
     * @param sid      帮忙id
     */
    @Override
    public void onDeleteLoad(Activity activity, String sid) {

        if (!mDetailsView.isActive()) return;

        String token = (String) SharePreferenecsUtils.get(activity, "token", "");
        DeviceUuidFactory factory = new DeviceUuidFactory(activity);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("device_id", "" + factory.getDeviceUuid());
        bundle.putString("sid", sid);

        // Deletion builds its fields the same way as the other two requests and sends them through
        // getDeleteRemoteData.
        mHelpoutDetailsRemoteSource.getDeleteRemoteData(bundle, new HelpoutDetailsDataSource.GetLoadedCallback() {
            @Override
            public void onLoaded(String json) {

                try {

                    //解析成对象
                    ResultBean bean = GsonUtils.getGson(json, ResultBean.class);
                    // Only -102, -1 and 1 are handled; -102 and -1 show the failure text, and any
                    // other code makes no view call.
                    switch (bean.getResult()) {

                        case -102:
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case -1:
                            mDetailsView.showStatus(R.string.shibai);
                            break;
                        case 1:
                            // showDelete runs before the success text, whereas the join branch
                            // shows the text first.
                            mDetailsView.showDelete();
                            mDetailsView.showStatus(R.string.chenggong);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mDetailsView.showException(e.toString());
                }

            }

            // As with the other two requests, a failed delete only reports the error text.
            @Override
            public void onDataNotAvailable(String error) {


                //网络连接错误
                mDetailsView.showException(error);
            }

            @Override
            public void onIsNewwork() {

                //网络环境错误
                mDetailsView.isNewwork();

            }

            @Override
            public void onShowLoad() {


                //显示加载框
                mDetailsView.showLoad();

            }

            @Override
            public void onCompletedLoad() {

                //关闭加载框
                mDetailsView.completedLoad();

            }
        });


    }

    /**
     * Releases the one remote source used by all three requests; the view reference is kept.
     */
    @Override
    public void onDestroy() {

        mHelpoutDetailsRemoteSource.destroy();

    }
}
