/*
 * Shows the user's interest list and opens InterestRedact for editing. The list is fetched in
 * onResume rather than onCreate, so it reloads each time this screen comes back into view,
 * including after returning from the editor. Each fetch opens a loading dialog and posts the
 * request. The reply reaches mHandler, where getInterestData fills the list and closes the dialog.
 */
package com.branorel.fragment.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.WoInterestAdapter;
import com.branorel.bean.WointerestBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.interest.InterestRedact;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我的兴趣
 */
public class WoInterest extends Activity implements View.OnClickListener {

	private RelativeLayout mCancel;
	private RelativeLayout mEdit;
	private ListView mListView;
	/**
	 * Loading dialog recreated on every onResume; the reply handler and the offline branch dismiss
	 * the current one.
	 */
	private Dialog dialog;
	/**
	 * Interest entries from the last successful reply, handed to WoInterestAdapter.
	 */
	private ArrayList<WointerestBean.ListDatas> list;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_interest);
		// No request is made here; onResume, which follows onCreate, starts the first load.
		initView();
	}


	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//服务器返回我的兴趣列表
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getInterestData(result);
				System.out.println("result"+result);
				break;
			}
		}
	};
	/**
	 * 向服务器申请得到我的兴趣的服务，返回的数据
	 * @param result
	 */
	private void getInterestData(String result) {
		Gson gson = new Gson();
		WointerestBean wointerestBean = gson.fromJson(result, WointerestBean.class);
		int i = wointerestBean.getResult();
		switch (i) {
		case -1:
			Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
			break;
			
		case 1:
			list = wointerestBean.getList();
			WoInterestAdapter woInterestAdapter = new WoInterestAdapter(this,list);
			mListView.setAdapter(woInterestAdapter);
			break;
			
		}
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * 向服务器申请得到我的兴趣的服务
	 */
	private void getInterestServer() {
		boolean netWorkConnected = NetWorkUtils.isNetworkConnected(this);
		if(netWorkConnected){
			DeviceUuidFactory id = new DeviceUuidFactory(this);
			UUID deviceUuid = id.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("typeIdStr", "");
			params.put("device_id", deviceUuid+"");
			// language is taken from R.string.fanduanyuyan.
			params.put("language", getString(R.string.fanduanyuyan));
			OkHttpClientManager.postAsync("https://api.example/app/personal/getTasteList", params, null, mHandler, R.id.doSucceed);
		}else{
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}


	/**
	 * 初始化视图
	 */
	private void initView() {
		mCancel = (RelativeLayout) findViewById(R.id.rl_wo_interest_cancel);
		mCancel.setOnClickListener(this);
		
		mEdit = (RelativeLayout) findViewById(R.id.rl_wo_interest_redact);
		mEdit.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.lv_wo_interest);
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Any dialog left from a previous resume is closed before a new one is made, so repeated
		// resumes do not stack spinners.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		getInterestServer();
	}


	@Override
	public void onClick(View v) {
		// Dispatches on view id. The cancel layout closes the screen, and the edit layout starts
		// InterestRedact, whose return triggers onResume and a reload.
		switch (v.getId()) {
		case R.id.rl_wo_interest_cancel:
			finish();
			break;
		case R.id.rl_wo_interest_redact:
			Intent intent = new Intent(this,InterestRedact.class);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}
	
}
