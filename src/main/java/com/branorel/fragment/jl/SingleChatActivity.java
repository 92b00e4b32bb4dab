/*
 * Shows a one-to-one chat between the logged-in user and one peer. It loads stored history from
 * the SQLiteAlter database, shows it in a RecyclerView, and sends text and image messages through
 * the bound MyService binder's addChat. Incoming messages and send echoes arrive as local
 * broadcasts on the "broadcast" action; the receiver appends rows to the shared list field and
 * rebuilds the adapter through singleChat. Images are picked with GalleryFinal, uploaded to OSS
 * and then sent as msg_type "5". Adapter callbacks also drive numbered novice tasks whose HTTP
 * replies return to the main-thread handler, keyed by message code, and reload the chat when they
 * succeed.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.branorel.R;
import com.branorel.adapter.SingleChatAdapter;
import com.branorel.adapter.SocialPhoenWeiXinAdapter;
import com.branorel.application.ImageloaderApplication;
import com.branorel.bean.JlChatBean;
import com.branorel.bean.ResultBean;
import com.branorel.bean.SQLiteBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.wo.userdata.WoAutonym;
import com.branorel.fragment.wo.userdata.WoSelfie;
import com.branorel.fragment.xx.SincereTalkOneActivity;
import com.branorel.seamfade.activity.EvaluationActivity;
import com.branorel.service.MyService;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Any send path dereferences binderService, which stays null until onServiceConnected runs after
 * the asynchronous bindService call in initData.
 */
public class SingleChatActivity extends Activity implements View.OnClickListener {
	private TextView mTitle;
	private ImageView mReturn;
	private RecyclerView mRecyclerView;
	private EditText mContent;
	private TextView mSend;
	private ImageView mSendIcon;
	/**
	 * Reused for the service binding, for launching task screens and for the result set in
	 * onDestroy, so each use overwrites the previous value.
	 */
	private Intent intent;
	private String nickname;
	/**
	 * uid is the peer's id taken from the launching intent, while userUid is the logged-in user's
	 * id read from preferences; most database queries and broadcast checks need both.
	 */
	private String uid;
	private String userUid;
	private String my_avatar;
	private String my_nickname;
	private String avatar;
	/**
	 * content and icon come from intent extras; when either is non-null it is sent automatically
	 * once the service connects, and icon wins if both are set.
	 */
	private String content;
	private String icon;
	private SingleChatAdapter singleChat;
	private Gson gson;
	private SQLiteAlter alter;
	private AlertDialog dialog;
	private SQLiteBean sqLite;
	private SimpleDateFormat dateFormat;
	private Date date;
	private MyService.BinderService binderService;
	/**
	 * mSelectType holds the role of the last post so getIssueData picks the right broadcast; mNum
	 * holds the last task number so uploadTaskData knows which task row to update.
	 */
	private String mSelectType="";
	private String mNum="";
	//从相册选择图片
	private static final int REQEUS_CODE_GALLERY = 1001;
	// 显示进度的弹出框
	private Dialog dialogs;
	/**
	 * Handler message codes for the setTaskNum and post replies; the share-data reply uses the
	 * resource id R.id.doSucceed as its code instead.
	 */
	private final static int UPLOAD_TASK = 0x01;
	private static final int TASK_FOUR = 0x02;
	/**
	 * The messages on screen, shared by every path; the receiver appends to it, the reload paths
	 * replace it with a fresh database query, and singleChat wraps whichever list it is given in a
	 * new adapter.
	 */
	private List<SQLiteBean> list = new ArrayList<>();
	/**
	 * Bound to the main looper so that replies delivered by OkHttpClientManager.postAsync (the
	 * response body as msg.obj, the code as msg.what) can touch views and dialogs directly.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case R.id.doSucceed:
					String result =(String)msg.obj;
					gson = new Gson();
					// The share-data reply is parsed into SocialPhoenWeiXinAdapter only for its
					// result code and its data's jid.
					SocialPhoenWeiXinAdapter socialPhoen = gson.fromJson(result, SocialPhoenWeiXinAdapter.class);
					// Codes -2 and -1 dismiss the progress dialog and show a failure toast, 1
					// starts a share, and any other value only dismisses the dialog; on 1 the
					// dialog stays up until uploadTaskData dismisses it.
					switch (socialPhoen.getResult()){
						case -2:
							dialogs.dismiss();
							Toast.makeText(SingleChatActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
							break;
						case -1:
							dialogs.dismiss();
							Toast.makeText(SingleChatActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
							break;
						case 1:
							// The shared page is identified by the jid the server returned for the
							// user's latest cost record.
							UMWeb web = new UMWeb("http://app-server.example/home/cost/share?jid="+socialPhoen.getData().getJid());
							web.setTitle(getString(R.string.wodejiazhiquan));
							web.setThumb(new UMImage(SingleChatActivity.this, R.mipmap.xinfu));
							web.setDescription(getString(R.string.xinrenjishixinfu));
							// Shares a web card with a fixed title, thumbnail and description to
							// the WEIXIN platform through the share SDK.
							new ShareAction(SingleChatActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
									.setCallback(new UMShareListener() {
										@Override
										public void onStart(SHARE_MEDIA share_media) {
											// Task 2 is reported as soon as the share starts, not
											// when it succeeds, so a cancelled share still counts;
											// onResult and onCancel do nothing.
											uploadNoviceTaskServer("2");
										}

										@Override
										public void onResult(SHARE_MEDIA share_media) {
										}

										@Override
										public void onError(SHARE_MEDIA share_media, Throwable throwable) {
											Toast.makeText(SingleChatActivity.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onCancel(SHARE_MEDIA share_media) {

										}
									}).share();
							break;
						default:
							dialogs.dismiss();
							break;
					}
					break;

				// Reply to uploadNoviceTaskServer's setTaskNum call.
				case UPLOAD_TASK:
					String resultUploadTask=(String)msg.obj;
					uploadTaskData(resultUploadTask);
					break;
				case TASK_FOUR:
					//发帖返回的值
					String resultFour=(String)msg.obj;
					getIssueData(resultFour);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Two kinds of broadcast are told apart by the "failedsend" extra: if present, the extras
	 * describe a message the service reports for that peer; if absent, "message" carries a
	 * JlChatBean JSON.
	 */
	private BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra("message");
			String failedsend = intent.getStringExtra("failedsend");
			String my_uid = intent.getStringExtra("my_uid");
			String my_avatar = intent.getStringExtra("my_avatar");
			String my_nickname = intent.getStringExtra("my_nickname");
			String content = intent.getStringExtra("content");
			String sms = intent.getStringExtra("sms");
			String iconsend = intent.getStringExtra("iconsend");
			intent.getStringExtra("xinshourenwu");

