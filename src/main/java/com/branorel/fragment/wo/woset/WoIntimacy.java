/*
 * Shows the privacy and security settings screen. On creation it asks the server for the user's
 * search and contact-recommendation flags and mirrors them onto two checkboxes. Every request
 * carries the stored token and a device UUID and is posted asynchronously; replies come back to
 * mHandler keyed by msg.what, with R.id.doSucceed for the initial load and SEEK_MAN or PHONE for
 * toggle updates. Toggle listeners are attached only after a successful load, so each later user
 * change posts "1" or "0" for that flag. Three other views open the highlights, data details and
 * blacklist screens.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.WoIntmacyBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.woset.inttimacy.IntimacyBlacklist;
import com.branorel.fragment.wo.woset.inttimacy.IntimacyDetailsData;
import com.branorel.fragment.wo.woset.inttimacy.ShowHighlightsActivity;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/***
 * 我的页面————设置页面————隐私安全界面
 */
public class WoIntimacy extends Activity implements OnClickListener {

	private ImageView mReturn;
	private TextView mTitle;
	private TextView mShowHighlights;
	private RelativeLayout mDetailsData;
	private RelativeLayout mBlacklist;
	
	private CheckBox mAccountProtect; //账号保护
	private CheckBox mSeekMan; //允许被搜索
	private CheckBox mRecommend; //允许推荐联系人

