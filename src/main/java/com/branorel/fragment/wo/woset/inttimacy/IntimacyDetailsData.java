/*
 * Loads and edits two privacy settings, "intimacy" and "partner", each shown as three checkboxes
 * for high, middle and low. onCreate shows a loading dialog and posts the token and device UUID to
 * privacySecurity. The reply arrives on mHandler as INTIMACAY, and getIntimacyData decodes each
 * comma-separated triple into checkbox states and six int fields. It then registers listeners that
 * keep those fields in step with the boxes. On destroy, if a load succeeded, the six fields are
 * joined back into two triples and posted to meansAuth; that reply is only printed. Each slot
 * holds its own value when checked (high 2, middle 1, low 0) and -1 when unchecked.
 */
package com.branorel.fragment.wo.woset.inttimacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.WoIntmacyBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我(WO)－设置-隐私-隐私详情
 */
public class IntimacyDetailsData extends Activity {

    private ImageView mReturn;
    private TextView mTitle;
    private CheckBox mTallIntimacy,mCentreIntimacy,mLowIntimacy,mTallTeam,mCentreTeam,mLowTeam;
    private Dialog dialog;

    /**
     * Message code for the load reply; the submit reply uses R.id.doSucceed, so the handler can
     * tell the two apart.
     */
    private static final int INTIMACAY = 0x001;

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Reply to the settings submission: it is only logged, and nothing on screen
                // changes.
                case R.id.doSucceed:
                    String result = (String)msg.obj;
                    System.out.println("资料详情" + result);
                    break;

