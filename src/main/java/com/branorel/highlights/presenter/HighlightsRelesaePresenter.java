/*
 * Validates and submits a new post made of text fields and images, and also drives the tag picker
 * and multi-image gallery that feed the form. onGetLoad checks network, title, tag and content in
 * that order. The first failing check is shown as a status and the method stops; if all pass, it
 * shows loading and uploads stringMap and bitmaps through the remote source. The reply is parsed
 * into a ResultBean whose code picks the status shown, and the presenter ends the loading state
 * itself. onTagClick and onImageClick report the chosen tag index and decoded photos back to the
 * view.
 */
package com.branorel.highlights.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.GsonUtils;
import com.branorel.highlights.centract.HighlightsRelesaeCentract;
import com.branorel.highlights.data.HighlightsDataSourcet;
import com.branorel.highlights.data.HighlightsRelesaeRemoteSource;
import com.branorel.utils.BitmapUtils;
import com.branorel.utils.NetWorkUtils;

import java.util.List;
import java.util.Map;

public class HighlightsRelesaePresenter implements HighlightsRelesaeCentract.Presenter {

    /**
     * Request code handed to GalleryFinal for the multi-select gallery; the result callback
     * receives it back as its first argument.
     */
    private static final int REQEUS_CODE_GALLERY = 1001;
    private HighlightsRelesaeRemoteSource mHighlightsRelesaeRemoteSource;

    private HighlightsRelesaeCentract.View mRelesaeView;
    /**
     * Holds the picker built by the latest onTagClick; each click replaces it with a new one.
     */
    private OptionsPickerView pickerView;


    public HighlightsRelesaePresenter(HighlightsRelesaeRemoteSource highlightsRelesaeRemoteSource, HighlightsRelesaeCentract.View relesaeView) {
        if (highlightsRelesaeRemoteSource != null && relesaeView != null) {
            mHighlightsRelesaeRemoteSource = highlightsRelesaeRemoteSource;
            mRelesaeView = relesaeView;
            mRelesaeView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, Map<String, String> stringMap, Map<String, Bitmap> bitmaps, String tag, String title, String content) {
        if (mRelesaeView.isActive()) {
            if (!NetWorkUtils.isNetworkConnected(activity)) {
                mRelesaeView.showStatus(R.string.jh_lianjiewangluo);
            } else if (TextUtils.isEmpty(title)) {
                mRelesaeView.showStatus(R.string.jl_shurubiaotineirong);
            } else if (TextUtils.equals(activity.getString(R.string.jzx_biaojian), tag)) {
                mRelesaeView.showStatus(R.string.xuanzhebiaoqian);
            } else if (TextUtils.isEmpty(content)) {
                mRelesaeView.showStatus(R.string.jzx_shuruxiaoqing);
            } else {
                // Loading starts only after every check has passed, so a rejected form never
                // leaves the view in a loading state.
                mRelesaeView.showLoad();
                mHighlightsRelesaeRemoteSource.getRemoteData(stringMap, bitmaps, new HighlightsDataSourcet.GetLoadedCallback() {
                    @Override
                    public void onLoaded(String json) {
                        try {
                            ResultBean resultBean = GsonUtils.getGson(json, ResultBean.class);
                            // -1 shows the failure status, and 1 calls showGetLoad before showing
                            // the success status. 0 and other codes show nothing beyond the
                            // completedLoad below.
                            switch (resultBean.getResult()) {
                                case -1:
                                    mRelesaeView.showStatus(R.string.shibai);
                                    break;
                                case 0:
                                    break;
                                case 1:
                                    mRelesaeView.showGetLoad();
                                    mRelesaeView.showStatus(R.string.chenggong);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRelesaeView.showException(e.toString());
                        }
                        // Runs after every result code and after a parse exception.
                        // onDataNotAvailable ends the loading state itself.
                        mRelesaeView.completedLoad();
                    }

                    // Reports the message and ends the loading state.
                    @Override
                    public void onDataNotAvailable(String teat) {
                        mRelesaeView.showException(teat);
                        mRelesaeView.completedLoad();
                    }

                    // Network and loading callbacks are ignored. Loading state is driven from
                    // onGetLoad, onLoaded and onDataNotAvailable.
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
        }
    }

    @Override
    public void onTagClick(List<String> items, final Activity activity) {
        if (mRelesaeView.isActive()) {
            // The picker is rebuilt on every click with the given activity, so its cancel and
            // submit labels come from that activity's string resources.
            pickerView = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                // Only the first-level index reaches the view. With the single list passed to
                // setPicker, options1 is the chosen item's position in items, e.g. 2 for the third
                // tag.
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mRelesaeView.showTag(options1);
                }
            }).setCancelText(activity.getString(R.string.quxian))
                    .setCancelColor(Color.parseColor("#f75555"))
                    .setSubmitText(activity.getString(R.string.queding))
                    .setSubmitColor(Color.parseColor("#00b7ee"))
                    .build();
            // items is one flat list, so the picker shows a single column of choices.
            pickerView.setPicker(items);
            pickerView.show();
        }
    }

    @Override
    public void onImageClick(int count) {
        if (mRelesaeView.isActive()) {
            // count is passed as the most photos the gallery lets the user pick in one go.
            GalleryFinal.openGalleryMuti(REQEUS_CODE_GALLERY, count, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // Each picked photo is decoded through BitmapUtils with 350 by 350 as the
                    // requested size, and the bitmap goes to the view together with its file path.
                    // A null list adds nothing.
                    if (resultList != null) {
                        for (PhotoInfo photoInfo : resultList) {
                            String path = photoInfo.getPhotoPath();
                            mRelesaeView.showImage(BitmapUtils.decodeSampledBitmapFromFd(path, 350, 350), path);
                        }

                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }
}