	/**
	 * msg.what codes passed to postAsync so mHandler can tell the search-flag reply (1) from the
	 * recommend-flag reply (2). They share one switch with R.id.doSucceed, which the initial load
	 * uses.
	 */
	private final static int SEEK_MAN = 1;
	private final static int PHONE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_set_yincan);
		// initView must run before initData, because initData writes to mTitle and mReturn, which
		// stay null until findViewById assigns them.
		initView();
		initData();
	}

	private void initData() {
		mTitle.setText(R.string.wo_yinseanquan);
		mReturn.setVisibility(View.VISIBLE);	
		
		//获取隐私设置
		getIntimacyService();
	}
	
	
	
	/**
	 * 访问服务器.........允许推荐联系人
	 * @param phone
	 */
	private void getIntimacyPhoneService(String phone) {
		// Sends the recommend-contacts flag: phone is "1" when the box was checked and "0" when it
		// was cleared. When offline, only a toast is shown and no request is made, so the checkbox
		// keeps its new state while the server keeps the old one.
		boolean isConnection = NetWorkUtils.isNetworkConnected(WoIntimacy.this);
		if (isConnection) {
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(
					WoIntimacy.this);
			UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(
					WoIntimacy.this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			// Concatenating with "" turns the UUID into its string form for the form parameter.
			params.put("device_id", deviceUuid + "");
			params.put("is_remind_phone", phone);
			OkHttpClientManager.postAsync("https://api.example/app/userset/isRemindPhone", params,
					null, mHandler, PHONE);
		} else {
			Toast.makeText(WoIntimacy.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 访问服务器......允许被搜索
	 * @param seek
	 */
	private void getIntimacySeekManService(String seek) {
		// Works like the contacts request but sends the is_search flag, and its reply arrives
		// under SEEK_MAN.
		boolean isConnection = NetWorkUtils.isNetworkConnected(WoIntimacy.this);
		if (isConnection) {
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(
					WoIntimacy.this);
			UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(
					WoIntimacy.this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			params.put("is_search", seek);
			OkHttpClientManager.postAsync("https://api.example/app/userset/isSeach", params, null,
					mHandler, SEEK_MAN);
		} else {
			Toast.makeText(WoIntimacy.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
		}
	}

	
	/**
	 * Bound explicitly to the main looper, so handleMessage runs on the UI thread, where
	 * getIntimacyData changes checkboxes and shows toasts.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				System.out.println("隐私安全"+result);
				getIntimacyData(result);
				break;
				
				
			// The toggle replies are only printed; the checkbox is not changed back, whatever the
			// server answers.
			case SEEK_MAN:	//允许被搜索
				String resultSeek = (String) msg.obj;
				System.out.println("搜索账号"+resultSeek);
				
				break;
				
			case PHONE:
				String resultPhone = (String)msg.obj;
				System.out.println("推荐联系人"+resultPhone);
				
				break;
			}

		}
	};

	private void getIntimacyData(String result) {
		Gson gson = new Gson();
		WoIntmacyBean con = gson.fromJson(result, WoIntmacyBean.class);
		// A result of -1002 shows the login-timeout text, -1 shows the fetch-failed text, and 1
		// applies the settings; any other code does nothing. In every case except 1 the toggle
		// listeners are never attached, so changing a box sends nothing.
		switch (con.getResult()) {
		case -1002:
			Toast.makeText(WoIntimacy.this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			
			break;
			
		case -1:
			Toast.makeText(WoIntimacy.this, getString(R.string.huoqushibai),
					Toast.LENGTH_SHORT).show();
			
			break;
		// setChecked runs before the listeners are registered, so mirroring the server state here
		// does not echo it back as an update request.
		case 1:	
			//是否允许被搜索
			if("1".equals(con.getData().getIs_search())){
				// Only the exact string "1" counts as enabled; "0", null or any other value leaves
				// the box unchecked.
				mSeekMan.setChecked(true);
			}else{
				mSeekMan.setChecked(false);
			}
			
			//是否允许被推荐
			if("1".equals(con.getData().getIs_remind_phone())){
				mRecommend.setChecked(true);
			}else{
				mRecommend.setChecked(false);
			}
			
			//是否允许被搜索
			mSeekMan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isSeach) {
					// Maps the new checked state to "1" or "0"; for example, clearing the box
					// posts is_search=0.
					if(isSeach){
						getIntimacySeekManService("1");
					}else{
						getIntimacySeekManService("0");
					}
					
				}
			});
			
			//是否允许被推荐
			mRecommend.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isPhone) {
					if(isPhone){
						getIntimacyPhoneService("1");
					}else{
						getIntimacyPhoneService("0");
					}
					
				}
			});
			
			
			break;
		}
	}

	/**
	 * Performs the initial load, whose reply arrives under R.id.doSucceed and is handled by
	 * getIntimacyData. When offline there is no retry: the boxes keep their layout defaults and
	 * get no listeners.
	 */
	private void getIntimacyService() {
		boolean isConnection = NetWorkUtils.isNetworkConnected(WoIntimacy.this);
		if(isConnection){
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(
					WoIntimacy.this);
			UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(WoIntimacy.this,
					"token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			OkHttpClientManager.postAsync("https://api.example/app/personal/privacySecurity", params, null,
					mHandler, R.id.doSucceed);
		}else{
			Toast.makeText(WoIntimacy.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initView() {
		
		//账号保护
		mAccountProtect = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_account);
		
		//允许被搜索
		mSeekMan = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_seek);
		
		//允许被推荐
		mRecommend = (CheckBox) findViewById(R.id.cb_wo_set_yinse_slide_phone);
		
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mShowHighlights = (TextView) findViewById(R.id.tv_show_highlights);
		mShowHighlights.setOnClickListener(this);
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		mReturn.setOnClickListener(this);
		
		mDetailsData = (RelativeLayout) findViewById(R.id.rl_wo_set_yinse_xiangqing);
		mDetailsData.setOnClickListener(this);
		
		mBlacklist = (RelativeLayout) findViewById(R.id.rl_wo_set_yinse_heimindan);
		mBlacklist.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// Handles clicks from the four views that registered this activity in initView: back
		// finishes the screen, and the other three open their own screens with no extras.
		switch (v.getId()) {
		case R.id.iv_common_left_title:
			this.finish();
			break;
			
		case R.id.tv_show_highlights:	//查看亮点
			Intent show = new Intent(WoIntimacy.this,ShowHighlightsActivity.class);
			startActivity(show);
			break;
			
		case R.id.rl_wo_set_yinse_xiangqing:	//数据详情
			Intent data = new Intent(WoIntimacy.this,IntimacyDetailsData.class);
			startActivity(data);
			break;
			
		case R.id.rl_wo_set_yinse_heimindan:	//黑名单
			Intent black = new Intent(WoIntimacy.this,IntimacyBlacklist.class);
			startActivity(black);
			break;
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Discards replies already queued when the screen is destroyed, so they are not processed
		// against closed views.
		mHandler.removeCallbacksAndMessages(null);
	}
	
}
