/*
 * Shows a discussion room's title, start time, participant names and icons, and lets the room's
 * master hand master rights to another participant. onCreate binds the views, opens a loading
 * dialog and posts the room-detail request. The reply comes back through mHandler, is parsed into
 * detailsBean, and fills the views and the clickable list. Tapping a participant who is not the
 * master asks for confirmation, then posts the transfer request, whose reply also goes through
 * mHandler. On a successful transfer a local "discuss" broadcast is sent and the screen closes.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.JlTurnManageAdpter;
import com.branorel.adapter.JlTurnManageIconAdapter;
import com.branorel.bean.JlDetailsBean;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 讨论详情话题管理转移管理权
 */
public class JlTurnManage extends Activity {

	private ImageView mReturn;
	private TextView mTitleText;
	private TextView mNameOne;
	private TextView mNameTwo;
	private TextView mNameThree;
	private TextView mNameFour;
	private TextView mTitle;
	private TextView mTime;
	private ListView mListView;
	private GridView mGridView;
	/**
	 * Parsed room details, set only when the detail reply is handled. The list click and
	 * turnManage read the room id, master uid and participant list from it, so they depend on that
	 * reply having arrived first.
	 */
	private JlDetailsBean detailsBean;
	private JlTurnManageAdpter jlTurnManageAdpter;
	private Intent intent;
	/**
	 * Loading dialog shared by the detail request and the transfer request; each reply handler and
	 * each offline branch dismisses whichever dialog this field holds at that moment.
	 */
	private Dialog dialogs;
	/**
	 * Message what code for the transfer reply, kept apart from R.id.doSucceed, which marks the
	 * room-detail reply.
	 */
	private static final int TURN_MANAGE = 1;

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * replies delivered here run on the UI thread and may update views. Each request passes this
	 * handler and a what code to postAsync, and the reply body is read as a String from msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case R.id.doSucceed:
				String result = (String) msg.obj;
				System.out.println("话题管理"+result);
				getDetailsDataManage(result);
				break;
			//点击listview实现管理权转移
			case TURN_MANAGE:
				String resultManage = (String) msg.obj;
				turnManageData(resultManage);
				break;
			}
		}

	};

	/**
	 * Parses the room-detail JSON and acts on its result code: -1 and -2 show the fetch-failure
	 * text, -1002 shows R.string.jh_dengluchaoshi, 1 fills the screen, and any other code only
	 * closes the loading dialog.
	 */
	private void getDetailsDataManage(String result) {
		Gson gson = new Gson();

		detailsBean = gson.fromJson(result, JlDetailsBean.class);
		switch (detailsBean.getResult()) {
		case -1:
			Toast.makeText(JlTurnManage.this,
					getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
			break;
		case -2:
			Toast.makeText(JlTurnManage.this,
					getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
			break;
		case -1002:
			Toast.makeText(JlTurnManage.this,getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;

			// 获取数据成功
		case 1:
			mTitle.setText(detailsBean.getData().getTitle());
			mTime.setText(detailsBean.getData().getStart_time());
			// The same ch_list feeds the name row, the icon grid and the clickable list, so a list
			// position is used directly as an index into ch_list.
			shwoName(detailsBean.getData().getCh_list());

			// 将话题的图标添加到GridView中
			JlTurnManageIconAdapter iconAdapter = new JlTurnManageIconAdapter(
					JlTurnManage.this, detailsBean.getData().getCh_list());
			mGridView.setAdapter(iconAdapter);

			/*
			 * 界面中添加的是参与者，需要将从详情页面中自己是话题的管理者权限从所有数据筛选除去
			 */
			jlTurnManageAdpter = new JlTurnManageAdpter(JlTurnManage.this,
					detailsBean.getData().getCh_list(), detailsBean.getData()
							.getMaster_uid());
			mListView.setAdapter(jlTurnManageAdpter);
			//判断话题是否为讨论管理者，不是弹出是否要转移管理权  ， 如果是管理者点击无效
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						final int position, long id) {
					// The click is ignored when the tapped entry's uid equals master_uid; for
					// anyone else a confirm dialog opens. position is final so the confirm
					// callback can read the same ch_list entry later.
					if(!detailsBean.getData().getMaster_uid().equals(detailsBean.getData().getCh_list().get(position).getUid())){
						ShowAlertDialogUtils.showAertDialog(JlTurnManage.this, null, getString(R.string.jl_shifouyijiaoguanliquan),
								getString(R.string.quxian), getString(R.string.queding), new DialogInterface.OnClickListener() {
									
									// The cancel button's listener does nothing here.
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// A new loading dialog replaces the one held in dialogs,
										// so the transfer reply or the offline branch in
										// turnManage dismisses this one.
										dialogs = DialogDisplayUtils
												.loadDialog(JlTurnManage.this);
										dialogs.show();
										turnManage(detailsBean.getData().getCh_list().get(position).getUid());
												
									}
								});
					}
				}
			});
			break;
		}
		// Runs for every result code, including failures and unknown codes, so the spinner opened
		// in initData does not stay up after the reply.
		if (dialogs.isShowing()) {
			dialogs.dismiss();
		}
	}

	/**
	 * 直接管理权转移 得到数据
	 * 
	 * @param result
	 */
	private void turnManageData(String result) {
		// Parses the transfer reply: -1, -2, -3 and -4 all show R.string.shibai, -1002 shows the
		// login-timeout text, and 1 reports success.
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		switch (resultBean.getResult()) {
		case -1:
			Toast.makeText(JlTurnManage.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -2:
			Toast.makeText(JlTurnManage.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -1002:
			Toast.makeText(JlTurnManage.this, getString(R.string.jh_dengluchaoshi),
					Toast.LENGTH_SHORT).show();
			break;
		case -3:
			Toast.makeText(JlTurnManage.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
		case -4:
			Toast.makeText(JlTurnManage.this, getString(R.string.shibai),
					Toast.LENGTH_SHORT).show();
			break;
			//将话题参与者赋予管理权
		case 1:
			Toast.makeText(JlTurnManage.this, getString(R.string.chenggong),
					Toast.LENGTH_SHORT).show();
			
			//刷新转移后的管理者的讨论界面
			intent = new Intent("discuss");
			// The local broadcast with action "discuss" lets receivers registered in this process
			// refresh their discussion view. finish then closes this screen, and the dialog below
			// is still dismissed because the method keeps running after finish returns.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
			break;
		}
		if (dialogs.isShowing()) {
			dialogs.dismiss();
		}
	}

	/**
	 * listview 点击,实现管理权转移
	 * 
	 * @param uuid
	 */
	private void turnManage(String uuid) {
		// Posts the transfer of master rights for the current room to the participant uid passed
		// in. It is called only from the confirm dialog, which exists only after a successful
		// detail reply, so detailsBean is set here.
		boolean netWorkConnected = NetWorkUtils.isNetworkConnected(this);
		if (netWorkConnected) {
			DeviceUuidFactory id = new DeviceUuidFactory(this);
			UUID deviceUuid = id.getDeviceUuid();
			// The token comes from shared preferences and falls back to an empty string when none
			// is stored; the device UUID is sent as its string form.
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			params.put("room_id", detailsBean.getData().getId());
			params.put("to_uid", uuid);
			// The reply arrives in mHandler with what TURN_MANAGE.
			OkHttpClientManager.postAsync("https://api.example/app/chat/turnMaster", params, null, mHandler, TURN_MANAGE);
		} else {
			Toast.makeText(JlTurnManage.this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
		
			// Without a network the request is skipped, and the dialog opened in the confirm
			// callback is closed here instead of in turnManageData.
			if(dialogs.isShowing()){
				dialogs.dismiss();
			}
		}
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, since initData sets text and listeners on the views
		// it looks up.
		setContentView(R.layout.jl_turn_manage);
		initView();
		initData();
	}

	private void initData() {
		mTitleText.setText(R.string.jl_yijiaoguanliquan);
		mReturn.setVisibility(View.VISIBLE);
		mReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog is shown before the request so that every path that ends the request has a
		// dialog to dismiss.
		dialogs = DialogDisplayUtils.loadDialog(this);
		dialogs.show();
		getDiscussDetailsManage();
	}

	/**
	 * 设置参与者数量
	 * 
	 */

	private void shwoName(ArrayList<JlDetailsBean.DetailsData.DetailsList> ch_list) {
		// Fills up to three name views and a fourth ellipsis view. For [A,B,C,D] the else branch
		// gives "A", "、B", "、C" and "...". Any list of four or more shows three names and the
		// ellipsis, and later names carry the "、" separator as a prefix.
		if (ch_list.size() == 1) {
			mNameOne.setText(ch_list.get(0).getNickname());
			mNameOne.setVisibility(View.VISIBLE);
			mNameTwo.setVisibility(View.GONE);
			mNameThree.setVisibility(View.GONE);
			mNameFour.setVisibility(View.GONE);
		} else if (ch_list.size() == 2) {
			mNameOne.setText(ch_list.get(0).getNickname());
			mNameTwo.setText("、"+ch_list.get(1).getNickname());
			mNameOne.setVisibility(View.VISIBLE);
			mNameTwo.setVisibility(View.VISIBLE);
			mNameThree.setVisibility(View.GONE);
			mNameFour.setVisibility(View.GONE);
		} else if (ch_list.size() == 3) {
			mNameOne.setText(ch_list.get(0).getNickname());
			mNameTwo.setText("、"+ch_list.get(1).getNickname());
			mNameThree.setText("、"+ch_list.get(2).getNickname());
			mNameOne.setVisibility(View.VISIBLE);
			mNameTwo.setVisibility(View.VISIBLE);
			mNameThree.setVisibility(View.VISIBLE);
			mNameFour.setVisibility(View.GONE);

		} else {
			mNameOne.setText(ch_list.get(0).getNickname());
			mNameTwo.setText("、"+ch_list.get(1).getNickname());
			mNameThree.setText("、"+ch_list.get(2).getNickname());
			mNameFour.setText("...");
			mNameOne.setVisibility(View.VISIBLE);
			mNameTwo.setVisibility(View.VISIBLE);
			mNameThree.setVisibility(View.VISIBLE);
			mNameFour.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Requests the room details. The room id is read from the launching intent's "uid" extra and
	 * sent as room_id, and the reply comes back with what R.id.doSucceed.
	 */
	private void getDiscussDetailsManage() {
		boolean netWorkConnected = NetWorkUtils.isNetworkConnected(this);
		if (netWorkConnected) {
			DeviceUuidFactory id = new DeviceUuidFactory(this);
			UUID deviceUuid = id.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			String uid = getIntent().getStringExtra("uid");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			params.put("room_id", uid);
			OkHttpClientManager.postAsync("https://api.example/app/chat/getRoomDetail",
					params, null, mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(JlTurnManage.this, getString(R.string.jh_lianjiewangluo),
					Toast.LENGTH_SHORT).show();
			if(dialogs.isShowing()){
				dialogs.dismiss();
			}
		}
	}

	private void initView() {
		mTitleText = (TextView) findViewById(R.id.tv_common_title_content);
		
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		
		mNameOne = (TextView) findViewById(R.id.tv_jl_turn_manage_name1);
		mNameTwo = (TextView) findViewById(R.id.tv_jl_turn_manage_name2);
		mNameThree = (TextView) findViewById(R.id.tv_jl_turn_manage_name3);
		mNameFour = (TextView) findViewById(R.id.tv_jl_turn_manage_name4);

		mTitle = (TextView) findViewById(R.id.tv_jl_turn_manage_title);
		mTime = (TextView) findViewById(R.id.tv_jl_turn_manage_time);
		mListView = (ListView) findViewById(R.id.lv_jl_turn_manage);
		mGridView = (GridView) findViewById(R.id.gv_jl_turn_manage_icon);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages and callbacks for this handler, so a reply already posted is not
		// handled after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

}
