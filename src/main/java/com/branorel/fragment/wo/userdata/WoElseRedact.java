/*
 * Edits a list of other names. The list starts from the listNmae intent extra and grows as typed
 * names are appended, and adding stops once it holds six entries. Save sends the whole list as one
 * comma-joined string in an async POST. The reply returns to mHandler as R.id.doSucceed and is
 * parsed by getElseRedactData, which finishes with RESULT_OK on result 1. The dialog field is
 * shown on save and dismissed after the reply or when offline.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.branorel.R;
import com.branorel.adapter.WoElseRedactAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WoElseRedact extends Activity implements OnClickListener{
	private RelativeLayout mReturn,mSave;
	private TextView mName,mNameAdd;
	private EditText mWriteName;
	private ListView mListView;
	/**
	 * Backs both the adapter and the save request, so change it and then call
	 * notifyDataSetChanged.
	 */
	private List<String> list=new ArrayList<String>();
	private WoElseRedactAdapter woElseRedactAdapter;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_user_data_qita);
		initView();
		initData();
	}
	// 数据初始化
	private void initData() {
		// A null extra leaves the list empty. The six-entry limit is not applied to names copied
		// in from the extra.
		ArrayList<String> listNmae = getIntent().getStringArrayListExtra("listNmae");
		if (listNmae!=null) {
			list.addAll(listNmae);
		}
		mName.setText(getIntent().getStringExtra("name"));
		woElseRedactAdapter=new WoElseRedactAdapter(this, list);
		mListView.setAdapter(woElseRedactAdapter);
	}

	private void initView() {
		mReturn=(RelativeLayout) findViewById(R.id.rl_wo_user_data_qita_cancel);
		mReturn.setOnClickListener(this);
		mSave=(RelativeLayout) findViewById(R.id.rl_wo_user_data_qita_set);
		mSave.setOnClickListener(this);
		mName=(TextView) findViewById(R.id.tv_wo_user_data_qita);
		mNameAdd=(TextView) findViewById(R.id.tv_wo_user_data_qita_add);
		mNameAdd.setOnClickListener(this);
		mWriteName= (EditText) findViewById(R.id.et_wo_user_data_qita);
		mListView=(ListView) findViewById(R.id.rv_wo_user_data_qita);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wo_user_data_qita_cancel:
			finish();
			break;
		case R.id.rl_wo_user_data_qita_set:
			// 加载框
			dialog = DialogDisplayUtils.loadDialog(this);
			dialog.show();
			getElseRedactServer();
			break;
		case R.id.tv_wo_user_data_qita_add:
			String name = mWriteName.getText().toString();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this,getString(R.string.wo_qingshurmingzi), Toast.LENGTH_SHORT).show();
			}else {
				// Adds only while there are fewer than six entries. With 5 entries the name is
				// added and the input cleared; with 6, the limit toast shows.
				if (list.size()<6) {
					list.add(name);
					mWriteName.setText("");
					woElseRedactAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(this,getString(R.string.wo_zuiduotianjia6ge), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the UI thread, so it uses that thread's looper. Only R.id.doSucceed is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				System.out.println("其他名字"+result);
				getElseRedactData(result);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 其他名字结果的解析
	 * @param result
	 */
	private void getElseRedactData(String result) {
		Gson gson=new Gson();
		ResultBean info = null;
		// A JsonParseException or a null reply leaves info null, which is handled as a failure
		// with an early dismiss.
		try {
			info = gson.fromJson(result, ResultBean.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		if (info == null) {
			Toast.makeText(this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			return;
		}
		// Result 1 shows a toast, sets RESULT_OK and finishes, and -1 shows a failure toast. Any
		// other code only dismisses the dialog.
		switch (info.getResult()) {
		case -1:
			Toast.makeText(this,getString(R.string.shibai),Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this,getString(R.string.chenggong),Toast.LENGTH_SHORT).show();
			Intent intent=new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 其他名字网络请求
	 */
	private void getElseRedactServer() {
		boolean net = NetWorkUtils.isNetworkConnected(this);
		if (net) {
			DeviceUuidFactory factory=new DeviceUuidFactory(this);
			UUID deviceUuid = factory.getDeviceUuid();
			String token=(String) SharePreferenecsUtils.get(this, "token", "");
			String name="";
			// Joins with commas and no trailing separator: a, b, c gives "a," then "a,b," then
			// "a,b,c". An empty list sends an empty string.
			for (int i = 0; i < list.size(); i++) {
				if (list.size()-1==i) {
					name+=list.get(i);
				}else {
					name+=list.get(i)+",";
				}
			}
            Map<String, String> map=new HashMap<>();
            map.put("token", token);
            map.put("device_id", deviceUuid+"");
            map.put("name", name);
			OkHttpClientManager.postAsync("https://app-server.example/app/personal/editQitaMingzi", map, null, mHandler, R.id.doSucceed);
		}else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes queued replies so a late one is not parsed after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
