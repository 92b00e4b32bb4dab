/*
 * Loads one discussion room's details and lets the user join, leave, invite members or remove
 * members. The room id comes from the intent extra "uid". onCreate binds the views and starts an
 * async POST. Every server reply comes back to mHandler, which picks a parser by the message code.
 * The shared loading dialog is shown before a request and dismissed by that request's parser, and
 * detailsBean must be loaded before the action button or the grid can act, since those requests
 * and the child activities read the room id and owner from it.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.adapter.JlDiscussDetailsAdapter;
import com.branorel.bean.JlDetailsBean;
import com.branorel.bean.ResultBean;
import com.branorel.bean.SQLiteBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.view.ScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;


public class JlDiscussDetails extends Activity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView mReturu;
	private TextView mTheme;
	private TextView mOpen;
	private TextView mtitle;
	private TextView mTime;
	private TextView mTopicTime;
	private TextView mManNumber;
	private TextView mRequire;
	private ScrollGridView mGridView;
	private LinearLayout mNameLinearLayout;
	private Dialog dialog;
	private PraiseTextView mName;
	private PraiseTextView.PraiseInfo praiseInfo;
	private JlDetailsBean detailsBean;
	private TextView mstate;
	private TextView mButt;
	private JlDiscussDetailsAdapter detailsAdapter;
	/**
	 * Grid items: the ch_list participant objects first, then one or two Bitmaps (add, plus remove
	 * for the owner). getDetailsData only appends, so callers clear it before fetching again.
	 */
	private List<Object> mList= new ArrayList<Object>();
	private SimpleDateFormat myFormatter;
	private Intent intent;
	/**
	 * Each of these codes is used twice: as a Handler message code for a server reply and as a
	 * startActivityForResult request code. ADD_TOPCI covers the join reply and the
	 * SocialCircleActivty pick, and EXIT_TOPIC covers the exit reply and the JlRemovePerson
	 * result.
	 */
	private static final int ADD_TOPCI = 1;
	private static final int EXIT_TOPIC = 2;
	private static final int ADD_PERSON = 3;
	private Bitmap  bitmapAdd;
	private Bitmap  bitmapRemove;
	/**
	 * Parsed from is_start and is_end; only the sign matters. A non-numeric value becomes 111,
	 * which counts as positive, so an unparsable is_end shows the state as jl_yijieshu and blocks
	 * adding members.
	 */
	private int start;
	private int end;
	private SQLiteAlter alter;
	private List<SQLiteBean> listId;
	private Map<String, String> mapUid;
	private Gson gson;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. msg.obj is expected to
	 * be the response body as a String.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Reply to getDiscussDetails, which posts with R.id.doSucceed as its code.
				case R.id.doSucceed:
					String result = (String) msg.obj;
					System.out.println("话题详情"+result);
					getDetailsData(result);
					break;

				case ADD_TOPCI:
					String resulTopci = (String) msg.obj;
					System.out.println("加入话题"+resulTopci);
					getAddTopicData(resulTopci);
					break;
				case EXIT_TOPIC:
					String resulExit = (String) msg.obj;
					System.out.println("退出话题"+resulExit);
					getExitTopicData(resulExit);
					break;
				case ADD_PERSON:
					String resulAdd = (String) msg.obj;
					System.out.println("邀请成员"+resulAdd);
					getAddPersonData(resulAdd);
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_discuss_details);

		initView();

		initData();

	}

	private void initData() {
		mReturu.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.jl_huatixianqing);

		getDiscussDetails();
	}

	/**
	 * Parses the room reply. Codes -1002, -2 and -1 only show a toast, 1 fills the screen, and any
	 * other code changes nothing. In every case the loading dialog is dismissed at the end.
	 */
	private void getDetailsData(String result) {
		final Gson gson = new Gson();
		detailsBean = gson.fromJson(result, JlDetailsBean.class);
		switch (detailsBean.getResult()) {
			case -1002:
				Toast.makeText(this, this.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
				break;

			case -2:
				Toast.makeText(this, this.getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(this, this.getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
				break;

			case 1:
				// A trailing " · " is added only when assign_list has entries, because appointName
				// will then show those names after this label.
				if ("1".equals(detailsBean.getData().getIs_open())) {
					if (detailsBean.getData().getAssign_list().size() != 0) {
						mOpen.setText(getString(R.string.jl_gongkai) + " · ");
					} else {
						mOpen.setText(getString(R.string.jl_gongkai));
					}
				} else {
					if (detailsBean.getData().getAssign_list().size() != 0) {
						mOpen.setText(getString(R.string.jl_semi) + " · ");
					} else {
						mOpen.setText(getString(R.string.jl_semi));
					}
				}

				// Type codes "0" to "5" map to fixed strings; any other value is shown as it is.
				switch (detailsBean.getData().getType()) {
					case "0":
						mTheme.setText(getString(R.string.jl_chuanyifengbao));
						break;
					case "1":
						mTheme.setText(getString(R.string.jl_qingjingmoni));
						break;
					case "2":
						mTheme.setText(getString(R.string.jl_kunhuotansuo));
						break;
					case "3":
						mTheme.setText(getString(R.string.jl_jingyanfenxiang));
						break;
					case "4":
						mTheme.setText(getString(R.string.jl_tansuoqiuzhi));
						break;
					case "5":
						mTheme.setText(getString(R.string.jl_hezuojihua));
						break;
					default:
						mTheme.setText(detailsBean.getData().getType());
						break;
				}
				mtitle.setText(" · " + detailsBean.getData().getTitle());

				myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					// Parsing and re-formatting normalises the time to minutes: parse(String)
					// stops after the pattern, so trailing seconds are dropped. On a
					// ParseException mTime keeps its earlier text.
					mTime.setText(myFormatter.format(myFormatter.parse(detailsBean.getData().getStart_time())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only "30", "40" and "50" get the jl_fenzhong suffix; any other value is shown
				// without it.
				switch (detailsBean.getData().getTime_str()) {
					case "30":
						mTopicTime.setText(" · "+detailsBean.getData().getTime_str() + getString(R.string.jl_fenzhong));
						break;
					case "40":
						mTopicTime.setText(" · "+detailsBean.getData().getTime_str() + getString(R.string.jl_fenzhong));
						break;
					case "50":
						mTopicTime.setText(" · "+detailsBean.getData().getTime_str() + getString(R.string.jl_fenzhong));
						break;
					default:
						mTopicTime.setText(" · "+detailsBean.getData().getTime_str());
						break;
				}

				mManNumber.setText(" · "+detailsBean.getData().getPeople_nums() + getString(R.string.jl_ren));

				mRequire.setText(detailsBean.getData().getAsk_content());

				try {
					start = Integer.parseInt(detailsBean.getData().getIs_start());
				} catch (NumberFormatException e) {
					start = 111;
				}
				try {
					end = Integer.parseInt(detailsBean.getData().getIs_end());
				} catch (NumberFormatException e) {
					end = 111;
				}
				showState(start, end);

				// When is_add is "1", onClick sends the exit request, so the button shows
				// jl_tuichuhuati and is hidden once end > 0. Otherwise it shows jl_jiaruhuati and
				// onClick sends the join request.
				if ("1".equals(detailsBean.getData().getIs_add())) {
					if (end > 0) {
						mButt.setVisibility(View.GONE);
					} else {
						mButt.setVisibility(View.VISIBLE);
						mButt.setText(getString(R.string.jl_tuichuhuati));
						mButt.setBackgroundResource(R.drawable.round_rect_f75555);
					}
				} else {
					mButt.setVisibility(View.VISIBLE);
					mButt.setText(getString(R.string.jl_jiaruhuati));
					mButt.setBackgroundResource(R.drawable.round_rect_00b7ee);
				}

				if (detailsBean.getData().getAssign_list().size() == 0) {
					mNameLinearLayout.setVisibility(View.GONE);
				} else {
					mNameLinearLayout.setVisibility(View.VISIBLE);
					appointName();
				}

				// The stored uid is compared with master_uid to decide whether the remove item is
				// added and which click layout applies.
				String uid = (String) SharePreferenecsUtils.get(this, "uid","");
				final ArrayList<JlDetailsBean.DetailsData.DetailsList> ch_list = detailsBean.getData().getCh_list();
				mList.addAll(ch_list);
				bitmapAdd = BitmapFactory.decodeResource(getResources(), R.mipmap.jia);
				bitmapRemove = BitmapFactory.decodeResource(getResources(), R.mipmap.remove);
				// The grid ends with an "add" item, followed by a "remove" item for the room owner
				if (detailsBean.getData().getMaster_uid().equals(uid)){
					mList.add(bitmapAdd);
					mList.add(bitmapRemove);
				}else {
					mList.add(bitmapAdd);
				}

				detailsAdapter = new JlDiscussDetailsAdapter(this, mList);
				mGridView.setAdapter(detailsAdapter);

				// Positions below ch_list.size() open that participant's profile. Example: the
				// owner with 3 participants has mList size 5, so position 3 (size-2) opens
				// SocialCircleActivty, position 4 (size-1) opens JlRemovePerson, and 0 to 2 open
				// AccountDataActivity. A non-owner has only the add item, at size-1.
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String uid = (String) SharePreferenecsUtils.get(JlDiscussDetails.this, "uid","");

						// Comma-joined participant uids; for example, uids a, b, c give "a,b,c".
						// This is passed to SocialCircleActivty as "uid".
						String nameStr="";
						for (int i=0;i<ch_list.size();i++){
							if (ch_list.size()-1==i){
								nameStr+=ch_list.get(i).getUid();
							}else {
								nameStr+=ch_list.get(i).getUid()+",";
							}
						}

						int people_nums = Integer.parseInt(detailsBean.getData().getPeople_nums());
						if (detailsBean.getData().getMaster_uid().equals(uid)){
							// end < 0 means the room has not ended, so adding and removing are
							// allowed. Otherwise those positions only show the shibai toast.
							if (end<0){
								if (mList.size()-2==position){
									Bundle b = new Bundle();
									b.putString("uid",nameStr);
									b.putString("tail","");
									startActivityForResult(new Intent(JlDiscussDetails.this,SocialCircleActivty.class).putExtra("circleData",b), ADD_TOPCI);
								}else if (mList.size()-1==position){
									intent=new Intent(JlDiscussDetails.this,JlRemovePerson.class);
									intent.putExtra("uid",detailsBean.getData().getId());
									startActivityForResult(intent,EXIT_TOPIC);
								}else {
									Bundle bundle = new Bundle();
									bundle.putString("uid",detailsBean.getData().getCh_list().get(position).getUid());

									startActivity(new Intent(JlDiscussDetails.this, AccountDataActivity.class).putExtra("accountData", bundle));
								}

							}else {
								if (mList.size()-2==position){
									Toast.makeText(JlDiscussDetails.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
								}else if (mList.size()-1==position){
									Toast.makeText(JlDiscussDetails.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
								}else {
									Bundle bundle = new Bundle();
									bundle.putString("uid",detailsBean.getData().getCh_list().get(position).getUid());

									startActivity(new Intent(JlDiscussDetails.this, AccountDataActivity.class).putExtra("accountData", bundle));
								}
							}

						}else {
							if (end<0){
								if (mList.size()-1==position){
									Bundle b = new Bundle();
									b.putString("uid",nameStr);
									b.putString("tail","");
									startActivityForResult(new Intent(JlDiscussDetails.this,SocialCircleActivty.class).putExtra("circleData",b), ADD_TOPCI);
								}else {
									Bundle bundle = new Bundle();
									bundle.putString("uid",detailsBean.getData().getCh_list().get(position).getUid());

									startActivity(new Intent(JlDiscussDetails.this, AccountDataActivity.class).putExtra("accountData", bundle));
								}
							}else {
								if (mList.size()-1==position){
									Toast.makeText(JlDiscussDetails.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
								}else {
									Bundle bundle = new Bundle();
									bundle.putString("uid",detailsBean.getData().getCh_list().get(position).getUid());

									startActivity(new Intent(JlDiscussDetails.this, AccountDataActivity.class).putExtra("accountData", bundle));
								}
							}

						}

					}
				});

				detailsAdapter.notifyDataSetChanged();

				break;
		}

		// Closes the dialog opened by getDiscussDetails, whatever the result code was.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Builds a PraiseInfo per assigned member, with only the nickname set, and shows them in grey
	 * with a "·" separator and the qhui icon.
	 */
	private void appointName() {
		List<PraiseTextView.PraiseInfo> nameList = new ArrayList<PraiseTextView.PraiseInfo>();
		for (int i = 0; i < detailsBean.getData().getAssign_list().size(); i++) {
			praiseInfo = new PraiseTextView.PraiseInfo();
			praiseInfo.setNickname(detailsBean.getData().getAssign_list().get(i).getNickname());
			nameList.add(praiseInfo);
		}
		mName.setVisibility(View.VISIBLE);
		mName.setNameTextColor(Color.parseColor("#909090"));
		mName.setMiddleStr("·");
		mName.setIcon(R.mipmap.qhui);
		mName.setData(nameList);
	}

	/**
	 * Example: start=1, end=-1 gives jl_taolunzhong, and start=-1 gives jl_weikaishi whatever end
	 * is. If start > 0 and end is 0, no branch matches and mstate keeps its earlier text.
	 */
	private void showState(int start, int end) {
		if (start > 0 && end < 0) {
			mstate.setText(getString(R.string.jl_taolunzhong));
		} else if (start < 0) {
			mstate.setText(getString(R.string.jl_weikaishi));
		} else if (end > 0) {
			mstate.setText(getString(R.string.jl_yijieshu));
		}
	}

	/**
	 * Replaces the shared dialog field with a new one each time. The reply arrives at mHandler
	 * with code R.id.doSucceed. When offline, the dialog is dismissed at once, because no parser
	 * will run.
	 */
	private void getDiscussDetails() {
		dialog = DialogDisplayUtils.loadDialog(this);
		dialog.show();
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			String uid = getIntent().getStringExtra("uid");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			// Concatenation sends the UUID in its standard string form.
			map.put("device_id", deviceUuid + "");
			map.put("room_id", uid);
			OkHttpClientManager.postAsync("https://server.example/app/chat/getRoomDetail", map, null, mHandler, R.id.doSucceed);
		} else {
			Toast.makeText(this, this.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Binds the views and registers this activity as the click listener for the back icon and the
	 * action button.
	 */
	private void initView() {
		mNameLinearLayout = (LinearLayout) findViewById(R.id.ll_jl_discuss_detailszhiding_lan);
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mReturu = (ImageView) findViewById(R.id.iv_common_left_title);
		mReturu.setOnClickListener(this);
		mTheme = (TextView) findViewById(R.id.tv_discuss_details_zhuti);
		mOpen = (TextView) findViewById(R.id.tv_discuss_details_gongkai);
		mtitle = (TextView) findViewById(R.id.tv_discuss_details_title);
		mTime = (TextView) findViewById(R.id.tv_discuss_details_time);
		mName = (PraiseTextView) findViewById(R.id.ll_jl_discuss_detailszhiding);
		mTopicTime = (TextView) findViewById(R.id.tv_discuss_details_taolun_shizhang);
		mManNumber = (TextView) findViewById(R.id.tv_discuss_details_canyu_renshu);
		mRequire = (TextView) findViewById(R.id.tv_discuss_details_canjia_yaoqiu);
		mstate = (TextView) findViewById(R.id.tv_discuss_details_state);
		mButt = (TextView) findViewById(R.id.tv_discuss_details_butt);
		mButt.setOnClickListener(this);
		mGridView = (ScrollGridView) findViewById(R.id.gv_discuss_details);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_common_left_title:
				finish();
				break;
			// Relies on detailsBean from an earlier successful getDiscussDetails. The dialog shown
			// here is dismissed by the exit or join parser, or by the offline branch of the
			// service method.
			case R.id.tv_discuss_details_butt:
				dialog = DialogDisplayUtils.loadDialog(this);
				dialog.show();
				if ("1".equals(detailsBean.getData().getIs_add())) {
					getExitTopicService();
				} else {
					// Before joining, deletes every local SQLite entry whose room id matches this
					// room. getAddTopicData then re-adds the id once on success.
					alter = new SQLiteAlter(this);
					listId = alter.getAllPointsGroupId("id");

					for (int i=0;i<listId.size();i++){

						if (listId.get(i).getRoom_id().equals(detailsBean.getData().getId())){
							alter.deleteListId(detailsBean.getData().getId());
						}

					}
					getAddTopicService();
				}
				break;
		}
	}

	/**
	 * Parses the outRoom reply. -3 has its own toast (jl_yijiaoguanliquan). On success it sends a
	 * local "discuss" broadcast, returns RESULT_OK to the caller and finishes.
	 */
	private void getExitTopicData(String resulExit) {
		gson = new Gson();
		ResultBean resultBean = gson.fromJson(resulExit, ResultBean.class);
		switch (resultBean.getResult()) {
			case -1002:
				Toast.makeText(this, this.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(this, this.getString(R.string.jl_yijiaoguanliquan), Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(this, this.getString(R.string.chenggong), Toast.LENGTH_SHORT).show();

				// LocalBroadcastManager delivers this only within the app process.
				intent = new Intent("discuss");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

				intent = new Intent();
				setResult(RESULT_OK);
				finish();
				break;
		}

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * The reply is routed to getExitTopicData through the EXIT_TOPIC message code.
	 */
	private void getExitTopicService() {
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("room_id", detailsBean.getData().getId());
			OkHttpClientManager.postAsync("https://server.example/app/chat/outRoom", map, null, mHandler, EXIT_TOPIC);
		} else {
			Toast.makeText(this, this.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Parses the applyAddRoom reply. On success it stores the room id in SQLite with addGroupId,
	 * broadcasts "discuss", opens GroupChatActivity with the room's title, start time, end time
	 * and id, and finishes.
	 */
	private void getAddTopicData(String resulTopci) {
		gson = new Gson();
		ResultBean resultBean = gson.fromJson(resulTopci, ResultBean.class);
		switch (resultBean.getResult()) {
			case -1002:
				Toast.makeText(this, this.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
				break;
			case -4:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				alter=new SQLiteAlter(this);
				alter.addGroupId("id",detailsBean.getData().getId(),"is_room_id");

				intent=new Intent("discuss");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

				intent = new Intent(this, GroupChatActivity.class);
				intent.putExtra("nickname",detailsBean.getData().getTitle());
				intent.putExtra("startTime", detailsBean.getData().getStart_time());
				intent.putExtra("endTime", detailsBean.getData().getEnd_time());
				intent.putExtra("id", detailsBean.getData().getId());
				startActivity(intent);
				finish();
				break;
		}

		if (dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * The reply is routed to getAddTopicData through the ADD_TOPCI message code.
	 */
	private void getAddTopicService() {
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("room_id", detailsBean.getData().getId());
			OkHttpClientManager.postAsync("https://server.example/app/chat/applyAddRoom", map, null, mHandler, ADD_TOPCI);
		} else {
			Toast.makeText(this, this.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}


	/**
	 * ADD_TOPCI here is the contact picker result, not the join reply. The picked WoSocialDataBean
	 * list becomes a JSON array of uid objects; for example, picks u1 and u2 give
	 * [{"uid":"u1"},{"uid":"u2"}]. An OK result from JlRemovePerson reloads the room.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ADD_TOPCI:
				if (resultCode == RESULT_OK) {
					gson = new Gson();
					ArrayList<WoSocialDataBean> list =(ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");

					List<Map<String,String>> listUid = new ArrayList<>();
					for (int i=0;i<list.size();i++){
						mapUid= new HashMap<>();
						mapUid.put("uid",list.get(i).getUid());
						listUid.add(mapUid);
					}

					getAddPersonService(gson.toJson(listUid));
				}
				break;
			case EXIT_TOPIC:
				if (resultCode == RESULT_OK) {
					// Cleared first because getDetailsData appends to mList.
					mList.clear();
					getDiscussDetails();
				}
				break;
		}
	}

	/**
	 * Parses the addRoomUser reply. On success it clears the grid, reloads the details and
	 * broadcasts "discuss". getAddPersonService shows no dialog, so none is dismissed here.
	 */
	private void getAddPersonData(String resulAdd) {
		gson = new Gson();
		ResultBean resultBean = gson.fromJson(resulAdd, ResultBean.class);
		switch (resultBean.getResult()) {
			case -1002:
				Toast.makeText(this, this.getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
				break;
			case -4:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -3:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(this, this.getString(R.string.shibai), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				mList.clear();
				getDiscussDetails();

				intent = new Intent("discuss");
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

				break;
		}
	}

	/**
	 * The uid argument is already a JSON string and is sent as the "uidJson" form field.
	 */
	private void getAddPersonService(String uid) {
		boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
		if (networkConnected) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
			UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("room_id", detailsBean.getData().getId());

			String uidjson=uid;

			map.put("uidJson", uidjson);

			OkHttpClientManager.postAsync("https://server.example/app/chat/addRoomUser", map, null, mHandler, ADD_PERSON);
		} else {
			Toast.makeText(this, this.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes messages already queued on mHandler so pending replies are not handled after
	 * destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}

}