			alter = new SQLiteAlter(SingleChatActivity.this);
			// Events whose failedsend is another peer are ignored; for this peer the message is
			// stored as a chat row, the conversation summary is replaced, and the row is appended
			// on screen.
			if (failedsend != null) {
				if (uid.equals(failedsend)) {
					// Deletes any existing conversation-list entry for this peer before addList,
					// so the peer ends up with one summary row holding the newest content.
					List<SQLiteBean> allPoints = alter.getAllPointsList("0", userUid);
					for (int i = 0; i < allPoints.size(); i++) {
						if (uid.equals(allPoints.get(i).getTo_uid())) {
							alter.deleteList(uid);
							break;
						}
					}
					sqLite = new SQLiteBean();
					// Each timestamp uses the "yyyy-MM-dd HH:mm:ss" pattern that showTime parses;
					// the three calls read the clock separately, so they can differ by a second.
					alter.add("say", my_uid, uid, my_avatar, my_nickname, content,
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), "", "0", "1", "1", sms, iconsend, "", "");
					//外层SQLite增加
					alter.addList("say", my_uid, uid, avatar, nickname, content,
							new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), "", "", "0", "1", "0", sms, "");
					//增加到list集合当中
					sqLite.setContent(content);
					sqLite.setResource(iconsend);
					sqLite.setMy_uid(my_uid);
					sqLite.setTo_uid(failedsend);
					// send "1" marks the logged-in user's own message and "0" marks a received one
					// (set in the branch below); the adapter gets both kinds in one list.
					sqLite.setSend("1");
					sqLite.setSms(sms);
					sqLite.setAvatar(my_avatar);
					sqLite.setNickname(my_nickname);
					sqLite.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
					list.add(sqLite);
					singleChat(failedsend, list);
					return;
				}
			} else {
				//转换gson
				Type type = new TypeToken<JlChatBean>() {
				}.getType();
				// A fresh Gson is created for each event; parsing a null "message" yields a null
				// bean.
				gson = new Gson();
				JlChatBean chatBean = gson.fromJson(message, type);
				// sys_push 也发 broadcast，没有 to_data
				if (chatBean.getTo_data() == null) return;
				String uidUser = (String) SharePreferenecsUtils.get(SingleChatActivity.this, "uid", "");
				// A to_data uid equal to the logged-in user means this is the echo of our own
				// send, and it is shown only when its to_uid is the peer of this screen.
				if (chatBean.getTo_data().getUid().equals(uidUser)) {
					if (uid.equals(chatBean.getTo_data().getTo_uid())) {
						// An empty is_faliedSend marks an ordinary send, which is appended; "8"
						// marks a retry started from the adapter's failed-send callback, which
						// instead updates the database and reloads the list.
						if (TextUtils.isEmpty(chatBean.getTo_data().getIs_faliedSend())) {
							sqLite = new SQLiteBean();
							sqLite.setMy_uid(chatBean.getTo_data().getUid());
							sqLite.setTo_uid(chatBean.getTo_data().getTo_uid());
							sqLite.setSend("1");
							sqLite.setSms(chatBean.getTo_data().getMsg_type());
							sqLite.setContent(chatBean.getTo_data().getContent());
							sqLite.setAvatar(chatBean.getTo_data().getAvatar());
							sqLite.setResource(resourceUrl(chatBean.getTo_data()));
							sqLite.setNickname(chatBean.getTo_data().getNickname());
							sqLite.setTime(chatBean.getTo_data().getTime());
							list.add(sqLite);
							singleChat(chatBean.getTo_data().getTo_uid(), list);
						} else if ("8".equals(chatBean.getTo_data().getIs_faliedSend())) {
							// Updates the stored row for this peer and content with the
							// "8"/"falied_send" values, then the whole list is re-read so the
							// retried bubble is redrawn from the database.
							alter.updateStudent("8", "falied_send", chatBean.getTo_data().getTo_uid(), chatBean.getTo_data().getContent());
							list = alter.getAllPoints("single", uid, "0", userUid, "", "");
							singleChat(uid, list);
							// The summary is refreshed only when the retried text is also the
							// newest message; retrying an older message leaves the conversation
							// list entry as it was.
							if (list.get(list.size() - 1).getContent().equals(chatBean.getTo_data().getContent())) {
								List<SQLiteBean> allPoint = alter.getAllPointsList("0", uidUser);
								for (int j = 0; j < allPoint.size(); j++) {
									if (chatBean.getTo_data().getTo_uid().equals(allPoint.get(j).getTo_uid())) {
										//外层数据更新
										alter.deleteList(chatBean.getTo_data().getTo_uid());
										break;
									}
								}
								alter.addList("say", chatBean.getTo_data().getUid(), chatBean.getTo_data().getTo_uid(), chatBean.getTo_data().getTo_avatar(),
										chatBean.getTo_data().getTo_nickname(), chatBean.getTo_data().getContent(), chatBean.getTo_data().getTime(), "", "", chatBean.getTo_data().getRoom_id(), "1", "0", chatBean.getTo_data().getMsg_type(), chatBean.getTo_data().getSource_id());
							}
						}
					}
				} else {
					// A message from someone else is shown only if its sender is the current peer;
					// source_id is kept only on these received rows.
					if (uid.equals(chatBean.getTo_data().getUid())) {
						sqLite = new SQLiteBean();
						sqLite.setMy_uid(chatBean.getTo_data().getUid());
						sqLite.setTo_uid(chatBean.getTo_data().getTo_uid());
						sqLite.setSend("0");
						sqLite.setSource_id(chatBean.getTo_data().getSource_id());
						sqLite.setSms(chatBean.getTo_data().getMsg_type());
						sqLite.setContent(chatBean.getTo_data().getContent());
						sqLite.setAvatar(chatBean.getTo_data().getAvatar());
						sqLite.setResource(resourceUrl(chatBean.getTo_data()));
						sqLite.setNickname(chatBean.getTo_data().getNickname());
						sqLite.setTime(chatBean.getTo_data().getTime());
						list.add(sqLite);
						singleChat(chatBean.getTo_data().getUid(), list);
						// Clears the notification whose id is the sender uid parsed with
						// Integer.parseInt, which requires that uid to be numeric.
						NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancel(Integer.parseInt(chatBean.getTo_data().getUid()));
					}
				}
			}
		}
	};
	/**
	 * Set to each photo path in the pick callback and read inside the upload thread started for
	 * it.
	 */
	private String path;
	/**
	 * Besides storing the binder, the connection sends any forwarded image or text from the launch
	 * extras, so forwarding happens only once the service is available.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binderService = (MyService.BinderService) service;
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SingleChatActivity.this);
			java.util.UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			// A forwarded image is sent as msg_type "5" with content "转发图片" and the icon path as
			// resource; resourceUrl returns exactly that combination's resource unsigned.
			if (icon != null) {
				gson = new Gson();
				File file = new File(icon);
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "say");
				map.put("to_uid", uid);
				map.put("content", "转发图片");
				map.put("room_id", "0");
				map.put("phone_type", "");
				map.put("device_id", deviceUuid + "");
				map.put("msg_type", "5");
				map.put("resource", icon);
				// File.length returns 0 when the file does not exist, so resource_size is then
				// "0".
				map.put("resource_size", String.valueOf(file.length()));
				// Image sends pass "9" as the ninth addChat argument and text sends pass "8", in
				// every addChat call in this class.
				binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname, "", uid, icon, "", "9", "");
			} else if (content != null) {
				// Forwarded text goes out as msg_type "0", the same map the send button builds.
				gson = new Gson();
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "say");
				map.put("to_uid", uid);
				map.put("content", content);
				map.put("room_id", "0");
				map.put("phone_type", "android");
				map.put("msg_type","0");
				binderService.addChat(gson.toJson(map),userUid,my_avatar,my_nickname,content,uid,"","","8","");
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	//选择图片后上传
	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// The gallery is opened with a maximum of 1 in onClick, so normally one photo arrives;
			// each photo still gets its own upload thread.
			if (resultList != null) {
				for (PhotoInfo photoInfo : resultList) {
					path = photoInfo.getPhotoPath();
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Uploads to the "hnxf" bucket under a key built by
							// getPicNameFromPath; the message is sent only in the OSS success
							// callback.
							asyncPutObjectFromLocalFile("hnxf", getPicNameFromPath(path), path);
						}
					}).start();
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			Toast.makeText(SingleChatActivity.this, getString(R.string.huoqushibai),Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed to portrait before the layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.jl_chat_room);
		// initView must run first because initData writes to mTitle, mReturn and mContent.
		initView();
		initData();
	}

	private void initData() {
		// Hides the keyboard on entry only when no soft input state was set for the window,
		// leaving an explicit manifest choice intact.
		if(getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		mReturn.setVisibility(View.VISIBLE);
		userUid = (String) SharePreferenecsUtils.get(this, "uid", "");
		my_avatar = (String) SharePreferenecsUtils.get(this, "avatar", "");
		my_nickname = (String) SharePreferenecsUtils.get(this, "nickname", "");
		icon = getIntent().getStringExtra("icon");
		uid = getIntent().getStringExtra("uid");
		nickname = getIntent().getStringExtra("nickname");
		avatar = getIntent().getStringExtra("avatar");
		content = getIntent().getStringExtra("content");
		mTitle.setText(nickname);
		/**
		 * 从本地数据库读取聊天记录并显示
		 */
		alter = new SQLiteAlter(SingleChatActivity.this);
		// Adds the stored history for this peer and the logged-in user into the list field, then
		// draws it and marks it read through singleChat.
		list.addAll(alter.getAllPoints("single", uid, "0", userUid, "", ""));
		singleChat(uid, list);

		intent = new Intent(this, MyService.class);
		// Binding is asynchronous; binderService is assigned later in onServiceConnected, and the
		// binding is released in onDestroy.
		bindService(intent, connection, BIND_AUTO_CREATE);
		//动态注册广播
		IntentFilter intentFilter = new IntentFilter("broadcast");
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
		// receiver; it is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(SingleChatActivity.this).registerReceiver(broadcastReceiver, intentFilter);

		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field shows the image button and hides the text send button; any text
				// swaps them, and clearing the field after a send swaps them back.
				if (s.length() == 0) {
					mSendIcon.setVisibility(View.VISIBLE);
					mSend.setVisibility(View.GONE);
				} else {
					mSend.setVisibility(View.VISIBLE);
					mSendIcon.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.tv_common_title_content);
		mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
		mReturn.setOnClickListener(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.lv_jl_chat_room);
		mContent = (EditText) findViewById(R.id.et_jl_chat_room_content);
		mSend = (TextView) findViewById(R.id.tv_jl_chat_room_send);
		mSend.setOnClickListener(this);
		mSendIcon = (ImageView) findViewById(R.id.iv_jl_chat_room_send);
		mSendIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_common_left_title:
				finish();
				break;
			case R.id.tv_jl_chat_room_send:
				// Offline taps show a toast and leave the typed text in place.
				boolean networkConnecteds = NetWorkUtils.isNetworkConnected(SingleChatActivity.this);
				if (networkConnecteds) {
					gson = new Gson();
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "say");
					map.put("to_uid", uid);
					map.put("content", mContent.getText().toString());
					map.put("room_id", "0");
					map.put("phone_type", "android");
					map.put("msg_type","0");
					// Nothing is appended to list here; in this class the list grows only through
					// the receiver or a database reload.
					binderService.addChat(gson.toJson(map),userUid,my_avatar,my_nickname,mContent.getText().toString(),uid,"","","8","");
					mContent.setText("");
				}else{
					Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
				}
				break;
			// Opens the gallery allowing one photo; the result goes to mOnHanlderResultCallback.
			case R.id.iv_jl_chat_room_send:
				/**
				 * 上传图片 通过集合的形式
				 */
				GalleryFinal.openGalleryMuti(REQEUS_CODE_GALLERY, 1, mOnHanlderResultCallback);
				break;
		}
	}

	/**
	 * Marks the peer's messages read, sets each row's time-separator flag, then builds a new
	 * adapter over the given list and scrolls to the last row; every call replaces the adapter and
	 * its callbacks.
	 */
	private void singleChat(String to_uid, final List<SQLiteBean> list) {
		/**
		 * 这是点到点聊天拿到的集合需要处理一下，把当前用户与聊天用户的未读消息状态更新
		 */
		//拿到数据库更新状态
		alter = new SQLiteAlter(SingleChatActivity.this);
		// Per the comment above, this updates the unread state for to_uid; callers pass the peer's
		// uid.
		alter.updateStudent("1", "", to_uid, "");

		//显示时间
		showTime(list);
		singleChat = new SingleChatAdapter(this,list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(singleChat);
		mRecyclerView.scrollToPosition(list.size()-1);
		// The callbacks capture this call's list parameter, so a retry index refers to the list
		// the adapter was built with.
		singleChat.setFaliedSendClick(new SingleChatAdapter.FaliedSendClick() {
			@Override
			public void onFaliedSendClick(int position) {
				// A retry resends the stored text with is_faliedSend "8" and a last argument of
				// "failed"; its echo reaches the receiver's "8" branch.
				boolean flag = NetWorkUtils.isNetworkConnected(SingleChatActivity.this);
				if (flag) {
					gson = new Gson();
					Map<String, String> map = new HashMap<String, String>();
					map.put("type", "say");
					map.put("to_uid", uid);
					map.put("content", list.get(position).getContent());
					map.put("room_id", "0");
					map.put("phone_type", "android");
					map.put("msg_type", "0");
					map.put("is_faliedSend", "8");
					binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname,list.get(position).getContent(), uid, "", "", "8", "failed");
				} else {
					Toast.makeText(SingleChatActivity.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onNoviceTask() {
				// Task 2: fetch the share data; the share starts when the reply reaches the
				// handler.
				setCommentServer();
			}

			@Override
			public void onNoviceTaskThree() {
				// Task 3 offers two verification screens; both, like tasks 5 and 6, use request
				// code 3 so onActivityResult reloads the chat on RESULT_OK.
				dialog = ShowAlertDialogUtils.showAertDialog(SingleChatActivity.this, R.layout.task_theer_certification);
				Window window = dialog.getWindow();
				if (window != null) {
					// Fixes the dialog width at 240 dp and lets its height wrap the content.
					window.setLayout(DensityUtil.dp2px(240), ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				TextView cancle = (TextView) dialog.findViewById(R.id.tv_task_theer_zipai);
				TextView confirm = (TextView) dialog.findViewById(R.id.tv_task_theer_shiming);

				if (cancle != null) {
					cancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(SingleChatActivity.this, WoSelfie.class).putExtra("renwu3", "renwu3"), 3);
							dialog.dismiss();
						}
					});
				}
				if (confirm != null) {
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(SingleChatActivity.this, WoAutonym.class).putExtra("renwu3", "renwu3"), 3);
							dialog.dismiss();
						}
					});
				}
			}

			@Override
			public void onNoviceTaskFour() {
				dialog = ShowAlertDialogUtils.showAertDialog(SingleChatActivity.this, R.layout.task_four_cerifcation);
				TextView cancle = (TextView) dialog.findViewById(R.id.tv_task_four_cerifcation_tigong_fabu);
				TextView confirm = (TextView) dialog.findViewById(R.id.tv_task_four_cerifcation_xunqiu_fabu);
				if (cancle != null) {
					cancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String content = getString(R.string.renwugongyu);
							// The first button posts with tag "6" and role "1", the second with
							// tag "0" and role "0"; role decides the broadcast getIssueData sends.
							getIssueServer("6", "1", getString(R.string.gongyuguangaoyu), content);
							dialog.dismiss();
						}
					});
				}
				if (confirm != null) {
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String content = getString(R.string.renwutuijian);
							getIssueServer("0", "0",  getString(R.string.tuijianyibenshu), content);
							dialog.dismiss();
						}
					});
				}
			}

			@Override
			public void onNoviceTaskFives() {
				// Tasks 5 and 6 open their screens with an extra naming the task, under request
				// code 3.
				intent = new Intent(SingleChatActivity.this, EvaluationActivity.class);
				intent.putExtra("renwu5", "renwu5");
				startActivityForResult(intent, 3);
			}

			@Override
			public void onNoviceTaskSix() {
				intent = new Intent(SingleChatActivity.this, SincereTalkOneActivity.class);
				intent.putExtra("renwu6", "renwu6");
				startActivityForResult(intent, 3);
			}
		});
		singleChat.notifyDataSetChanged();
	}

	//发表帖子
	private void getIssueServer(String tag, String role,  String title, String content) {
		// The progress dialog is shown before the network check and stays up until getIssueData,
		// uploadTaskData or the offline branch dismisses it.
		dialogs = DialogDisplayUtils.loadDialog(SingleChatActivity.this);
		dialogs.show();
		boolean flag = NetWorkUtils.isNetworkConnected(this);
		if (flag) {
			mSelectType = role;
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			date = new Date(System.currentTimeMillis());
			//下面两行是给当前得日期加一周
			Calendar instance = Calendar.getInstance();
			instance.setTime(date);
			// Adding 7 to DAY_OF_MONTH relies on Calendar's default lenient mode to roll over: on
			// the 28th of a 31-day month the field becomes 35, which resolves to the 4th of the
			// next month.
			int i = instance.get(Calendar.DAY_OF_MONTH ) + 7;//加上一周
			instance.set(Calendar.DAY_OF_MONTH , i);
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SingleChatActivity.this);
			java.util.UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(SingleChatActivity.this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			map.put("title", title);
			map.put("content", content);
			map.put("tag", tag);
			map.put("role", role);
			map.put("starttime", dateFormat.format(date));
			map.put("endtime", dateFormat.format(instance.getTime()));
			// endtime_str "7" matches the seven-day window between starttime and endtime; both
			// dates are formatted without a time of day.
			map.put("endtime_str","7");
			map.put("lat", "");
			map.put("lon", "");
			map.put("address", "");
			map.put("is_like", "1");
			map.put("is_reward", "0");
			map.put("reward_money", "0");
			map.put("is_ticket", "0");
			map.put("is_transferable", "0");
			map.put("ticket_detail", "");
			// The ticket window starts and ends today, with is_ticket "0".
			map.put("ticket_starttime", dateFormat.format(date));
			map.put("ticket_endtime", dateFormat.format(date));
			map.put("ticket_endtime_str", "");
			map.put("is_repeat", "0");
			map.put("repeat_times", "1");
			map.put("user_str", "");
			map.put("city", "");
			// The reply returns to the handler as TASK_FOUR and goes on to getIssueData.
			OkHttpClientManager.postAsync("https://app-server.example/app/exchange/addexchange", map, null, handler, TASK_FOUR);
		} else {
			Toast.makeText(this, R.string.jh_lianjiewangluo, Toast.LENGTH_SHORT).show();
			// Because the dialog was shown before this check, the offline path must dismiss it
			// itself.
			if (dialogs.isShowing()) {
				dialogs.dismiss();
			}
		}
	}

	//发表帖子返回得data
	private void getIssueData(String result) {
		// -1002 shows the jh_dengluchaoshi message, -2 and -1 show a failure; on 1 the dialog
		// stays open for the task-4 report, and any other code leaves it showing.
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		switch (resultBean.getResult()) {
			case -1002:
				dialogs.dismiss();
				Toast.makeText(SingleChatActivity.this, R.string.jh_dengluchaoshi, Toast.LENGTH_SHORT).show();
				break;
			case -2:
				dialogs.dismiss();
				Toast.makeText(SingleChatActivity.this, R.string.shibai, Toast.LENGTH_SHORT).show();
				break;
			case -1:
				dialogs.dismiss();
				Toast.makeText(SingleChatActivity.this, R.string.shibai, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Role "1" sends the "issueHelp" local broadcast and "0" sends "issueRequestHelp",
				// letting any registered receiver react to the new post.
				if (mSelectType.equals("1")){
					//发广告
					intent = new Intent("issueHelp");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				}else if (mSelectType.equals("0")){
					//提交成功
					intent = new Intent("issueRequestHelp");
					LocalBroadcastManager.getInstance(SingleChatActivity.this).sendBroadcast(intent);
				}
				// A successful post completes task 4, which is reported to the server next.
				uploadNoviceTaskServer("4");
				break;
		}
	}

	//获取分享到微信所需的数据
	private void setCommentServer() {
		// Like getIssueServer, shows the shared progress dialog before checking the network and
		// routes its reply to R.id.doSucceed.
		dialogs = DialogDisplayUtils.loadDialog(SingleChatActivity.this);
		dialogs.show();
		boolean flag = NetWorkUtils.isNetworkConnected(SingleChatActivity.this);
		if (flag) {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SingleChatActivity.this);
			java.util.UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(SingleChatActivity.this, "token", "");
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", token);
			map.put("device_id", deviceUuid + "");
			OkHttpClientManager.postAsync("https://app-server.example/app/cost/getLastCost", map, null, handler, R.id.doSucceed);
		} else {
			Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if (dialogs.isShowing()) {
				dialogs.dismiss();
			}
		}
	}
	/**
	 * Sets each row's Interval_itme: the first row gets "0", and every later row gets "0" if it is
	 * more than 300000 ms (five minutes) after the previous one, else "1".
	 */
	private void showTime(List<SQLiteBean> allPoints) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < allPoints.size(); i++) {
			if (i==0){
				allPoints.get(i).setInterval_itme("0");
			}
			// Only j equal to i - 1 does any work, so each row is compared with its direct
			// predecessor alone.
			for (int j = 0; j < i; j++) {
				if (j + 1 == i) {
					try {
						long timeOne = dateFormat.parse(allPoints.get(j).getTime()).getTime();
						long timeTow = dateFormat.parse(allPoints.get(i).getTime()).getTime();
						// Example: 10:00:00 then 10:04:59 differ by 299000 ms and give "1";
						// 10:00:00 then 10:05:01 differ by 301000 ms and give "0".
						if (timeTow - timeOne > 300000) {
							allPoints.get(i).setInterval_itme("0");
						} else {
							allPoints.get(i).setInterval_itme("1");
						}
					} catch (ParseException e) {
						// A time that fails to parse leaves that row's flag as it was and moves on
						// to the next row.
						e.printStackTrace();
					}
				}
			}
		}
	}
	private String getPicNameFromPath(String picturePath) {

		//把文件名拼接成唯一 防重复
		//取一百万以内的正整数
		int num = (int) ((Math.random() * 9 + 1) * 100000);
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		// Backslashes become slashes so either separator splits the path; a path without a
		// separator yields a single part and an empty name.
		String[] temp = picturePath.replaceAll("\\\\", "/").split("/");
		String fileName = "";
		// The key is "chat/" followed by the current epoch milliseconds, the six-digit number and
		// the original file name, which lowers the chance of two uploads sharing a key.
		if (temp.length > 1) {
			fileName = "chat"+"/"+ curDate.getTime() + num + temp[temp.length - 1];
		}
		return fileName;
	}

	/**
	 * 异步上传文件
	 */
	public void asyncPutObjectFromLocalFile(String testBucket, final String testObject, final String uploadFilePath) {
		// The request names the bucket, the object key and the local file to upload.
		PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
				int i_progess = (int) (100 * currentSize / totalSize);
			}
		});

		// Runs through the OSS client held in a static field of ImageloaderApplication.
		ImageloaderApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
				DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SingleChatActivity.this);
				java.util.UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
				gson = new Gson();
				File file = new File(uploadFilePath);
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "say");
				map.put("to_uid", uid);
				map.put("content", "图片");
				map.put("room_id", "0");
				map.put("phone_type", "");
				map.put("device_id", deviceUuid + "");
				map.put("msg_type", "5");
				// The message carries the object key, not a local path; receivers turn it into a
				// viewable address through resourceUrl's presigning.
				map.put("resource", testObject);
				map.put("resource_size", String.valueOf(file.length()));
				// The local file path is passed to addChat, while the JSON sent out holds the
				// uploaded key.
				binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname, "", uid, uploadFilePath, "", "9", "");
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				// Service errors are only logged; no toast or retry follows a failed upload.
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
			}
		});
	}

	/**
	 * 当界面可见时
	 */
	@Override
	protected void onStart() {
		// onStart and onResume add nothing beyond the superclass.
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	/*做任务的网络请求
 */
	private void uploadNoviceTaskServer(String num) {
		// The task number is stored before the request so uploadTaskData can tell which task the
		// reply belongs to; a second call before the reply replaces it.
		mNum=num;
		boolean flag = NetWorkUtils.isNetworkConnected(SingleChatActivity.this);
		if (flag) {
			//产生唯一的设备号
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(SingleChatActivity.this);
			java.util.UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
			String token = (String) SharePreferenecsUtils.get(SingleChatActivity.this, "token", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("device_id", deviceUuid + "");
			params.put("num", num);
			// The reply returns to the handler as UPLOAD_TASK.
			OkHttpClientManager.postAsync("https://app-server.example/app/user/setTaskNum", params, null, handler, UPLOAD_TASK);
		} else {
			Toast.makeText(SingleChatActivity.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
			if (dialogs.isShowing()) {
				dialogs.dismiss();
			}
		}
	}
	//拿到新手任务上传之后返回的data
	private void uploadTaskData(String resultUploadTask) {
		// The progress dialog was opened by setCommentServer or getIssueServer and is closed here
		// whatever the result.
		if (dialogs.isShowing()){
			dialogs.dismiss();
		}
		gson = new Gson();
		ResultBean resultBean = gson.fromJson(resultUploadTask, ResultBean.class);
		switch (resultBean.getResult()){

			case -1002:
				Toast.makeText(SingleChatActivity.this, getString(R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(SingleChatActivity.this, getString(R.string.shibai),Toast.LENGTH_SHORT).show();
				break;
			case 1:
				alter = new SQLiteAlter(SingleChatActivity.this);
				// Only tasks "2" and "4" update their task row and reload the chat; any other
				// number does nothing after success.
				switch (mNum){
					case "2":
						//第二个任务已经做完
						alter.updateStudent("22","renwu","0","2");
						list = alter.getAllPoints("single", uid, "0", userUid, "", "");
						singleChat(uid, list);
						break;
					case "4":
						//第四个任务已经做完
						alter.updateStudent("44","renwu","0","4");
						list = alter.getAllPoints("single", uid, "0", userUid, "", "");
						singleChat(uid, list);
						break;
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK's hold on this activity.
		UMShareAPI.get(this).release();
		if (connection != null) {
			// Pairs with bindService in initData.
			unbindService(connection);
		}
		if (broadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		}
		// Result code 2 is set with an empty intent.
		intent = new Intent();
		setResult(2, intent);
		// Drops handler messages still queued, so replies arriving after destroy do not touch
		// views or dialogs.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 close this screen on RESULT_OK; the task screens started here use
		// code 3.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}else if (requestCode==3){
			if (resultCode==RESULT_OK){
				alter = new SQLiteAlter(SingleChatActivity.this);
				list = alter.getAllPoints("single", uid, "0", userUid, "", "");
				singleChat(uid, list);
			}
		}
	}

	/** 图片消息显示的地址：与 MyService 存进库里的一样，OSS 对象预签名（转发的图片本来就是地址） */
	private static String resourceUrl(JlChatBean.ToData data) {
		// A forwarded image stores its usable address as resource and is returned unchanged,
		// matching the forwarding send in onServiceConnected.
		if ("5".equals(data.getMsg_type()) && "转发图片".equals(data.getContent())) {
			return data.getResource();
		}
		try {
			// Other resources are treated as object keys in the "hnxf" bucket and presigned for
			// 31104000 seconds, which is 360 days of 86400 seconds.
			return ImageloaderApplication.oss.presignConstrainedObjectURL("hnxf", data.getResource(), 31104000);
		} catch (ClientException e) {
			// When presigning fails, the raw key is returned so the row still has a resource
			// value.
			return data.getResource();
		}
	}
}
