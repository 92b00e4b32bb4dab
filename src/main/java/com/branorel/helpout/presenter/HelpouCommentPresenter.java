/*
 * Posts a comment. onGetLoad checks that the bundle carries non-empty content, sends the whole
 * bundle through the remote source, and maps the parsed result code and the network callbacks to
 * view calls. The constructor gives the view this presenter, and onDestroy releases the remote
 * source.
 */
package com.branorel.helpout.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.centract.HelpouCommentCentract;
import com.branorel.helpout.data.HelpouCommentRemoteSource;
import com.branorel.helpout.data.HelpoutDataSource;

/**
 * 评价 Presenter
 */

public class HelpouCommentPresenter implements HelpouCommentCentract.Presenter {

    /**
     * Set only if both constructor arguments are non-null; if either is null the fields stay null
     * and later calls throw.
     */
    private HelpouCommentRemoteSource mCommentRemoteSource;
    private HelpouCommentCentract.View mCommentView;

    public HelpouCommentPresenter(HelpouCommentRemoteSource remoteSource,
                                  HelpouCommentCentract.View view) {


        if (view != null && remoteSource != null) {

            mCommentRemoteSource = remoteSource;
            mCommentView = view;
            mCommentView.setPresenter(this);

        }

    }


    @Override
    public void start() {

    }

    /**
     * 触发请求数据
     *
     * @param bundle 请求参数集合
     */
    @Override
    public void onGetLoad(Bundle bundle) {

        if (!mCommentView.isActive()) return;

        String content = bundle.getString("content");


        // TextUtils.isEmpty is true for both null and "" text, so a missing content key also shows
        // the prompt, and in that case no request is made.
        if (TextUtils.isEmpty(content)) {

            mCommentView.showStatus(R.string.jh_qingshurujialunneirong);

        } else {

            // The caller's bundle is forwarded as given, so every other request field must already
            // be in it; this presenter adds nothing.
            mCommentRemoteSource.getRemoteData(bundle, new HelpoutDataSource.GetLoadedCallback() {
                @Override
                public void onLoaded(String json) {

                    try {

                        //解析成对象
                        ResultBean bean = GsonUtils.getGson(json, ResultBean.class);
                        // Codes -2 and -1 both show the same failure text. On 1 the view is told
                        // first and the success text follows. Other codes do nothing.
                        switch (bean.getResult()) {

                            case -2:
                                mCommentView.showStatus(R.string.shibai);
                                break;
                            case -1:
                                mCommentView.showStatus(R.string.shibai);
                                break;
                            case 1:

                                mCommentView.showGetLoad();
                                mCommentView.showStatus(R.string.chenggong);
                                break;

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        mCommentView.showException(e.toString());
                    }


                }

                // Unlike the list presenters, a failed request here only reports the error text
                // and calls no load-failure method.
                @Override
                public void onDataNotAvailable(String error) {

                    //网络请求失败
                    mCommentView.showException(error);
                }

                @Override
                public void onIsNewwork() {

                    //网络错误
                    mCommentView.isNewwork();
                }

                @Override
                public void onShowLoad() {

                    //显示加载框
                    mCommentView.showLoad();
                }

                @Override
                public void onCompletedLoad() {
                    //关闭加载框
                    mCommentView.completedLoad();
                }
            });
        }


    }

    @Override
    public void onDestroy() {

        // Releases the remote source; the view reference is kept.
        mCommentRemoteSource.destroy();


    }
}