                // Reply to the initial load: it drives the checkboxes and the six fields.
                case INTIMACAY:
                    String resultIntimacy = (String)msg.obj;
                    getIntimacyData(resultIntimacy);
                    System.out.println("11111资料详情" + resultIntimacy);
                    break;
            }

        }

    };

    /**
     * All six start at -1, meaning unchecked. They only take server values once a load returns
     * result 1, and after that only the checkbox listeners change them.
     */
    private int tallIntimacy = -1 , centreIntimacy = -1 , lowIntimacy = -1 ;
    private int tallTeam = -1 , centreTeam = -1 , lmLowTeam = -1;
    /**
     * Guards the submission in onDestroy, so that leaving after a failed or missing load does not
     * post the all -1 defaults over the server's settings.
     */
    private boolean mIntimacyLoaded = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_set_yinse_xiangqing);
        initView();
        initData();
    }

    /**
     *  界面数据初始化
     */
    private void initData(){
        mTitle.setText(R.string.wo_xiangqingziliaofangwen);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created before getIntimacyService, whose offline branch dismisses it.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        getIntimacyService();

    }


    /**
     * 提交隐私设置网络请求
     */
    private void getIntimacyDetailsService(){
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if(networkConnected){
            // The slots are joined in high, middle, low order. For example, high and low checked
            // with middle off gives tallIntimacy 2, centreIntimacy -1, lowIntimacy 0, which is
            // sent as "2,-1,0".
            String meansIntimacy = tallIntimacy + "," + centreIntimacy + "," + lowIntimacy;
            String meansPartner = tallTeam + "," + centreTeam + "," + lmLowTeam;

            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this,"token","");
            Map<String,String> map =new HashMap<String,String>();
            map.put("token",token);
            map.put("device_id",deviceUuid + "");
            // The partner triple and the intimacy triple are sent as separate form fields; the
            // extra empty-string concatenation leaves the text unchanged.
            map.put("means_partner_str",meansPartner + "");
            map.put("means_intimacy_str",meansIntimacy + "");
            // The reply returns with what equal to R.id.doSucceed, which the handler only prints.
            OkHttpClientManager.postAsync("https://api.example/app/userset/meansAuth",map,null,mHandler,R.id.doSucceed);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 隐私网络请求
     */
    private void getIntimacyService(){
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if(networkConnected){
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this,"token","");
            Map<String,String > map =new HashMap<String,String>();
            map.put("token",token);
            map.put("device_id",deviceUuid + "");
            // Tagged with INTIMACAY so the handler sends the reply to getIntimacyData.
            OkHttpClientManager.postAsync("https://api.example/app/personal/privacySecurity",map,null,mHandler,INTIMACAY);
        }else{
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
        
    }

    /**
     * 获取隐私数据
     * @param result
     */
    private void getIntimacyData(String result){
        Gson gson = new Gson();
        WoIntmacyBean woIntmacyBean = gson.fromJson(result,WoIntmacyBean.class);
        // Only -1002, -1 and 1 have branches. Any other result code changes nothing, and the
        // dialog is still dismissed after the switch.
        switch (woIntmacyBean.getResult()){
            case -1002:
                //-1002错误　token错误　需要重新登陆
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
                break;

            case -1:
                //-1获取失败
                Toast.makeText(this,getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
                break;

            case 1:
               // Set before decoding, so any load that returns 1 allows the exit-time submission.
               mIntimacyLoaded = true;
               // Seven exact triples are matched. Any other string, including "-1,-1,-1", lands in
               // the final else, which clears all three boxes and sets every slot to -1. For
               // "-1,-1,-1" that is the same state the string describes.
               if("2,1,0".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(true);
                   mCentreIntimacy.setChecked(true);
                   mLowIntimacy.setChecked(true);

                   tallIntimacy = 2 ;
                   centreIntimacy = 1 ;
                   lowIntimacy = 0 ;
               }else if("2,1,-1".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(true);
                   mCentreIntimacy.setChecked(true);
                   mLowIntimacy.setChecked(false);

                   tallIntimacy = 2 ;
                   centreIntimacy = 1 ;
                   lowIntimacy = -1 ;
               }else if("2,-1,-1".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(true);
                   mCentreIntimacy.setChecked(false);
                   mLowIntimacy.setChecked(false);

                   tallIntimacy = 2 ;
                   centreIntimacy = -1 ;
                   lowIntimacy = -1 ;
               }else if("2,-1,0".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(true);
                   mCentreIntimacy.setChecked(false);
                   mLowIntimacy.setChecked(true);

                   tallIntimacy = 2 ;
                   centreIntimacy = -1 ;
                   lowIntimacy = 0 ;
               }else if("-1,1,0".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(false);
                   mCentreIntimacy.setChecked(true);
                   mLowIntimacy.setChecked(true);

                   tallIntimacy = -1 ;
                   centreIntimacy = 1 ;
                   lowIntimacy = 0 ;
               }else if("-1,1,-1".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(false);
                   mCentreIntimacy.setChecked(true);
                   mLowIntimacy.setChecked(false);

                   tallIntimacy = -1 ;
                   centreIntimacy = 1 ;
                   lowIntimacy = -1 ;
               }else if("-1,-1,0".equals(woIntmacyBean.getData().getMeans_intimacy())){
                   mTallIntimacy.setChecked(false);
                   mCentreIntimacy.setChecked(false);
                   mLowIntimacy.setChecked(true);

                   tallIntimacy = -1 ;
                   centreIntimacy = -1 ;
                   lowIntimacy = 0 ;
               }else{
                   mTallIntimacy.setChecked(false);
                   mCentreIntimacy.setChecked(false);
                   mLowIntimacy.setChecked(false);

                   tallIntimacy = -1 ;
                   centreIntimacy = -1 ;
                   lowIntimacy = -1 ;
               }
                
                // The partner triple is decoded the same way as the intimacy triple above, with
                // the same seven patterns and an all-off fallback.
                if("2,1,0".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(true);
                    mCentreTeam.setChecked(true);
                    mLowTeam.setChecked(true);
                    
                    tallTeam = 2 ;
                    centreTeam = 1 ;
                    lmLowTeam = 0 ;
                }else if("2,1,-1".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(true);
                    mCentreTeam.setChecked(true);
                    mLowTeam.setChecked(false);

                    tallTeam = 2 ;
                    centreTeam = 1 ;
                    lmLowTeam = -1 ;
                }else if("2,-1,-1".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(true);
                    mCentreTeam.setChecked(false);
                    mLowTeam.setChecked(false);

                    tallTeam = 2 ;
                    centreTeam = -1 ;
                    lmLowTeam = -1 ;
                }else if("2,-1,0".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(true);
                    mCentreTeam.setChecked(false);
                    mLowTeam.setChecked(true);

                    tallTeam = 2 ;
                    centreTeam = -1 ;
                    lmLowTeam = 0 ;
                }else if("-1,1,0".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(false);
                    mCentreTeam.setChecked(true);
                    mLowTeam.setChecked(true);

                    tallTeam = -1 ;
                    centreTeam = 1 ;
                    lmLowTeam = 0 ;
                }else if("-1,1,-1".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(false);
                    mCentreTeam.setChecked(true);
                    mLowTeam.setChecked(false);

                    tallTeam = -1 ;
                    centreTeam = 1 ;
                    lmLowTeam = -1 ;
                }else if("-1,-1,0".equals(woIntmacyBean.getData().getMeans_partner())){
                    mTallTeam.setChecked(false);
                    mCentreTeam.setChecked(false);
                    mLowTeam.setChecked(true);

                    tallTeam = -1 ;
                    centreTeam = -1 ;
                    lmLowTeam = 0 ;
                }else{
                    mTallTeam.setChecked(false);
                    mCentreTeam.setChecked(false);
                    mLowTeam.setChecked(false);

                    tallTeam = -1 ;
                    centreTeam = -1 ;
                    lmLowTeam = -1 ;
                }

                // The listeners are attached after the setChecked calls above, so those calls do
                // not fire them; the fields were already set directly. Because this only happens
                // when result is 1, toggling a box before a successful load does not change any
                // field.
                mTallIntimacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // A checked high box stores 2 and an unchecked one stores -1, matching the
                        // first position of the triple.
                        if(b){
                            tallIntimacy = 2 ;
                        }else{
                            tallIntimacy = -1 ;
                        }
                    }
                });

                mCentreIntimacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The middle slot uses 1 when checked, matching the second position of the
                        // triple.
                        if(b){
                            centreIntimacy = 1 ;
                        }else{
                            centreIntimacy = -1 ;
                        }
                    }
                });

                mLowIntimacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The low slot uses 0 when checked, so 0 here means on, and only -1 means
                        // off.
                        if(b){
                            lowIntimacy = 0 ;
                        }else{
                            lowIntimacy = -1 ;
                        }
                    }
                });

                mTallTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Same mapping as the high intimacy box, but for the partner triple.
                        if(b){
                            tallTeam = 2 ;
                        }else{
                            tallTeam = -1 ;
                        }
                    }
                });

                mCentreTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The middle partner slot maps checked to 1 and unchecked to -1.
                        if(b){
                            centreTeam = 1 ;
                        }else{
                            centreTeam = -1 ;
                        }
                    }
                });


                mLowTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The low partner slot maps checked to 0 and unchecked to -1.
                        if(b){
                            lmLowTeam = 0 ;
                        }else{
                            lmLowTeam = -1 ;
                        }
                    }
                });

                break;
        }
        // Runs for every result code, so the loading dialog closes even when the load fails.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    
    /**
     *  初始化控件
     */
    private void initView(){
        // The three intimacy boxes come first, then the three partner boxes, in high, middle, low
        // order, matching the triples.
        mTallIntimacy = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_gaojinmi);
        mCentreIntimacy = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_zhongjinmi);
        mLowIntimacy = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_dijinmi);
        mTallTeam = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_gaoxiezuo);
        mCentreTeam = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_zhongxiezuo);
        mLowTeam = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_dixiezuo);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
    }

    @Override
    protected void onDestroy() {
        // 退出时提交当前隐私设置
        if(mIntimacyLoaded){
            // The submission is sent as the screen closes; the activity does not wait for its
            // reply.
            getIntimacyDetailsService();
        }
        // Discards messages still queued, so a late load reply does not update checkboxes on a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
