/*
 * Keeps a WebSocket chat connection open in the background, saves each incoming chat, system and
 * reminder message to local storage through SQLiteAlter, and tells the app with local broadcasts
 * and system notifications. Each start command opens a new connection on a worker thread. On open,
 * the connection binds the stored uid, token and device id, and onMessage then handles each
 * message by its type. Bound components send outgoing chat through BinderService, which broadcasts
 * any message it could not send. When the current connection closes, MonitorSrtrvice is started; a
 * connection that has already been replaced does not do this.
 */
package com.branorel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branorel.R;
import com.branorel.application.ImageloaderApplication;
import com.branorel.bean.JlChatBean;
import com.branorel.bean.SQLiteBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.jl.GroupChatActivity;
import com.branorel.fragment.jl.SingleChatActivity;
import com.branorel.fragment.xx.XiaoXinInformActivity;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.SslSocketUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 长链接
 */
public class MyService extends Service {

	/**
	 * Written by getLinkService and read from socket callback threads and the binder. Callbacks
	 * compare themselves with it to tell whether they are still the current connection.
	 */
	private WebSocketClient client;
	/**
	 * Conversation-list rows, reloaded for every incoming message and scanned to find an existing
	 * row for the chat partner.
	 */
	private List<SQLiteBean> allPoints;
	private SQLiteAlter alter;
	private Intent intent;
	/**
	 * Scratch value for the current message's resource address, either presigned or raw; each say
	 * message overwrites it.
	 */
	private String url;
	private BinderService binderService = new BinderService();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so socket setup and connect are moved to a new
		// thread. Every start command makes a new connection that replaces the previous one.
		new Thread(){
			@Override
			public void run() {
				getLinkService();
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Synchronized so that overlapping start commands replace the connection one at a time,
	 * leaving exactly one current client after each call.
	 */
	private synchronized void getLinkService(){
		try {
			// 新连接换上后关掉旧连接：同一时刻只有一条连接存消息、发提醒
			WebSocketClient old = client;
			// The new client is stored before the old one is closed. When the old one's onClose
			// runs, it then no longer equals client and does not start MonitorSrtrvice.
			client = new WebSocketClient(new URI("wss://chat-server.example:8482"), new Draft_17()) {
				@Override
				public void onOpen(ServerHandshake handshakedata) {
					// Sends a JSON bind message, for example
					// {"type":"boundUid","uid":…,"token":…,"device_id":…,"phone_type":"android"}.
					// uid and token fall back to empty strings when they are not stored.
					Gson gson = new Gson();
					String uid = (String) SharePreferenecsUtils.get(MyService.this, "uid", "");
					String token = (String)SharePreferenecsUtils.get(MyService.this,"token","");
					DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(MyService.this);
					UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
					Map<String,String> map = new HashMap<>();
					map.put("type","boundUid");
					map.put("uid",uid);
					map.put("token",token);
					map.put("device_id", deviceUuid+"");
					map.put("phone_type","android");
					String s = gson.toJson(map);
					if (client != null){
						client.send(s);
					}
				}

				@Override
				public void onMessage(String message) {
					System.out.println("服务"+message);
					alter = new SQLiteAlter(MyService.this);
					Type type = new TypeToken<JlChatBean>(){}.getType();
					Gson gson = new Gson();
					// Parsing happens before the type switch. A type other than say, sys_push,
					// remind or close is parsed and the list is loaded, but nothing else happens.
					JlChatBean chatBean = gson.fromJson(message, type);
					String uid = (String) SharePreferenecsUtils.get(MyService.this, "uid", "");
					allPoints = alter.getAllPointsList("0", uid);
					switch (chatBean.getType()){
						case "say":
							// A message whose sender uid equals the logged-in uid is the echo of
							// our own message. It is stored with uid first and flags "1","1".
							// Messages from others, in the else branch, swap uid and to_uid and
							// use other flags.
							if (chatBean.getTo_data().getUid().equals(uid)){
								if("0".equals(chatBean.getTo_data().getRoom_id())){
									// A forwarded image (msg_type "5" with that content) keeps its
									// resource address as given and is not presigned.
									if ("5".equals(chatBean.getTo_data().getMsg_type()) && "转发图片".equals(chatBean.getTo_data().getContent())){
										alter.add("say",
												chatBean.getTo_data().getUid(),
												chatBean.getTo_data().getTo_uid(),
												chatBean.getTo_data().getAvatar(),
												chatBean.getTo_data().getNickname(),
												chatBean.getTo_data().getContent(),
												chatBean.getTo_data().getTime(),
												chatBean.getTo_data().getGender(),
												chatBean.getTo_data().getRoom_id(),
												"1","1",
												chatBean.getTo_data().getMsg_type(),
												chatBean.getTo_data().getResource(),
												chatBean.getTo_data().getResource_size(),
												chatBean.getTo_data().getSource_id());
									}else{
										try {
											// Presigns the object for 31104000 seconds, which is
											// 360 days. If OSS throws ClientException, the raw
											// resource path is stored instead.
											url = ImageloaderApplication.oss.presignConstrainedObjectURL("hnxf",chatBean.getTo_data().getResource(),31104000);
										} catch (ClientException e) {
											e.printStackTrace();
											url = chatBean.getTo_data().getResource();
										}
											// 重发的回显不再存：界面把存着的失败消息改为已发
											if (TextUtils.isEmpty(chatBean.getTo_data().getIs_faliedSend()))
											alter.add("say",
													chatBean.getTo_data().getUid(),
													chatBean.getTo_data().getTo_uid(),
													chatBean.getTo_data().getAvatar(),
													chatBean.getTo_data().getNickname(),
													chatBean.getTo_data().getContent(),
													chatBean.getTo_data().getTime(),
													chatBean.getTo_data().getGender(),
													chatBean.getTo_data().getRoom_id(),
													"1","1",
													chatBean.getTo_data().getMsg_type(),
													url,
													chatBean.getTo_data().getResource_size(),
													chatBean.getTo_data().getSource_id());
										// Keeps one conversation-list row per partner: any
										// existing row for to_uid is deleted and a new one added.
										// The echo uses to_avatar and to_nickname, so the row
										// shows the partner's profile rather than our own.
										for (int i = 0; i < allPoints.size(); i++) {
											if (chatBean.getTo_data().getTo_uid().equals(allPoints.get(i).getTo_uid())){
												alter.deleteList(chatBean.getTo_data().getTo_uid());
												break;
											}
										}
										// This list update sits inside the non-forwarded branch.
										// It runs even when the failed-resend check above skips
										// the message insert.
										alter.addList("say",chatBean.getTo_data().getUid(),
												chatBean.getTo_data().getTo_uid(),
												chatBean.getTo_data().getTo_avatar(),
												chatBean.getTo_data().getTo_nickname(),
												chatBean.getTo_data().getContent(),
												chatBean.getTo_data().getTime(), "" , "",
												chatBean.getTo_data().getRoom_id(), "1","0",
												chatBean.getTo_data().getMsg_type(),
												chatBean.getTo_data().getSource_id());
									}
								}else {
									if ("5".equals(chatBean.getTo_data().getMsg_type()) && "转发图片".equals(chatBean.getTo_data().getContent())){
										alter.addGroup("say",
												chatBean.getTo_data().getUid(),
												chatBean.getTo_data().getTo_uid(),
												chatBean.getTo_data().getAvatar(),
												chatBean.getTo_data().getNickname(),
												chatBean.getTo_data().getContent(),
												chatBean.getTo_data().getTime(),
												chatBean.getTo_data().getGender(),
												chatBean.getTo_data().getRoom_id(),
												"1","1",
												chatBean.getTo_data().getMsg_type(),
												chatBean.getTo_data().getResource(),
												chatBean.getTo_data().getResource_size(),
												chatBean.getTo_data().getSource_id());
									}else{
										try {
											url = ImageloaderApplication.oss.presignConstrainedObjectURL("hnxf",chatBean.getTo_data().getResource(),31104000);
										} catch (ClientException e) {
											e.printStackTrace();
											url = chatBean.getTo_data().getResource();
										}
											if (TextUtils.isEmpty(chatBean.getTo_data().getIs_faliedSend()))
											alter.addGroup("say",
													chatBean.getTo_data().getUid(),
													chatBean.getTo_data().getTo_uid(),
													chatBean.getTo_data().getAvatar(),
													chatBean.getTo_data().getNickname(),
													chatBean.getTo_data().getContent(),
													chatBean.getTo_data().getTime(),
													chatBean.getTo_data().getGender(),
													chatBean.getTo_data().getRoom_id(),
													"1","1",
													chatBean.getTo_data().getMsg_type(),
													url,
													chatBean.getTo_data().getResource_size(),
													chatBean.getTo_data().getSource_id());
									}
								}
							}else {
								if("0".equals(chatBean.getTo_data().getRoom_id())){
									if ("5".equals(chatBean.getTo_data().getMsg_type()) && "转发图片".equals(chatBean.getTo_data().getContent())){
										// Incoming single chat: the first two ids are swapped
										// relative to the echo branch, so the stored row is keyed
										// the same way for both directions. The flags here are
										// "0","0".
										alter.add("say",
												chatBean.getTo_data().getTo_uid(),
												chatBean.getTo_data().getUid(),
												chatBean.getTo_data().getAvatar(),
												chatBean.getTo_data().getNickname(),
												chatBean.getTo_data().getContent(),
												chatBean.getTo_data().getTime(),
												chatBean.getTo_data().getGender(),
												chatBean.getTo_data().getRoom_id(),
												"0","0",
												chatBean.getTo_data().getMsg_type(),
												chatBean.getTo_data().getResource(),
												chatBean.getTo_data().getResource_size(),
												chatBean.getTo_data().getSource_id());
									}else{
										try {
											url = ImageloaderApplication.oss.presignConstrainedObjectURL("hnxf",chatBean.getTo_data().getResource(),31104000);
										} catch (ClientException e) {
											e.printStackTrace();
											url = chatBean.getTo_data().getResource();
										}
											alter.add("say",
													chatBean.getTo_data().getTo_uid(),
													chatBean.getTo_data().getUid(),
													chatBean.getTo_data().getAvatar(),
													chatBean.getTo_data().getNickname(),
													chatBean.getTo_data().getContent(),
													chatBean.getTo_data().getTime(),
													chatBean.getTo_data().getGender(),
													chatBean.getTo_data().getRoom_id(),
													"0","0",
													chatBean.getTo_data().getMsg_type(),
													url,
													chatBean.getTo_data().getResource_size(),
													chatBean.getTo_data().getSource_id());
									}
									// Unlike the echo branch, this list update runs for forwarded
									// images too, and it keys on the sender's uid.
									for (int i = 0; i < allPoints.size(); i++) {
										if (chatBean.getTo_data().getUid().equals(allPoints.get(i).getTo_uid())){
											alter.deleteList(chatBean.getTo_data().getUid());
											break;
										}
									}
									alter.addList("say",chatBean.getTo_data().getTo_uid(),
											chatBean.getTo_data().getUid(),
											chatBean.getTo_data().getAvatar(),
											chatBean.getTo_data().getNickname(),
											chatBean.getTo_data().getContent(),
											chatBean.getTo_data().getTime(), "" , "",
											chatBean.getTo_data().getRoom_id(), "1","0",
											chatBean.getTo_data().getMsg_type(),
											chatBean.getTo_data().getSource_id());
								}else {
									if ("5".equals(chatBean.getTo_data().getMsg_type()) && "转发图片".equals(chatBean.getTo_data().getContent())){
										alter.addGroup("say",
												chatBean.getTo_data().getTo_uid(),
												chatBean.getTo_data().getUid(),
												chatBean.getTo_data().getAvatar(),
												chatBean.getTo_data().getNickname(),
												chatBean.getTo_data().getContent(),
												chatBean.getTo_data().getTime(),
												chatBean.getTo_data().getGender(),
												chatBean.getTo_data().getRoom_id(),
												"0","1",
												chatBean.getTo_data().getMsg_type(),
												chatBean.getTo_data().getResource(),
												chatBean.getTo_data().getResource_size(),
												chatBean.getTo_data().getSource_id());
									}else{
										try {
											url = ImageloaderApplication.oss.presignConstrainedObjectURL("hnxf",chatBean.getTo_data().getResource(),31104000);
										} catch (ClientException e) {
											e.printStackTrace();
											url = chatBean.getTo_data().getResource();
										}
											alter.addGroup("say",
													chatBean.getTo_data().getTo_uid(),
													chatBean.getTo_data().getUid(),
													chatBean.getTo_data().getAvatar(),
													chatBean.getTo_data().getNickname(),
													chatBean.getTo_data().getContent(),
													chatBean.getTo_data().getTime(),
													chatBean.getTo_data().getGender(),
													chatBean.getTo_data().getRoom_id(),
													"0","1",
													chatBean.getTo_data().getMsg_type(),
													url,
													chatBean.getTo_data().getResource_size(),
													chatBean.getTo_data().getSource_id());
									}
									alter = new SQLiteAlter(MyService.this);
									// Records the room id in the group-id rows only when no stored
									// row matches it. For example, with stored rooms [3, 7], room
									// 7 breaks or skips at the last index, while room 9 reaches
									// the last index without a match and is added.
									List<SQLiteBean> allPointsGroupId = alter.getAllPointsGroupId("id");
									if (allPointsGroupId.size() == 0){
										alter.addGroupId("id",chatBean.getTo_data().getRoom_id(),"is_room_id");
									}else {
										for (int i = 0; i < allPointsGroupId.size(); i++) {
											// Only the last index can add; earlier indexes can
											// only break on a match. A room matching only at the
											// last index is therefore not added either.
											if (allPointsGroupId.size()-1 == i){
												if (!allPointsGroupId.get(i).getRoom_id().equals(chatBean.getTo_data().getRoom_id())){
													alter.addGroupId("id",chatBean.getTo_data().getRoom_id(),"is_room_id");
												}
											}else {
												if (allPointsGroupId.get(i).getRoom_id().equals(chatBean.getTo_data().getRoom_id())){
													break;
												}
											}
										}
									}
								}
							}
							// Every say message, whatever its branch, is rebroadcast as raw JSON
							// under "broadcast".
							LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("broadcast").putExtra("message",message));
							// Single chats also get a messageRemind broadcast and a notification
							// titled with the sender's nickname; group chats are titled with the
							// room name. The sender uid is passed as source, so sendNotification
							// suppresses echoes of our own messages.
							if("0".equals(chatBean.getTo_data().getRoom_id())){
								LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("messageRemind"));
								sendNotification(chatBean.getTo_data().getNickname(),chatBean.getTo_data().getContent(),
										chatBean.getTo_data().getUid(),chatBean.getTo_data().getRoom_id(),chatBean.getTo_data().getStart_time(),
										chatBean.getTo_data().getEnd_time(),"say",chatBean.getTo_data().getUid(),chatBean.getTo_data().getMsg_type());
							}else {
								sendNotification(chatBean.getTo_data().getRoom_name(),chatBean.getTo_data().getContent(),
										chatBean.getTo_data().getUid(),chatBean.getTo_data().getRoom_id(),chatBean.getTo_data().getStart_time(),
										chatBean.getTo_data().getEnd_time(),"say",chatBean.getTo_data().getUid(),chatBean.getTo_data().getMsg_type());
							}
							break;
						case "sys_push":

							// Stores a sys_push row that carries only the source id and "0" in the
							// eleventh position. All other columns are empty.
							alter.add("sys_push","",chatBean.getSource_id(),"", "","","","","","","0","","","","");
							LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("messageRemind"));
							LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("broadcast").putExtra("message",message));
							// Push type "4" additionally triggers a joinedHelp broadcast.
							if (TextUtils.equals("4",chatBean.getPush_type())){
								LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("joinedHelp"));
							}
							// An empty say argument routes the notification to
							// XiaoXinInformActivity. Room "0" makes the notification id
							// Integer.parseInt(source_id), so a non-numeric source_id throws
							// NumberFormatException.
							sendNotification("系统消息",chatBean.getTitle(),"","0","","","",chatBean.getSource_id(),"");
							break;
						case "remind":
							// A "my" reminder is stored only when its count is not "0". Any other
							// remind type always stores a highlights reminder.
							if ("my".equals(chatBean.getRemind_type())){
								if (!"0".equals(chatBean.getCount())){
									alter.addRemind("myRemind","0",uid);
								}
							}else {
								alter.addRemind("highlightsRemind","0",uid);
							}
							LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("messageRemind"));

							break;
						case "close":
							// A close message is only broadcast, with last_time as closesTime. The
							// connection itself is left open here.
							LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("messageRemind").putExtra("close","close").putExtra("closesTime",chatBean.getLast_time()));
							break;
					}
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
					// 被新连接换下的旧连接关闭时不重连
					if (client == this)
					startService(new Intent(MyService.this,MonitorSrtrvice.class));
				}

				@Override
				public void onError(Exception ex) {
					// Errors are only printed. Reconnecting depends on onClose.
					System.out.println("code服务异常"+ex);
				}

			};
			// Closing after the reassignment above is what makes the old connection's onClose skip
			// restarting.
			if (old != null) old.close();
			// The SSL socket must be set before connect, which opens the connection in the
			// background and later calls onOpen.
			client.setSocket(SslSocketUtils.createSocket());
			client.connect();
		} catch (URISyntaxException | IOException e) {
			e.printStackTrace();
		}
	}

	@Override public void onDestroy() {
		// Closing the client runs its onClose, where it still equals client.
		if (client != null) client.close();
		stopSelf();
		super.onDestroy();
	}

	@Nullable @Override public IBinder onBind(Intent intent) {
		return binderService;
	}

	/**
	 * Handed to bound components by onBind, so they can send chat frames over whichever connection
	 * is current.
	 */
	public class BinderService extends Binder{
		/**
		 * Only chat is sent. The other arguments are used only to describe the message if sending
		 * fails.
		 */
		public void addChat(String chat, String my_uid, String my_avatar, String my_nickname, String content, String uid, String iconsend, String id, String sms, String failed){
				try{
				// A missing client is handled like a closed one. The java_websocket client throws
				// WebsocketNotConnectedException when send is called before the connection is
				// open.
				if (client == null) throw new WebsocketNotConnectedException();
				client.send(chat);
				}catch (WebsocketNotConnectedException e){
					e.printStackTrace();
					// An empty failed value marks a first attempt, and only that is broadcast as
					// failedsend with the data needed to show and resend the message. A resend
					// that fails again produces no second broadcast.
					if (TextUtils.isEmpty(failed)){
						LocalBroadcastUtils.sendBroadcast(MyService.this,new Intent("broadcast").putExtra("failedsend",uid).putExtra("failedsendid",id)
								.putExtra("my_uid",my_uid).putExtra("my_avatar",my_avatar).putExtra("my_nickname",my_nickname)
								.putExtra("content",content).putExtra("iconsend",iconsend).putExtra("sms",sms));
					}
				}
		}
	}

	/**
	 * Builds and posts one notification. Its id depends on room and sender, so a newer message in
	 * the same conversation replaces the older one.
	 */
	private void sendNotification(String nickname, String content, String uid,String room_id,String start_time,String end_time,String say, String source, String msg_type){
		// Rows of type "inform" hold the reminder settings that decide below whether the
		// notification gets sound, vibration and lights.
		List<SQLiteBean> allPoints = new SQLiteAlter(this).getAllPoints("inform", "", "", "", "", "");
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this);
		notificationCompat.setSmallIcon(R.mipmap.notificatio);
		// msg_type "2" and "1" show a fixed string resource instead of the message content.
		if ("2".equals(msg_type)){
			notificationCompat.setTicker(getString(R.string.xinfumingpian));
			notificationCompat.setContentText(getString(R.string.xinfumingpian));
		}else if ("1".equals(msg_type)){
			notificationCompat.setTicker(getString(R.string.pingjiayaoping));
			notificationCompat.setContentText(getString(R.string.pingjiayaoping));
		}else {
			notificationCompat.setTicker(content);
			notificationCompat.setContentText(content);
		}
		notificationCompat.setAutoCancel(true);
		notificationCompat.setContentTitle(nickname);
		if ("say".equals(say)){
			if ("0".equals(room_id)){
				intent = new Intent(this, SingleChatActivity.class);
				intent.putExtra("uid",uid);
				intent.putExtra("nickname",nickname);
			}else {
				intent = new Intent(this, GroupChatActivity.class);
				intent.putExtra("id", room_id);
				intent.putExtra("nickname",nickname);
				intent.putExtra("startTime",start_time);
				intent.putExtra("endTime",end_time);
			}
			// The request code is derived from room and sender, so each conversation keeps its own
			// PendingIntent. FLAG_CANCEL_CURRENT then replaces only that conversation's extras.
			// For example, room "0" and uid "15" give "0_15".hashCode().
			PendingIntent pendingIntent = PendingIntent.getActivity(this, (room_id + "_" + uid).hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
			notificationCompat.setContentIntent(pendingIntent);
		}else {
			Intent intent = new Intent(MyService.this, XiaoXinInformActivity.class);
			// Every non-chat notification shares request code 0, so the latest one cancels the
			// previous PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getActivity(MyService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			notificationCompat.setContentIntent(pendingIntent);
		}
		Notification notification = notificationCompat.build();
		// With no settings rows, defaults are turned on. Otherwise any row whose remind is not "1"
		// turns them on, so they stay off only when every row has "1".
		if (allPoints.size() != 0){
			for (int i = 0; i < allPoints.size(); i++) {
				if (!"1".equals(allPoints.get(i).getRemind())){
					notification.defaults=Notification.DEFAULT_ALL;
				}
			}
		}else {
			notification.defaults=Notification.DEFAULT_ALL;
		}
		String myuid = (String) SharePreferenecsUtils.get(MyService.this,"uid","");
		// Nothing is posted when source is the logged-in uid. Group notifications use the room id
		// as their id and single chats use the sender uid, both parsed as integers.
		if (!source.equals(myuid)){
			if (!"0".equals(room_id)){
				notificationManager.notify(Integer.parseInt(room_id),notification);
			}else {
				notificationManager.notify(Integer.parseInt(source),notification);
			}
		}

	}

}
