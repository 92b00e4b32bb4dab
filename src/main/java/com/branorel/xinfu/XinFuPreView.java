/*
 * Shows a read-only profile preview screen. onCreate locks the screen to portrait and full screen,
 * binds the views, shows a loading dialog and posts a request whose response string reaches
 * mHandler as msg.obj. getXinFuPreviewData parses that string into XinFuPreviewBean and, by its
 * result code, either shows a toast or fills the header, the optional birth and contact sections,
 * the label grid, the verification badge and the study and work lists. The dialog field is shared
 * state: initData shows it, and it is dismissed either after a response is handled or at once when
 * there is no network. initView must run before initData, because the click listener and the
 * response handling use the bound view fields.
 */
package com.branorel.xinfu;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.XinFuPreviewStudyAdapter;
import com.branorel.adapter.XinFuPreviewTabAdapter;
import com.branorel.adapter.XinFuPreviewWorkAdapter;
import com.branorel.bean.XinFuPreviewBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollListView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XinFuPreView extends Activity {
    private TextView mReturn;
    private ImageView mCover;

    private ImageView mIcon;
    private TextView mTrust;
    private TextView mPopularity;
    private TextView mPraise;
    private TextView mBirthday;
    private TextView mBlood;
    private TextView mNationality;
    private TextView mMailbox;
    private TextView mPhone;
    private TextView mName;
    private TextView mIdentification;
    private GridView mGridView;
    private XinFuPreviewTabAdapter tabAdapter;

    private ScrollListView mListViewWork;
    private XinFuPreviewWorkAdapter workAdapter;
    private ScrollListView mListViewStudy;
    private XinFuPreviewStudyAdapter studyAdapter;

    /**
     * Created and shown in initData before any request starts, so the dismiss calls later in the
     * flow always find a non-null dialog.
     */
    private Dialog dialog;  // 加载条
    private String nickname;
    private String avatar;  // 头像

    private TextView mWork;
    private TextView mStudy;

    /**
     * Handles only messages whose what equals R.id.doSucceed, the code passed to postAsync
     * together with this handler. Any other what value is ignored. On this path msg.obj is cast to
     * String, so it must hold the raw response body.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case R.id.doSucceed:
                    // 信赋预览
                    String result = (String) msg.obj;
                   System.out.println("信赋预览" + result);
                    getXinFuPreviewData(result);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and the full-screen flag are set before setContentView, so the layout is
        // inflated into a window that already has them. initView then binds the views before
        // initData starts the request.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xx_xinfu_preview_one);
        initView();
        initData();
    }

    private void initData() {
        // The dialog is created and shown before getXinFuPreviewService runs, because that
        // method's no-network branch dismisses it straight away.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getXinFuPreviewService();
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XinFuPreView.this.finish();
            }
        });
    }

    /**
     * Only binds view references and sets no content. The optional birth, contact, study and work
     * views keep whatever visibility the layout gives them until a successful response makes them
     * visible.
     */
    private void initView() {
        mReturn = (TextView) findViewById(R.id.tv_xx_xinfu_interest_fanhui);
        mCover = (ImageView) findViewById(R.id.iv_xx_xinfu_preview_fengmian);
        mIcon = (ImageView) findViewById(R.id.av_xx_xinfu_preview_kexindu);
        mTrust = (TextView) findViewById(R.id.xx_xinfu_preview_kexindu);
        mPopularity = (TextView) findViewById(R.id.xx_xinfu_preview_renqizhi);
        mPraise = (TextView) findViewById(R.id.xx_xinfu_preview_zanshangzhi);
        mBirthday = (TextView) findViewById(R.id.xx_xinfu_preview_shengri);
        mBlood = (TextView) findViewById(R.id.xx_xinfu_preview_xiexing);
        mNationality = (TextView) findViewById(R.id.xx_xinfu_preview_guoji);
        mMailbox = (TextView) findViewById(R.id.xx_xinfu_preview_youxiang);
        mPhone = (TextView) findViewById(R.id.xx_xinfu_preview_phone);
        mName = (TextView) findViewById(R.id.tv_xx_xinfu_preview_name);
        mIdentification = (TextView) findViewById(R.id.tv_xx_xinfu_preview_renzhneg);
        mGridView = (GridView) findViewById(R.id.gv_xinfu_preview);

        mListViewWork = (ScrollListView) findViewById(R.id.slv_xx_xinfu_interest_two_gongzuo);
        mListViewStudy = (ScrollListView) findViewById(R.id.slv_xx_xinfu_interest_two_xuexi);

        mWork = (TextView) findViewById(R.id.tv_xx_xinfu_interest_two_gongzuo);
        mStudy = (TextView) findViewById(R.id.tv_xx_xinfu_interest_two_xuexi);
    }

    /**
     * Branches on the parsed result code. For -1002 it shows the login-timeout toast, for 1 it
     * fills the screen, and for -1 it shows the failure toast. Any other code changes nothing. In
     * every case the loading dialog is dismissed at the end.
     */
    private void getXinFuPreviewData(String resultPreview) {
        Gson gson = new Gson();
        XinFuPreviewBean xinFuPreviewBean = gson.fromJson(resultPreview,XinFuPreviewBean.class);
        switch (xinFuPreviewBean.getResult()) {
            case -1002:  // 请先登录
                Toast.makeText(this,getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;
            case 1:  // 获取成功
                XinFuPreviewBean.LearnList learn_arr = xinFuPreviewBean.getLearn_arr();
                XinFuPreviewBean.WorkList work_arr = xinFuPreviewBean.getWork_arr();
                XinFuPreviewBean.BirthList birth_arr = xinFuPreviewBean.getBirth_arr();
                XinFuPreviewBean.RelatonList relation_arr = xinFuPreviewBean.getRelation_arr();
                // 查看自己的信赋时使用本地保存的头像和昵称
                if (("woxinfu").equals(getIntent().getStringExtra("woxinfu"))) {
                    // 获取头像
                    avatar = (String) SharePreferenecsUtils.get(this,"avatar","");
                    // 获取昵称
                    nickname = (String) SharePreferenecsUtils.get(this, "nickname", "");
                    mName.setText(nickname);
                    // 图片显示
                    Glide.with(this).load("http://app-server.example/uploads/avatar/"+avatar).into(mIcon);
                }else {
                    Glide.with(this).load("http://app-server.example/uploads/avatar/"+getIntent().getStringExtra("avatar"))
                            .into(mIcon);
                    mName.setText(getIntent().getStringExtra("nickname"));
                }
                // The cover image uses the same base path as the avatar and is center-cropped into
                // mCover.
                String url = "http://app-server.example/uploads/avatar/"+xinFuPreviewBean.getXinfu_cover_img();
                Glide.with(this).load(url).centerCrop().into(mCover);
                // 设置值
                mTrust.setText(xinFuPreviewBean.getFriend_level());
                mPopularity.setText(xinFuPreviewBean.getPopularity());
                mPraise.setText(xinFuPreviewBean.getLike_nums());
                // 生日，血型，国籍
                if (("1").equals(birth_arr.getStatus())) {
                    mBirthday.setVisibility(View.VISIBLE);
                    mBlood.setVisibility(View.VISIBLE);
                    mNationality.setVisibility(View.VISIBLE);
                    mBirthday.setText(getString(R.string.wo_date_shengri) + birth_arr.getBirthday());
                    mBlood.setText(getString(R.string.wo_date_xiexing) + birth_arr.getXunxing());
                    mNationality.setText(getString(R.string.wo_date_chushengdi) + birth_arr.getGuo());
                }
                // 邮箱，手机
                if (("1").equals(relation_arr.getStatus())) {
                    mMailbox.setVisibility(View.VISIBLE);
                    mPhone.setVisibility(View.VISIBLE);
                    mMailbox.setText(getString(R.string.wo_date_youxiang) + relation_arr.getEmail());
                    mPhone.setText(getString(R.string.wo_date_shouji) + relation_arr.getPhone());
                }
                // gridview
                tabAdapter = new XinFuPreviewTabAdapter(this,xinFuPreviewBean.getLabel_list());
                mGridView.setAdapter(tabAdapter);
                // 认证
                String status = xinFuPreviewBean.getRenzheng();
                // Status "0" gets red text with the unverified icon. Statuses "1" and "2" share
                // the amber colour and the verified icon but use different texts. Any other value
                // leaves mIdentification unchanged.
                switch (status) {
                    case "0":  // 未认证
                        mIdentification.setText(getString(R.string.wo_date_weirenzheng));
                        mIdentification.setTextColor(Color.parseColor("#f75555"));
                        Drawable drawable = ContextCompat.getDrawable(this,R.mipmap.weirenzheng);
                        // setCompoundDrawables draws each drawable using its own bounds. Without
                        // setBounds the bounds would stay empty and the icon would not appear, so
                        // they are set to the drawable's minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mIdentification.setCompoundDrawables(drawable, null, null, null);
                        break;
                    case "1":  // 实名认证
                        mIdentification.setText(getString(R.string.wo_date_shimingrenzheng));
                        mIdentification.setTextColor(Color.parseColor("#ffa000"));
                        Drawable drawableshi = ContextCompat.getDrawable(this,R.mipmap.renzheng);
                        drawableshi.setBounds(0, 0, drawableshi.getMinimumWidth(), drawableshi.getMinimumHeight());
                        mIdentification.setCompoundDrawables(drawableshi, null, null, null);
                        break;
                    case "2":  // 自拍认证
                        mIdentification.setText(getString(R.string.wo_date_zipairenzheng));
                        mIdentification.setTextColor(Color.parseColor("#ffa000"));
                        Drawable drawablezi = ContextCompat.getDrawable(this,R.mipmap.renzheng);
                        drawablezi.setBounds(0, 0, drawablezi.getMinimumWidth(), drawablezi.getMinimumHeight());
                        mIdentification.setCompoundDrawables(drawablezi, null, null, null);
                        break;
                }

                // 学习经历
                if (learn_arr.getList().size() != 0) {
                    mListViewStudy.setVisibility(View.VISIBLE);
                    mStudy.setVisibility(View.VISIBLE);
                    if (("1").equals(learn_arr.getStatus())) {
                        studyAdapter = new XinFuPreviewStudyAdapter(this,learn_arr.getList());
                        mListViewStudy.setAdapter(studyAdapter);
                    }
                }

                // 工作经历
                if (work_arr.getList().size() != 0) {
                    mWork.setVisibility(View.VISIBLE);
                    mListViewWork.setVisibility(View.VISIBLE);
                    if (("1").equals(work_arr.getStatus())) {
                        workAdapter = new XinFuPreviewWorkAdapter(this,work_arr.getList());
                        mListViewWork.setAdapter(workAdapter);
                    }
                }

                break;
            case -1:
                Toast.makeText(this,getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        // Runs after every result code, including ones that show nothing. The isShowing check
        // avoids dismissing a dialog that is already gone.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the POST form only when the network check passes. The token is read from preferences,
     * defaulting to "", and the device UUID becomes a string through concatenation with "".
     */
    private void getXinFuPreviewService() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // 获取令牌
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            // 获取id
            String id = getIntent().getStringExtra("id");
            Map<String,String> map = new HashMap<>();
            // An id extra equal to "" sends the four section flags "birth", "relation", "work" and
            // "learn" as "1" and sends no id. A missing id extra is null, so it fails this check
            // and takes the else branch.
            if (("").equals(id)) {
                map.put("token", token);
                map.put("device_id",""+deviceUuid);
                map.put("birth","1");
                map.put("relation","1");
                map.put("work","1");
                map.put("learn","1");
                map.put("language",getString(R.string.fanduanyuyan));
            }else {
                map.put("token", token);
                map.put("device_id",""+deviceUuid);
                map.put("id",id);
                map.put("language",getString(R.string.fanduanyuyan));
            }
            // The response is delivered back through mHandler with what set to R.id.doSucceed,
            // which is the only case handleMessage acts on.
            OkHttpClientManager.postAsync("https://app-server.example/app/home/preview",map,null, mHandler,R.id.doSucceed);
        }else {
            // No request is sent on this path, so no response will ever arrive to close the
            // dialog. It is therefore dismissed here, right after the toast.
            Toast.makeText(this,getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every queued callback and message from mHandler. A response that arrives after
        // the activity is destroyed is then never parsed into its views.
        mHandler.removeCallbacksAndMessages(null);
    }
}
