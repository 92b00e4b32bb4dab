/*
 * Lists the user's private tags fetched from the server and opens the tag editor to add or edit
 * one. getWoTagSetServer shows a loading dialog and posts the token and device UUID; the reply
 * reaches mHandler under R.id.doSucceed, and getWoTagSetData fills the list and closes the dialog.
 * Adding uses request code 1 and editing a row uses request code 2. On RESULT_OK from either, the
 * list is fetched again and a fresh adapter is built.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.WoTagSetAdapter;
import com.branorel.bean.WoTagSetBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.woset.tagset.WoSecretMessage;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/***
 * 我的页面————设置页面————私密设置界面
 */
public class WoTagSet extends Activity implements OnClickListener {

	private ImageView mReturn;
	private TextView mTitle;
	private ListView mListView;
	private TextView mAdd;
	
	private Dialog dialog;
	/**
	 * Shared by the add button and the row clicks; each click replaces it with a new Intent.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_set_tag_set);
		initView();
		initData();
	}

	private void initData() {
		mTitle.setText(R.string.wo_semiquan);
		mReturn.setVisibility(View.VISIBLE);	
		
		getWoTagSetServer();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getWoTagSetData(result);
				System.out.println("标签"+result);
				break;
			}

		}
	};

	private void getWoTagSetData(String result) {
		Gson gson = new Gson();
		final WoTagSetBean con = gson.fromJson(result, WoTagSetBean.class);
		
		//listview的适配器
		final ArrayList<WoTagSetBean.TagSetData> data = con.getData();
		// A null list leaves whatever adapter was set before, so a failed refresh keeps showing
		// the old tags; the dialog is still dismissed below.
		if(data!=null){
			WoTagSetAdapter mAdapter = new WoTagSetAdapter(WoTagSet.this, data);
			mListView.setAdapter(mAdapter);
			
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// data is the list this adapter was built from, so position indexes the
					// touched row, and that tag's name and id are passed to the editor.
					intent = new Intent(WoTagSet.this,WoSecretMessage.class);
					intent.putExtra("name", data.get(position).getName());
					intent.putExtra("id", data.get(position).getId());
					startActivityForResult(intent, 2);
				}
			});
		}
		
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * The dialog is shown before the network check so both branches can dismiss it: the offline
	 * branch does so at once, and the online branch does so in getWoTagSetData. Each call assigns
	 * a new dialog to the field.
	 */
	private void getWoTagSetServer() {
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		
		boolean isConnection = NetWorkUtils.isNetworkConnected(WoTagSet.this);
		if (isConnection) {
			DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(
					WoTagSet.this);
			UUID deviceUuid = mDeviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(WoTagSet.this,
					"token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			OkHttpClientManager.postAsync("https://api.example/app/userset/getCircleList", params, null,
					mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(WoTagSet.this,
					getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT)
					.show();
			
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_wo_set_tag);
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		mReturn.setOnClickListener(this);
		
		mAdd = (TextView) findViewById(R.id.tv_wo_set_tag_add);
		mAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_left_title:
			this.finish();
			break;
			
		case R.id.tv_wo_set_tag_add:	//添加标签
			intent = new Intent(WoTagSet.this,WoSecretMessage.class);
			// A new tag passes the literal string "id" as its id and no name, whereas the edit
			// path passes the row's own id and name.
			intent.putExtra("id", "id");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes refresh only on RESULT_OK; a cancelled editor leaves the list as it
		// was.
		switch(requestCode){
		case 1:	//新建标签
			if(resultCode == RESULT_OK){
				//刷新
				getWoTagSetServer();
			}
			
			break;
			
		case 2:	//编辑标签
			if(resultCode == RESULT_OK){
				//刷新
				getWoTagSetServer();
			}
			
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so getWoTagSetData does not run against a destroyed screen.
		mHandler.removeCallbacksAndMessages(null);
	}
}
