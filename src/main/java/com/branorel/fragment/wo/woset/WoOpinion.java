/*
 * Lets the user type feedback and submit it to the server. Pressing submit with non-empty text
 * shows a loading dialog, then posts the text with the stored token and device UUID. The reply
 * reaches mHandler under R.id.doSucceed, and sbmitOpinionData turns it into a toast, closing the
 * screen on success. The dialog field is created only in onClick, so both places that dismiss it
 * depend on that call order.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/***
 * 设置界面的意见反馈
 */
public class WoOpinion extends Activity implements OnClickListener {
	private RelativeLayout mReturn;
	private RelativeLayout mSbmit;
	private EditText mContent;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 将界面强制为纵向显示
		setContentView(R.layout.wo_set_yijian);
		initView();
	}

	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs the
	 * activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				sbmitOpinionData(result);
				break;
			}
		}

	};

	private void sbmitOpinionData(String result) {
		Gson gson = new Gson();
		ResultBean data = gson.fromJson(result, ResultBean.class);
		// A result of 1 shows success and finishes the screen. A result of -1 or -1002 shows
		// failure or login timeout and keeps the text for another try. Any other code shows
		// nothing but still dismisses the dialog.
		switch (data.getResult()) {
		case 1:
			Toast.makeText(WoOpinion.this, getString(R.string.chenggong),
					Toast.LENGTH_SHORT).show();
			this.finish();
			break;
		case -1:
			Toast.makeText(WoOpinion.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -1002:
			Toast.makeText(WoOpinion.this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		}
		// This is still reached after finish(), because finish() only schedules the activity's end
		// rather than stopping this method.
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}

	private void sbmitOpinionService() {
		boolean isConnection = NetWorkUtils.isNetworkConnected(WoOpinion.this);
		if (isConnection) {
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(
					WoOpinion.this);
			UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(
					WoOpinion.this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			params.put("content", mContent.getText().toString());
			OkHttpClientManager.postAsync("https://api.example/app/userset/addFeedback", params,
					null, mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(WoOpinion.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
			// When offline, the dialog shown by onClick is closed here, because no reply will
			// arrive to close it.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	private void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.rl_wo_set_opinion_cancel);
		mReturn.setOnClickListener(this);
		mSbmit = (RelativeLayout) findViewById(R.id.rl_wo_set_opinion_fankui);
		mSbmit.setOnClickListener(this);
		mContent = (EditText) findViewById(R.id.et_wo_set_opinion_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wo_set_opinion_cancel:
			this.finish();
			break;
		case R.id.rl_wo_set_opinion_fankui:
			// TextUtils.isEmpty checks only for null or zero length, so text made only of spaces
			// passes and is sent.
			if (TextUtils.isEmpty(mContent.getText())) {
				Toast.makeText(WoOpinion.this, getString(R.string.shuruneirong),
						Toast.LENGTH_SHORT).show();
			} else {
				dialog = DialogDisplayUtils.loadDialog(this);
				dialog.show();
				sbmitOpinionService();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued reply, so sbmitOpinionData does not run after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
