/*
 * Activity for adding, editing or deleting one work-experience entry: organization, position, a
 * start and end month, and a list of people to notify. A non-empty "wid" intent extra switches it
 * into edit mode, which loads the entry from getWork, shows the remove button, and later saves
 * through editWork instead of addWork. Every request is posted asynchronously and its reply comes
 * back to mHandler, keyed by the message code; a parser per request reads the Gson result code,
 * and on success sets RESULT_OK and finishes. The people list is the shared mList, which may hold
 * plain name Strings, loaded ManData and picked WoSocialDataBean entries side by side.
 */
package com.branorel.fragment.wo.userdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.WoWorkAddAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.bean.WoWorkManBean;
import com.branorel.bean.WoWorkManBean.Data.ManData;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WoWorkAdd extends Activity implements View.OnClickListener {

	private RelativeLayout mReomve;
	private RelativeLayout mSave;
	private RelativeLayout mReturn;
	private EditText mUnit;
	private EditText mProfession;
	private TextView mStartTime;
	private TextView mEndTime;
	private EditText mName;
	private TextView mAddName;
	private ListView mListView;
	private Intent intent;
	/**
	 * Message codes for the getWork, editWork and delWork replies; the addWork reply uses
	 * R.id.doSucceed instead, so these must stay distinct from it.
	 */
	public static final int MAN = 1;
	public static final int ALTER = 2;
	public static final int WORK_REMOVE = 3;
	private TextView mSocialAddName;
	private TextView mTitle;
	/**
	 * Loading dialog shared by every request path; each reply parser and each no-network branch
	 * dismisses it, so it must be created before any of them run.
	 */
	private Dialog dialog;
	/**
	 * Backing list for the adapter, mixing name Strings typed by hand, ManData from the server and
	 * WoSocialDataBean from the social-circle picker; the add, pick and send steps each check the
	 * element type.
	 */
	private ArrayList<Object> mList = new ArrayList<Object>();
	private WoWorkAddAdapter woWorkAddAdapter;
	/**
	 * Rebuilt from the adapter on each edit save and sent as the JSON shuxirenList.
	 */
	private ArrayList<Map<String, String>> workDatas;
	/**
	 * Routes each async reply to its parser by msg.what; msg.obj is expected to be the raw JSON
	 * response string.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.doSucceed:
				String result = (String) msg.obj;
				getWoWorkAddData(result);
				break;
			case MAN:
				String resultMan = (String) msg.obj;
				System.out.println("学习数据" + resultMan);
				getWorkManData(resultMan);
				break;
			case ALTER:
				String resultAlter = (String) msg.obj;
				System.out.println("修改学习内容" + resultAlter);
				getWoWorkAlterData(resultAlter);
				break;
			case WORK_REMOVE:
				String resultReomve = (String) msg.obj;
				System.out.println("删除工作" + resultReomve);
				getWorkRemoveData(resultReomve);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.wo_user_data_gongzuo);		
		initView();
		initData();
	}

	private void initData() {
		// Hides the keyboard on open, but only when the window has no explicit soft-input state
		// already.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		String wid = getIntent().getStringExtra("wid");
		// A present, non-empty wid means edit mode: show the loading dialog, fetch the entry, and
		// reveal the remove button; otherwise the screen stays in add mode with the remove button
		// untouched.
		if (wid!=null && !"".equals(wid)) {
			dialog = DialogDisplayUtils.loadDialog(WoWorkAdd.this);
			dialog.show();
			mTitle.setText(getString(R.string.wo_xiugaigongzuo));
			getWorkManServer(wid);
			mReomve.setVisibility(View.VISIBLE);
		}else{
			mTitle.setText(getString(R.string.wo_tianjiagongzuo));
		}
	}

	private void getWorkManData(String resultMan) {
		Gson gson = new Gson();
		WoWorkManBean woWorkManBean = gson.fromJson(resultMan, WoWorkManBean.class);
		// Code 1 fills the form, while -1002 and -1 only show a toast; any other code falls
		// through to the dialog dismissal alone.
		switch (woWorkManBean.getResult()) {
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(this, getString(R.string.huoqushibai),
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			WoWorkManBean.Data data = woWorkManBean.getData();
			if (data != null) {
				mUnit.setText(data.getJigou());
				mProfession.setText(data.getZhiwei());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
				SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// The server sends full dates, shown as months, e.g. "2015-03-01" parses and
					// displays as "2015-03"; on a ParseException both time fields stay as they
					// were and the people list is still loaded.
					Date parse = formatTime.parse(data.getStarttime());
					Date parseEnd = formatTime.parse(data.getEndtime());
					mStartTime.setText(format.format(parse));
					mEndTime.setText(format.format(parseEnd));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				ArrayList<ManData> shuxirenData = data.getShuxirenData();
				// Appends the server's people to mList rather than replacing it, then builds a
				// fresh adapter over that same list.
				mList.addAll(shuxirenData);
				woWorkAddAdapter = new WoWorkAddAdapter(this, mList);
				mListView.setAdapter(woWorkAddAdapter);
			}
			break;
		}
		// Runs for every result code, so the dialog shown in initData is closed whether loading
		// succeeded or not.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getWorkManServer(String wid) {
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			// Each request carries the stored token and this device's UUID; the token defaults to
			// an empty string when none is saved.
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("wid", wid);
			OkHttpClientManager.postAsync(
					"https://app-server.example/app/personal/getWork",
					map, null, mHandler, MAN);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void initView() {
		mListView = (ListView) this
				.findViewById(R.id.slv_wo_user_data_gzjl);
		mTitle = (TextView) findViewById(R.id.tv_wo_user_data_gzjl_title);
		mReomve = (RelativeLayout) this
				.findViewById(R.id.rl_wo_user_data_gzjl_remove);
		mReomve.setOnClickListener(this);
		mReturn = (RelativeLayout) this
				.findViewById(R.id.rl_wo_user_data_gzjl_cancel);
		mReturn.setOnClickListener(this);
		mSave = (RelativeLayout) this
				.findViewById(R.id.rl_wo_user_data_gzjl_save);
		mSave.setOnClickListener(this);
		mUnit = (EditText) this
				.findViewById(R.id.et_wo_user_data_gzjl_gongshi_name);
		mProfession = (EditText) this
				.findViewById(R.id.et_wo_user_data_gzjl_gongshi_zhiye);
		mStartTime = (TextView) this
				.findViewById(R.id.et__wo_user_data_gzjl_staer_time);
		mStartTime.setOnClickListener(this);
		mEndTime = (TextView) this
				.findViewById(R.id.et__wo_user_data_gzjl_end_time);
		mEndTime.setOnClickListener(this);
		mName = (EditText) this.findViewById(R.id.ev_wo_user_data_gzjl_name);
		mAddName = (TextView) this
				.findViewById(R.id.et_wo_user_data_gzjl_add);
		mAddName.setOnClickListener(this);
		mSocialAddName = (TextView) this
				.findViewById(R.id.et_wo_user_data_gzjl_sjq_add);
		mSocialAddName.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et__wo_user_data_gzjl_end_time:
			// Year-month picker for the end time; the chosen date is written back as "yyyy-MM"
			// text, which the save step later parses with the same pattern.
			TimePickerView pvTimeend = new TimePickerView.Builder(
					WoWorkAdd.this, new OnTimeSelectListener() {

						@Override
						public void onTimeSelect(Date date, View v) {
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM");
							mEndTime.setText(format.format(date));
						}
					}).setType(Type.YEAR_MONTH).isCyclic(true)
					.setCancelText(getString(R.string.quxian))
					.setCancelColor(Color.parseColor("#f75555"))
					.setSubmitText(getString(R.string.queding))
					.setSubmitColor(Color.parseColor("#00b7ee")).build();
			pvTimeend.show();
			break;
		case R.id.et__wo_user_data_gzjl_staer_time:
			// Same picker setup as the end time, writing into the start-time field.
			TimePickerView pvTime = new TimePickerView.Builder(WoWorkAdd.this,
					new OnTimeSelectListener() {
						@Override
						public void onTimeSelect(Date date, View v) {
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM");
							mStartTime.setText(format.format(date));
						}
					}).setType(Type.YEAR_MONTH).isCyclic(true)
					.setCancelText(getString(R.string.quxian))
					.setCancelColor(Color.parseColor("#f75555"))
					.setSubmitText(getString(R.string.queding))
					.setSubmitColor(Color.parseColor("#00b7ee")).build();
			pvTime.show();
			break;
		case R.id.et_wo_user_data_gzjl_add:// 添加要通知的人(手动)
			if (TextUtils.isEmpty(mName.getText().toString())) {
				Toast.makeText(WoWorkAdd.this,
						getString(R.string.wo_shuruxingming),
						Toast.LENGTH_SHORT).show();
			} else {
				// Caps the list at six entries, counting social-circle picks as well as typed
				// names: with five entries one more is added, with six a toast is shown and the
				// name stays in the box.
				if (mList.size() < 6) {
					// Typed names go in as plain Strings, which the add request later marks with
					// type "0".
					mList.add(mName.getText().toString());
					woWorkAddAdapter = new WoWorkAddAdapter(this, mList);
					mListView.setAdapter(woWorkAddAdapter);
					mName.setText("");
				} else {
					Toast.makeText(WoWorkAdd.this,
							getString(R.string.wo_zuiduotianjia6ge),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.et_wo_user_data_gzjl_sjq_add:// 从社交圈添加要通知的人
			// Joins the uids of already chosen social or loaded entries with trailing commas, e.g.
			// two picks give "12,34,", so the picker receives them with the current list size;
			// typed names are not included.
			String nameStrs = "";
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i) instanceof ManData) {
					nameStrs += ((ManData) mList.get(i)).getUid() + ",";
				}else if(mList.get(i) instanceof WoSocialDataBean){
					nameStrs += ((WoSocialDataBean) mList.get(i)).getUid() + ",";
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("uid", nameStrs);
			bundle.putInt("number", mList.size());
			bundle.putString("limitNumber", "");
			Intent intent = new Intent(this, SocialCircleActivty.class);
			intent.putExtra("circleData", bundle);
			// Request code 1 is what onActivityResult checks for the returned picks.
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_wo_user_data_gzjl_cancel:
			finish();
			break;
		case R.id.rl_wo_user_data_gzjl_remove:
			// Deletion runs only from the confirm button of this dialog, and reads wid from the
			// intent again at that moment.
			ShowAlertDialogUtils.showAertDialog(WoWorkAdd.this, null,
					getString(R.string.quedingshanchu),
					getString(R.string.quxian), getString(R.string.queding),
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String wid = getIntent().getStringExtra("wid");
							getWorkRemoveServer(wid);
						}
					});
			break;
		case R.id.rl_wo_user_data_gzjl_save:			
			// Checks run in order and stop at the first empty field, so only one toast appears per
			// tap.
			if (TextUtils.isEmpty(mUnit.getText().toString())) {
				Toast.makeText(WoWorkAdd.this,
						getString(R.string.wo_qingshurujigoumingchen),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(mProfession.getText().toString())) {
				Toast.makeText(WoWorkAdd.this,
						getString(R.string.wo_shuruzhiwei), Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (TextUtils.isEmpty(mStartTime.getText().toString())) {
				Toast.makeText(WoWorkAdd.this,
						getString(R.string.wo_xuanzhekaishishijian),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(mEndTime.getText().toString())) {
				Toast.makeText(WoWorkAdd.this,
						getString(R.string.wo_xuanzhejeishushijian),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Rejects a start month after the end month, e.g. "2016-05" to "2015-03"; equal months
			// pass. If either text fails to parse, the exception is printed and saving continues.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
			try {
				Date parse = formatter.parse(mStartTime.getText().toString());
				Date parseEnd = formatter.parse(mEndTime.getText().toString());
				if (parse.getTime() > parseEnd.getTime()) {
					Toast.makeText(WoWorkAdd.this,
							getString(R.string.wo_kaishibunengdayujieshu),
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The dialog is created only after validation passes, so a rejected save never shows
			// it.
			dialog = DialogDisplayUtils.loadDialog(this);
			dialog.show();
			String wid = getIntent().getStringExtra("wid");
			// Empty or missing wid chooses add; any other value edits that entry.
			if("".equals(wid) || wid == null){				
				getWoWorkAddServer();
			}else{
				getWoWorkAlterServer(wid);
			}
			break;
		}
	}

	/**
	 * Handles the delWork reply with the same code scheme as the other parsers; on success the
	 * caller gets RESULT_OK and this screen closes.
	 */
	private void getWorkRemoveData(String resultReomve) {
		Gson gson = new Gson();
		ResultBean readBean = gson.fromJson(resultReomve, ResultBean.class);
		switch (readBean.getResult()) {
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(this, getString(R.string.chenggong),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);// 返回码
			finish();
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getWorkRemoveServer(String wid) {
		// Unlike add and edit, the remove path creates and shows its own loading dialog, since it
		// is entered from the confirm dialog rather than from save.
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("wid", wid);			
			OkHttpClientManager.postAsync(
					"https://app-server.example/app/personal/delWork",
					map, null, mHandler, WORK_REMOVE);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void getWoWorkAlterData(String resultAlter) {
		Gson gson = new Gson();
		ResultBean readBean = gson.fromJson(resultAlter, ResultBean.class);
		switch (readBean.getResult()) {
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(this, getString(R.string.chenggong),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);// 返回码
			finish();
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getWoWorkAlterServer(String wid) {
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			String unit = mUnit.getText().toString();
			String profession = mProfession.getText().toString();
			// Months gain a "-01" day before sending, e.g. "2015-03" becomes "2015-03-01",
			// matching the full dates getWork returns.
			String startTime = mStartTime.getText().toString() + "-01";
			String endtTime = mEndTime.getText().toString() + "-01";

			Map<String, String> map = new HashMap<String, String>();

			// Entries come from the adapter's getAddList map, visited in its key-set order, and
			// each value is cast to a String map for JSON encoding.
			workDatas = new ArrayList<Map<String, String>>();
			if (woWorkAddAdapter != null) {
				Map<Integer, Object> addList = woWorkAddAdapter.getAddList();
				Iterator<Integer> iteratorIdStrList = addList.keySet()
						.iterator();
				while (iteratorIdStrList.hasNext()) {
					int i = iteratorIdStrList.next();
					workDatas.add((Map<String, String>) addList.get(i));
				}
			}
			Gson gson = new Gson();
			map.put("token", token);
			map.put("device_id", "" + deviceUuid);
			map.put("wid", wid);
			map.put("jigou", unit);
			map.put("zhiwei", profession);
			map.put("starttime", startTime);
			map.put("endtime", endtTime);
			// The people list is sent as one JSON array string in the form field, with fenlei
			// fixed at "0".
			map.put("shuxirenList", gson.toJson(workDatas));
			map.put("fenlei", "0");
			OkHttpClientManager.postAsync("https://app-server.example/app/personal/editWork",map, null, mHandler, ALTER);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	private void getWoWorkAddData(String result) {
		Gson gson = new Gson();
		ResultBean readBean = gson.fromJson(result, ResultBean.class);
		switch (readBean.getResult()) {
		case -1002:
			Toast.makeText(this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case -1:
			Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			Toast.makeText(this, getString(R.string.chenggong),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);// 返回码
			finish();
			break;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Builds the addWork request; it has no wid, and people go as two parallel comma lists instead
	 * of the JSON array the edit request uses.
	 */
	private void getWoWorkAddServer() {
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			String unit = mUnit.getText().toString();
			String profession = mProfession.getText().toString();
			String startTime = mStartTime.getText().toString() + "-01";
			String endtTime = mEndTime.getText().toString() + "-01";
			String nameStr = "";
			String typeStr = "";
			if (woWorkAddAdapter != null) {
				List<Object> workData = woWorkAddAdapter.getWorkData();
				for (int i = 0; i < workData.size(); i++) {
					// Each entry adds one item to both lists, so positions line up: a typed "x"
					// then a pick with uid 42 give nameStr "x,42," and typeStr "0,1,"; entries of
					// any other type, such as ManData, add nothing.
					if(workData.get(i) instanceof String){
						nameStr += (workData.get(i)) + ",";
						typeStr += "0"+ ",";
					}else if(workData.get(i) instanceof WoSocialDataBean){
						nameStr += (((WoSocialDataBean)workData.get(i)).getUid())+","; 
						typeStr += "1"+ ",";
					}
				}
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", "" + deviceUuid);
			map.put("zhiwei", profession);
			map.put("jigou", unit);
			map.put("starttime", startTime);
			map.put("endtime", endtTime);
			map.put("nameStr", nameStr);
			map.put("typeStr", typeStr);
			// The reply is delivered with R.id.doSucceed as its code, which mHandler sends to
			// getWoWorkAddData.
			OkHttpClientManager.postAsync("https://app-server.example/app/personal/addWork",map, null, mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo),Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies from the social-circle picker with RESULT_OK are used; the returned beans
		// are appended to mList and the adapter is rebuilt, and an empty list leaves the view as
		// it was.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
				if (list.size() != 0) {
					mList.addAll(list);
					woWorkAddAdapter = new WoWorkAddAdapter(this, mList);
					mListView.setAdapter(woWorkAddAdapter);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so that no parser touches views or calls finish after the activity
		// is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
