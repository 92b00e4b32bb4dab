/*
 * Shows the current user's xinfu card and lets them change its cover image or send the card to
 * other users. onCreate binds the views, shows a loading dialog and posts a myXinfu request whose
 * JSON reply reaches mHandler, which parses it and fills the name, counts, cover, renzheng badge
 * and label grid. Picking a photo stores a downscaled bitmap in bmMap and uploads it on a worker
 * thread. The shared bitmap field is shown only after the server accepts it. Returning from
 * JlTopicIssueAdd with chosen users posts one sendMyXinfu request per user, and each reply handler
 * dismisses the shared dialog field when it is showing.
 */
package com.branorel.xinfu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.XinFuTabAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.bean.XinFuBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.jl.JlTopicIssueAdd;
import com.branorel.utils.BitmapUtils;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.FlieUploadUtil;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class XinFuAcitvity extends Activity implements View.OnClickListener {

    private RelativeLayout mReturn;
    private RelativeLayout mSend;
    private GridView mListView;
    private TextView mName;
    private TextView mTrust;
    private TextView mPopularity;
    private TextView mPraise;
    private TextView mIdentification;
    private ImageView mCover;
    private ImageView mIcon;
    private Dialog dialog;
    private Intent intent;
    private Button mPreview;
    private XinFuTabAdapter tabAdapter;
    //上传封面
    private String path;
    private Bitmap bitmap;
    /**
     * Request code handed to GalleryFinal; the callback below does not check it.
     */
    private static final int REQEUS_CODE_GALLERY = 1001;
    /**
     * SEND and ADD_COVER are msg.what codes understood by mHandler.
     */
    private static final int SEND = 2;
    private static final int ADD_COVER = 3;
    /**
     * The handler is created during construction on the UI thread, so every message, including
     * those sent from the upload thread, is handled on the main thread, where views may be
     * touched. msg.what selects the reply type: R.id.doSucceed for card data, SEND for a send
     * reply and ADD_COVER for a cover upload. msg.obj must hold the raw JSON string.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("信符数据" + result);
                    getXinFuData(result);
                    break;
                case SEND:
                    String resultSend = (String) msg.obj;
                    getXinFuSendData(resultSend);
                    break;

                case ADD_COVER:
                    String resultCover = (String) msg.obj;
                    getCoverData(resultCover);
                    break;
            }
        }
    };
    /**
     * Upload files keyed by form field name; the single key means each new pick overwrites the
     * previous bitmap instead of adding another.
     */
    private Map<String, Bitmap> bmMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.xx_xinfu_item);
        // initView must run first, because initData loads the avatar into mIcon and the card reply
        // later writes into the other views.
        initView();
        initData();
    }

    private void initView() {
        mCover = (ImageView) findViewById(R.id.iv_xx_xinfu_fengmian);
        mCover.setOnClickListener(this);
        mListView = (GridView) findViewById(R.id.lv_xx_xinfu);
        mName = (TextView) findViewById(R.id.tv_xx_xinfu_name);
        mTrust = (TextView) findViewById(R.id.tv_xx_xinfu_xinren);
        mPopularity = (TextView) findViewById(R.id.tv_xx_xinfu_renqi);
        mPraise = (TextView) findViewById(R.id.tv_xx_xinfu_zhanshang);
        mIdentification = (TextView) findViewById(R.id.tv_xx_xinfu_renzhneg);
        mIcon = (ImageView) findViewById(R.id.tv_xx_xinfu_icon);
        mPreview = (Button) findViewById(R.id.but_xx_xinfu);
        mPreview.setOnClickListener(this);
        mReturn = (RelativeLayout) findViewById(R.id.rl_xx_xinfu_cancel);
        mReturn.setOnClickListener(this);
        mSend = (RelativeLayout) findViewById(R.id.rl_xx_xinfu_send);
        mSend.setOnClickListener(this);
    }

    private void initData() {
        // The dialog is created before any request, so both the offline branch and getXinFuData
        // can dismiss it.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        String avatar = (String) SharePreferenecsUtils.get(this, "avatar", "");
        // The avatar file name saved in preferences is appended to the uploads path; with no saved
        // value the URL ends at the directory.
        Glide.with(this).load("http://api.example/uploads/avatar/" + avatar).into(mIcon);
        getXinFuService();
    }

    private void getXinFuData(String result) {
        Gson gson = new Gson();
        XinFuBean xinFuBean = gson.fromJson(result, XinFuBean.class);
        // Result -1002 shows the jh_dengluchaoshi message, -1 shows the huoqushibai message and 1
        // fills the card; any other code only closes the dialog.
        switch (xinFuBean.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;

            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                // The displayed name comes from local preferences, not from the reply.
                String nickname = (String) SharePreferenecsUtils.get(this, "nickname", "");
                mName.setText(nickname);
                mTrust.setText(getString(R.string.xx_xinrenlv) + xinFuBean.getFriend_level());
                mPopularity.setText(getString(R.string.xx_renqis) + xinFuBean.getPopularity());
                mPraise.setText(getString(R.string.xx_shengwangs) + xinFuBean.getLike_nums());
                // An empty cover name falls back to the bundled xinfufengmian image; otherwise the
                // cover is loaded from the same uploads path as the avatar.
                if ("".equals(xinFuBean.getXinfu_cover_img())) {
                    mCover.setImageResource(R.mipmap.xinfufengmian);
                } else {
                    String url = "http://api.example/uploads/avatar/" + xinFuBean.getXinfu_cover_img();
                    Glide.with(this).load(url).into(mCover);
                }

                // Value "0" gets red text and the weirenzheng icon, while "1" and "2" share orange
                // text and the renzheng icon with different labels; any other value leaves the
                // view as laid out.
                switch (xinFuBean.getRenzheng()) {
                    case "0":
                        mIdentification.setText(getString(R.string.wo_date_weirenzheng));
                        mIdentification.setTextColor(Color.parseColor("#f75555"));
                        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.weirenzheng);
                        // setCompoundDrawables uses the drawable's existing bounds, so each icon
                        // is first sized to its minimum width and height.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mIdentification.setCompoundDrawables(drawable, null, null, null);
                        break;
                    case "1":
                        mIdentification.setText(getString(R.string.wo_date_shimingrenzheng));
                        mIdentification.setTextColor(Color.parseColor("#ffa000"));
                        Drawable drawableshi = ContextCompat.getDrawable(this, R.mipmap.renzheng);
                        drawableshi.setBounds(0, 0, drawableshi.getMinimumWidth(), drawableshi.getMinimumHeight());
                        mIdentification.setCompoundDrawables(drawableshi, null, null, null);
                        break;
                    case "2":
                        mIdentification.setText(getString(R.string.wo_date_zipairenzhengs));
                        mIdentification.setTextColor(Color.parseColor("#ffa000"));
                        Drawable drawablezi = ContextCompat.getDrawable(this, R.mipmap.renzheng);
                        drawablezi.setBounds(0, 0, drawablezi.getMinimumWidth(), drawablezi.getMinimumHeight());
                        mIdentification.setCompoundDrawables(drawablezi, null, null, null);
                        break;
                }
                //给数据列表赋值
                tabAdapter = new XinFuTabAdapter(this, xinFuBean.getLabel_list());
                // Each successful load builds a fresh adapter over the reply's label list and
                // replaces the previous one.
                mListView.setAdapter(tabAdapter);

                break;

            default:
                break;

        }
        // Runs after every result code, including unknown ones, so the loading dialog is closed
        // whatever code came back.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getCoverData(String resultCover) {
        Gson gson = new Gson();
        // Only the result code is needed here, so the generic ResultBean is enough.
        ResultBean xinFuBean = gson.fromJson(resultCover, ResultBean.class);
        switch (xinFuBean.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;

            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                // bitmap still holds the picture decoded in the gallery callback, so the cover
                // changes on screen only after the server confirms; a failure code leaves the old
                // cover.
                mCover.setImageBitmap(bitmap);

                break;

            default:
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addCoverService() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            // The multipart upload blocks, so it runs on a new thread. Its reply goes back through
            // mHandler as ADD_COVER so that getCoverData runs on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FlieUploadUtil util = new FlieUploadUtil();
                    DeviceUuidFactory factory = new DeviceUuidFactory(XinFuAcitvity.this);
                    UUID deviceUuid = factory.getDeviceUuid();
                    String token = (String) SharePreferenecsUtils.get(XinFuAcitvity.this, "token", "");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", token);
                    // Concatenating with an empty string turns the UUID into its text form.
                    map.put("device_id", deviceUuid + "");
                    try {
                        // Sends the token and device_id fields together with every bitmap in bmMap
                        // under its key; the reply string is passed on unparsed.
                        String s1 = FlieUploadUtil.uploadImage("https://api.example/app/home/setXinfuCover", map, bmMap);
                        Message message = Message.obtain();
                        message.what = ADD_COVER;
                        message.obj = s1;
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are reported through mHandler.post because the toast and dialog
                        // must be touched on the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(XinFuAcitvity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }


                }
            }).start();
        } else {
            // With no network nothing is uploaded, and the dialog opened in the gallery callback
            // is closed here.
            Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void getXinFuService() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory factory = new DeviceUuidFactory(this);
            UUID deviceUuid = factory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            // The language field is read from the fanduanyuyan string resource, so it follows
            // whichever resource set the device locale selects.
            map.put("language", getString(R.string.fanduanyuyan));
            // mHandler and R.id.doSucceed are passed with the form so the reply can come back as
            // the message that getXinFuData handles.
            OkHttpClientManager.postAsync("https://api.example/app/home/myXinfu", map, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_xx_xinfu:
                intent = new Intent(this, XinFuPreView.class);
                // The woxinfu flag with empty avatar and id extras is what XinFuPreView receives
                // for the user's own card.
                intent.putExtra("woxinfu", "woxinfu");
                intent.putExtra("avatar", "");
                intent.putExtra("id", "");
                startActivity(intent);
                break;
            case R.id.rl_xx_xinfu_cancel:
                finish();
                break;
            case R.id.rl_xx_xinfu_send:
                intent = new Intent(this, JlTopicIssueAdd.class);
                intent.putExtra("nameStr", "");
                intent.putExtra("count", 1);
                intent.putExtra("xinfu", "xinfu");
                // Request code 1 is the one onActivityResult checks before it reads topicList.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_xx_xinfu_fengmian:
                // Opens the gallery for at most one picture; the choice arrives in
                // mOnHanlderResultCallback.
                GalleryFinal.openGalleryMuti(REQEUS_CODE_GALLERY, 1, mOnHanlderResultCallback);
                break;
        }
    }


    private void getXinFuSendData(String resultSend) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultSend, ResultBean.class);
        // Same -1002 handling as the other replies, but -1 shows the shibai message and 1 shows
        // chenggong before closing the screen.
        switch (resultBean.getResult()) {
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;

            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                // The screen closes on the first successful send, even if replies for other chosen
                // users are still pending.
                finish();
                break;

            default:
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getXinFuSendService(String uid) {
        // A new dialog is made only when none is showing, so when this runs once per chosen user
        // in quick succession the first dialog is reused.
        if (!dialog.isShowing()) {
            dialog = DialogDisplayUtils.loadDialog(XinFuAcitvity.this);
            dialog.show();
        }
        boolean networkConnected = NetWorkUtils.isNetworkConnected(XinFuAcitvity.this);
        if (networkConnected) {
            DeviceUuidFactory factory = new DeviceUuidFactory(XinFuAcitvity.this);
            UUID deviceUuid = factory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            // birth, relation, work and learn are always sent as "1", and in_uid names the
            // receiving user.
            map.put("birth", 1 + "");
            map.put("relation", 1 + "");
            map.put("work", 1 + "");
            map.put("learn", 1 + "");
            map.put("in_uid", uid);
            OkHttpClientManager.postAsync("https://api.example/app/home/sendMyXinfu", map, null, mHandler, SEND);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 相册选图回调，将所选图片上传为封面
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo photoInfo : resultList) {
                    //获取到图片上传到服务器
                    dialog = DialogDisplayUtils.loadDialog(XinFuAcitvity.this);
                    dialog.show();
                    path = photoInfo.getPhotoPath();
                    // The photo is decoded through BitmapUtils with a 300 by 300 request size
                    // before upload, and kept in bitmap for getCoverData to display.
                    bitmap = BitmapUtils.decodeSampledBitmapFromFd(path, 300, 300);
                    bmMap.put("xinfu_cover_img", bitmap);
                    addCoverService();
                }
            }
        }

        // A failed pick does nothing; no dialog has been opened at that point, so there is nothing
        // to close.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and cancelled results, are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // topicList is the list of chosen users returned by JlTopicIssueAdd.
            final ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("topicList");
            if (list.size() != 0) {
                // Nothing is sent until the user confirms; an empty list shows no dialog.
                ShowAlertDialogUtils.showAertDialog(this, null, getString(R.string.xx_xiantafasong), getString(R.string.quxian), getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts one request per chosen user back to back, each tagged SEND; the
                        // first reply with result 1 finishes the activity.
                        for (int i = 0; i < list.size(); i++) {
                            getXinFuSendService(list.get(i).getUid());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler stops queued replies from touching views after the activity is
        // destroyed.
        super.onDestroy();
        //消除Handler引起的内存泄露
        mHandler.removeCallbacksAndMessages(null);
    }
}
