/*
 * Shows the user's current avatar and, when the caller allows it, lets the user pick a new one
 * from the gallery and upload it. A picked photo is previewed at once, decoded at a reduced size
 * and passed to setUserIcon with a loading dialog open. The upload runs on a worker thread, and
 * its response comes back to the main thread as an ICON message that setUserIconData parses. On
 * success it sends a local "woIcon" broadcast, sets RESULT_OK and finishes. The dialog field is
 * shared by these steps, and each outcome path dismisses it.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.utils.BitmapUtils;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.FlieUploadUtil;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WoPortrait extends Activity implements View.OnClickListener {

    private ImageView mReturn;

    private ImageView mIcon;
    private Dialog dialog;
    private ImageView mPhoto;
    private TextView mTitle;
    private static final int REQEUS_CODE_GALLERY = 1002;
    /**
     * Message code for upload replies sent to mHandler.
     */
    private static final int ICON = 1;
    private Intent intent, icon;
    /**
     * Bound to the main looper so messages sent from the upload thread are handled on the thread
     * where views may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ICON:

                    String resultIcon = (String) msg.obj;
                    setUserIconData(resultIcon);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置该页面为竖屏
        setContentView(R.layout.wo_user_data_icon);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 初始化view

        mTitle = (TextView) findViewById(R.id.tv_common_title_content);


        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mPhoto = (ImageView) findViewById(R.id.iv_common_right_title);
        mPhoto.setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.iv_wo_user_data_icon_touxiang);

    }

    private void initData() {

        mTitle.setText(R.string.wo_date_gexingtouxiangs);

        mReturn.setVisibility(View.VISIBLE);
        // String.valueOf turns a missing "img" extra into "null", so the camera button shows only
        // when the extra is present and its text is "1".
        if ("1".equals(String.valueOf(getIntent().getExtras().get("img")))) {
            mPhoto.setVisibility(View.VISIBLE);
            mPhoto.setImageResource(R.mipmap.xiangji);
        } else {
            mPhoto.setVisibility(View.GONE);
        }
        // The "avatar" extra is appended to a fixed base path, and the image is loaded as a bitmap
        // into mIcon.
        Glide.with(WoPortrait.this).load("http://api.example/uploads/avatar/" + getIntent().getStringExtra("avatar")).asBitmap().into(mIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
            // Opens the gallery in single-pick mode; the chosen photo arrives in
            // mOnHanlderResultCallback.
            case R.id.iv_common_right_title:

                // 选择图片
                GalleryFinal.openGallerySingle(REQEUS_CODE_GALLERY, mOnHanlderResultCallback);
                break;
        }
    }


    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // For each returned photo the preview is replaced, a bitmap is decoded with a
            // requested size of 300 by 300, and the loading dialog is opened before the upload
            // starts, so every later path has a dialog to dismiss.
            for (PhotoInfo photoInfo : resultList) {
                String path = photoInfo.getPhotoPath();
                Drawable drawable = new BitmapDrawable(path);
                // 显示选中的头像
                mIcon.setImageDrawable(drawable);
                Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(path, 300, 300);
                Map<String, Bitmap> bmMap = new HashMap<>();
                bmMap.put("avatar", bitmap);

                dialog = DialogDisplayUtils.loadDialog(WoPortrait.this);
                dialog.show();
                // 上传头像
                setUserIcon(bmMap);
            }
        }

        // A gallery failure is ignored; no dialog has been opened yet, so nothing needs closing.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * 处理上传头像的返回数据
     *
     * @param resultIcon
     */
    private void setUserIconData(String resultIcon) {
        // Result code -1002 and -1 each show a toast and keep the screen open, while 1 reports
        // success; any other code only closes the dialog.
        Gson gson = new Gson();
        final ResultBean resultBean = gson.fromJson(resultIcon, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1002:
                // 弹吐司
                Toast.makeText(WoPortrait.this, R.string.jh_dengluchaoshi, Toast.LENGTH_SHORT).show();
                break;

            case -1:
                // 弹吐司
                Toast.makeText(WoPortrait.this, R.string.shibai, Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Toast.makeText(WoPortrait.this, R.string.chenggong, Toast.LENGTH_SHORT).show();
                // Announces the change with a local broadcast whose action is "woIcon" before
                // returning RESULT_OK to the caller.
                icon = new Intent("woIcon");
                LocalBroadcastManager.getInstance(WoPortrait.this).sendBroadcast(icon);
                intent = new Intent(this, WoUserData.class);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        // Runs after finish() too, because finish only schedules closing, so the dialog is
        // dismissed for every result code.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * 修改用户数据上传头像
     */
    private void setUserIcon(final Map<String, Bitmap> bmMap) {
        // Connectivity is checked before starting the worker thread; when offline, a toast is
        // shown and the already open dialog is closed right away.
        boolean networkConnected = NetWorkUtils.isNetworkConnected(WoPortrait.this);
        if (networkConnected) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    new FlieUploadUtil();
                    // The stored token and a device UUID are sent as form fields along with the
                    // image.
                    DeviceUuidFactory uuidFactory = new DeviceUuidFactory(WoPortrait.this);
                    UUID uniqueId = uuidFactory.getDeviceUuid();
                    String token = (String) SharePreferenecsUtils.get(WoPortrait.this, "token", "");
                    String uid = (String) SharePreferenecsUtils.get(WoPortrait.this, "uid", "");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", token);
                    map.put("device_id", "" + uniqueId);
                    try {
                        // The upload call returns the response body directly, which is why it runs
                        // off the main thread.
                        String uploadResult = FlieUploadUtil.uploadImage("https://api.example/app/personal/setAvatar", map, bmMap);
                        Message msg = Message.obtain();
                        msg.what = ICON;
                        msg.obj = uploadResult;
                        // The result string is handed to mHandler and handled in setUserIconData
                        // on the main thread.
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the upload is reported through post, so the toast and
                        // the dismissal run on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WoPortrait.this, R.string.shibai, Toast.LENGTH_SHORT).show();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            Toast.makeText(WoPortrait.this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops ICON messages and posted runnables that are already queued when the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
