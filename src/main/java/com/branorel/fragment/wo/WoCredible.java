/*
 * Loads the current user's reliability figures and shows two level texts and two icon grids, each
 * with a text placeholder when its list is empty. onCreate locks portrait, binds views and calls
 * initData, which opens a loading dialog and posts the request. The reply reaches mHandler on the
 * UI thread, and getCredibleData parses it and fills the views. The dialog field is shared by the
 * request and reply paths so either can close it.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.WoCredibleCapacityAdapter;
import com.branorel.adapter.WoCredibleCharaterAdapter;
import com.branorel.bean.WoCredibleBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我的信任
 */
public class WoCredible extends Activity {

	private TextView mTitle;
	private ImageView mReturn;
	private TextView mCapacity;
	private TextView mCharacter;
	private ScrollGridView mCharacterGridView;
	private ScrollGridView mCapacityGridView;
	private WoCredibleCapacityAdapter capacity;
	private WoCredibleCharaterAdapter charaterAdapter;
	/**
	 * Loading dialog created in initData; both the offline branch and the reply handler dismiss
	 * it.
	 */
	private Dialog dialog;
	private TextView mPersonalityIcon;
	private TextView mCapacityIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_credible);
		initView();
		initData();
	}

	private void initData() {
		mTitle.setText(R.string.wo_xinren);
		mReturn.setVisibility(View.VISIBLE);
		mReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		getCredibleService();
	}

	/**
	 * Handles only R.id.doSucceed, the what code passed with the request; the reply body is read
	 * as a String from msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取我的信任界面服务器返回的数据
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getCredibleData(result);
				break;
			}
		}

	};

	/**
	 * Parses the reply into WoCredibleBean. Code -1 shows the fetch-failure text, -1002 the
	 * login-timeout text, and 1 fills the screen. Other codes change nothing but the dialog.
	 */
	private void getCredibleData(String result) {
		Gson gson = new Gson();
		WoCredibleBean woCredibleBean = gson.fromJson(result,
				WoCredibleBean.class);
		switch (woCredibleBean.getResult()) {
		case -1:
			Toast.makeText(this, getString(R.string.huoqushibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			mCapacity.setText(woCredibleBean.getPartner_level());
			mCharacter.setText(woCredibleBean.getFriend_level());

			// 能力
			ArrayList<WoCredibleBean.PartnerList> partnerList = woCredibleBean
					.getPartner_list();
			// Each grid gets an adapter only when its list has entries. With an empty list the
			// grid is left without an adapter and the matching placeholder text is shown instead.
			if (partnerList.size() != 0) {
				mCapacityIcon.setVisibility(View.GONE);
				capacity = new WoCredibleCapacityAdapter(this, partnerList);
				mCapacityGridView.setAdapter(capacity);
			} else {
				mCapacityIcon.setVisibility(View.VISIBLE);
			}
			ArrayList<WoCredibleBean.FriendList> friendList = woCredibleBean.getFriend_list();
			if (friendList.size() != 0) {
				mPersonalityIcon.setVisibility(View.GONE);
				charaterAdapter = new WoCredibleCharaterAdapter(this, friendList);
				mCharacterGridView.setAdapter(charaterAdapter);

			} else {
				mPersonalityIcon.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Dismissed after any result code, so the spinner does not outlive the reply.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Posts the token from shared preferences, which is empty when none is saved, together with
	 * the device UUID string. Without a network it shows a toast and closes the dialog instead.
	 */
	private void getCredibleService() {
		boolean netWorkConnected = NetWorkUtils.isNetworkConnected(this);
		if (netWorkConnected) {
			DeviceUuidFactory id = new DeviceUuidFactory(this);
			UUID deviceUuid = id.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			OkHttpClientManager.postAsync("https://api.example/app/personal/reliability", params,
					null, mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void initView() {
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mCapacity = (TextView) findViewById(R.id.iv_wo_credible_nengli);
		mCharacter = (TextView) findViewById(R.id.tv_wo_credible_renge);
		mPersonalityIcon = (TextView) findViewById(R.id.tv_wo_credible_icon_renge);
		mCapacityIcon = (TextView) findViewById(R.id.tv_wo_credible_icon_nengli);
		mCapacityGridView = (ScrollGridView) findViewById(R.id.sgv_wo_credible_nengli);
		mCharacterGridView = (ScrollGridView) findViewById(R.id.sgv_wo_credible_renge);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}

}
