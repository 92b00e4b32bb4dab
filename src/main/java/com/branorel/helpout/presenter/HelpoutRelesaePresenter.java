/*
 * Drives a publishing form: it collects picked images, an expiry choice and an amount from two
 * pickers, submits the form, and fetches a balance, all through one remote source and one contract
 * view. The constructor links the two and registers itself with the view, and each public action
 * first checks `isActive` before touching the view. Server replies arrive as JSON strings through
 * `GetLoadedCallback`, are parsed with `GsonUtils`, and the integer result code picks which status
 * string or view method runs. `onDestroy` hands cleanup to the remote source's `destroy`.
 */
package com.branorel.helpout.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bigkoo.pickerview.OptionsPickerView;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GsonUtils;
import com.branorel.helpout.bean.XinFuBiBean;
import com.branorel.helpout.centract.HelpoutRelesaeCentract;
import com.branorel.helpout.data.HelpoutRelesaeDataSource;
import com.branorel.helpout.data.HelpoutRelesaeRemoteSource;
import com.branorel.utils.BitmapUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpoutRelesaePresenter implements HelpoutRelesaeCentract.Presenter {

    private HelpoutRelesaeCentract.View mRelwsaeView;
    private HelpoutRelesaeRemoteSource mRelwsaeRemoteSource;

    /**
     * Request code passed to `GalleryFinal.openGalleryMuti`; the success callback receives it back
     * as `reqeustCode` but does not compare it.
     */
    private static final int REQEUS_CODE_GALLERY = 1001;

    /**
     * Fields are assigned, and the presenter registered, only when both arguments are non-null;
     * with either one null, both fields stay null.
     */
    public HelpoutRelesaePresenter(HelpoutRelesaeRemoteSource relwsaeRemoteSource, HelpoutRelesaeCentract.View relwsaeView) {
        if (relwsaeRemoteSource != null && relwsaeView != null) {
            this.mRelwsaeRemoteSource = relwsaeRemoteSource;
            this.mRelwsaeView = relwsaeView;
            // Registering here gives the view its handle for forwarding user actions back to this
            // presenter.
            mRelwsaeView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onGetLoad(Activity activity, Map<String, String> map, Map<String, Bitmap> mapBitmap) {
        if (mRelwsaeView.isActive()) {
            // Without a connection, only a status string is shown and no request is made, so
            // `completedLoad` is not called on this path.
            if (!NetWorkUtils.isNetworkConnected(activity)) {
                mRelwsaeView.showStatus(R.string.jh_lianjiewangluo);
            } else {
                mRelwsaeRemoteSource.getRemoteData(map, mapBitmap, new HelpoutRelesaeDataSource.GetLoadedCallback() {
                    @Override
                    public void onShowLoad() {

                    }

                    @Override
                    public void onLoaded(String loaded) {
                        try {
                            // A parse failure, or a null bean reaching `getResult`, throws inside
                            // the try and is reported below as the exception's text.
                            ResultBean resultBean = GsonUtils.getGson(loaded, ResultBean.class);
                            // Code -1 and code -2 each show their own status string. Code 1 first
                            // calls `showGetLoad` and then shows the success status. Any other
                            // code matches no case, so the view gets no status and the flow goes
                            // straight to `completedLoad`.
                            switch (resultBean.getResult()) {
                                case -1:
                                    mRelwsaeView.showStatus(R.string.shibai);
                                    break;
                                case -2:
                                    mRelwsaeView.showStatus(R.string.jh_xinfubibugou);
                                    break;
                                case 1:
                                    mRelwsaeView.showGetLoad();
                                    mRelwsaeView.showStatus(R.string.chenggong);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRelwsaeView.showException(e.toString());
                        }
                        // Placed after the try/catch so that every reply, whether handled or
                        // thrown, ends the loading state. The source's `onCompletedLoad` is left
                        // empty here, so this call and the one in `onDataNotAvailable` are what
                        // end loading for a submit.
                        mRelwsaeView.completedLoad();
                    }


                    @Override
                    public void onDataNotAvailable(String exception) {
                        // The failure text is shown first, and loading is then ended, as on the
                        // success path.
                        mRelwsaeView.showException(exception);
                        mRelwsaeView.completedLoad();
                    }

                    @Override
                    public void onIsNewwork() {

                    }

                    @Override
                    public void onCompletedLoad() {

                    }
                });
            }
        }

    }

    @Override
    public void onImageClick(int maxSize) {
        if (mRelwsaeView.isActive()) {

            // Opens multi-select with `maxSize` as the pick limit. Results come back
            // asynchronously in `onHanlderSuccess`.
            GalleryFinal.openGalleryMuti(REQEUS_CODE_GALLERY, maxSize, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // A null list is skipped. Each selected photo is decoded by
                    // `BitmapUtils.decodeSampledBitmapFromFd` with 350 and 350, then handed to
                    // `showImage` together with its file path, one call per photo, in list order.
                    if (resultList != null) {
                        for (PhotoInfo photoInfo : resultList) {
                            String path = photoInfo.getPhotoPath();
                            mRelwsaeView.showImage(BitmapUtils.decodeSampledBitmapFromFd(path, 350, 350), path);
                        }
                    }
                }

                // A failed pick is ignored, and the view receives no call.
                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }

            });


        }
    }

    @Override
    public void onTime(Activity activity) {
        if (mRelwsaeView.isActive()) {
            // Seven labels at indices 0 to 6. The selection listener below reads this list back by
            // index, which is why it is final.
            final ArrayList<String> listTime = new ArrayList<>();
            listTime.add(activity.getString(R.string.jh_dangtianyouxiao));
            listTime.add(activity.getString(R.string.jh_ertiannei));
            listTime.add(activity.getString(R.string.jh_santiannei));
            listTime.add(activity.getString(R.string.jh_sitiannei));
            listTime.add(activity.getString(R.string.jh_wutiannei));
            listTime.add(activity.getString(R.string.jh_liutiannei));
            listTime.add(activity.getString(R.string.jh_qitiannei));

            // The listener converts the chosen index into a value; the cancel and submit buttons
            // get resource texts and colours parsed from hex strings.
            OptionsPickerView pickerView = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Every case sends the index plus one as a string, together with the label at
                    // that index. For example, `options1` = 2 sends "3" and the third label. An
                    // index outside 0 to 6 sends nothing.
                    switch (options1) {
                        case 0:
                            mRelwsaeView.showTime("1", listTime.get(options1));
                            break;
                        case 1:
                            mRelwsaeView.showTime("2", listTime.get(options1));
                            break;
                        case 2:
                            mRelwsaeView.showTime("3", listTime.get(options1));
                            break;
                        case 3:
                            mRelwsaeView.showTime("4", listTime.get(options1));
                            break;
                        case 4:
                            mRelwsaeView.showTime("5", listTime.get(options1));
                            break;
                        case 5:
                            mRelwsaeView.showTime("6", listTime.get(options1));
                            break;
                        case 6:
                            mRelwsaeView.showTime("7", listTime.get(options1));
                            break;
                    }
                }
            })
                    .setCancelText(activity.getString(R.string.quxian))
                    .setCancelColor(Color.parseColor("#f75555"))
                    .setSubmitText(activity.getString(R.string.queding))
                    .setSubmitColor(Color.parseColor("#00b7ee"))
                    .build();
            // Only a single list is supplied, so only `options1` carries a selection, and
            // `options2` and `options3` are ignored.
            pickerView.setPicker(listTime);
            pickerView.show();
        }


    }

    @Override
    public void onMoney(Activity activity) {
        if (mRelwsaeView.isActive()) {
            // Each label is a numeral followed by a resource suffix. The listener below returns
            // only the numeral, so its cases must stay in the same order as these entries.
            final ArrayList<String> listMoney = new ArrayList<>();
            listMoney.add("5 " + activity.getString(R.string.gexinfubi));
            listMoney.add("10 " + activity.getString(R.string.gexinfubi));
            listMoney.add("15 " + activity.getString(R.string.gexinfubi));

            OptionsPickerView pickerViewMoney = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Index 0, 1 and 2 send "5", "10" and "15", which match the numeral in the
                    // label at the same index; the label itself is not passed.
                    switch (options1) {
                        case 0:
                            mRelwsaeView.showMoney("5");
                            break;
                        case 1:
                            mRelwsaeView.showMoney("10");
                            break;
                        case 2:
                            mRelwsaeView.showMoney("15");
                            break;
                    }
                }
            })
                    .setCancelText(activity.getString(R.string.quxian))
                    .setCancelColor(Color.parseColor("#f75555"))
                    .setSubmitText(activity.getString(R.string.queding))
                    .setSubmitColor(Color.parseColor("#00b7ee"))
                    .build();
            pickerViewMoney.setPicker(listMoney);
            pickerViewMoney.show();
        }
    }

    @Override
    public void onGetMoney(Activity activity) {
        if (mRelwsaeView.isActive()) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(activity);
            // The stored token is read with "" as the default, so a missing token is sent as an
            // empty string rather than being omitted.
            String token = (String) SharePreferenecsUtils.get(activity, "token", "");
            Bundle bundle = new Bundle();
            bundle.putString("token", token);
            // Concatenating with "" turns the device UUID into text; a null UUID would be sent as
            // "null".
            bundle.putString("device_id", "" + deviceUuidFactory.getDeviceUuid());
            mRelwsaeRemoteSource.getMoneyRemoteData(bundle, new HelpoutRelesaeDataSource.GetLoadedCallback() {
                @Override
                public void onShowLoad() {

                }

                @Override
                public void onLoaded(String loaded) {
                    try {
                        XinFuBiBean xinFuBiBean = GsonUtils.getGson(loaded, XinFuBiBean.class);
                        // Code -1 shows a failure status, and code 1 passes `surplus_money` to
                        // `showGetMoney`. Other codes produce no view call, and no `completedLoad`
                        // follows on any branch of this request.
                        switch (xinFuBiBean.getResult()) {
                            case -1:
                                mRelwsaeView.showStatus(R.string.huoqushibai);
                                break;
                            case 1:
                                mRelwsaeView.showGetMoney(xinFuBiBean.getSurplus_money());
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mRelwsaeView.showException(e.toString());
                    }
                }

                @Override
                public void onDataNotAvailable(String exception) {
                    mRelwsaeView.showException(exception);
                }

                @Override
                public void onIsNewwork() {
                    // Here the source's `onIsNewwork` is forwarded to the view, whereas the submit
                    // callback in `onGetLoad` leaves it empty.
                    mRelwsaeView.isNewwork();
                }

                @Override
                public void onCompletedLoad() {

                }
            });
        }

    }


    @Override
    public void onDestroy() {
        // Only the remote source is released; the view reference is kept.
        mRelwsaeRemoteSource.destroy();
    }
}
