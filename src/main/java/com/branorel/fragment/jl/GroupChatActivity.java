/*
 * Runs one group chat room: it shows the room's stored history, sends text and picture messages,
 * and appends live messages while the room's start-to-end time window is open. initData loads the
 * saved messages from SQLiteAlter into the shared list, and timerShow chooses among three states:
 * not started, ended, or counting down to the end. Every send goes through the bound MyService
 * binder's addChat. Echoed and incoming messages arrive as local "broadcast" intents, are merged
 * into the same list, and the list is redrawn. Pictures are uploaded to the OSS bucket first and
 * sent as a message only after the upload succeeds.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.branorel.R;
import com.branorel.adapter.GroupChatAdapter;
import com.branorel.application.ImageloaderApplication;
import com.branorel.bean.JlChatBean;
import com.branorel.bean.SQLiteBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.service.MyService;
import com.branorel.utils.CountDownButtonHelper;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Handles clicks for the back arrow, the details icon, the picture icon, the send text and the
 * time label, all through one onClick switch on the view id.
 */
public class GroupChatActivity extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ImageView mReturn;
    private TextView mTitle;
    private ImageView mDetails;
    private EditText mContent;
    private TextView mSend;
    /**
     * Rebuilt by every groupChat call, so it always holds the list reference passed most recently.
     */
    private GroupChatAdapter groupChat;
    private Gson gson;
    private List<SQLiteBean> allPoints;
    private SQLiteAlter alter;
    private ImageView mSendIcon;
    private LinearLayout mSendLinearLayout;
    private TextView mShowTime;
    private CountDownButtonHelper buttonHelper;
    private String startTime;
    private Intent intent;
    private Intent intentBroadcast;
    private String my_nickname;
    private String my_avatar;
    private String userUid;
    private String id;
    private String icon;
    private String nickname;
    private String avatar;
    /**
     * Created in timerShow and read again by the retry callback in groupChat, so timerShow has to
     * run before any retry can be handled.
     */
    private SimpleDateFormat sdf;
    private String endTime;
    private String content;
    private SQLiteBean sqLite;
    /**
     * The list shown on screen; the receiver appends to it, and the retry callback reads from it
     * by adapter position.
     */
    private List<SQLiteBean> list = new ArrayList<>();
    /**
     * Passed to GalleryFinal as the request code; the result callback receives it back but does
     * not check it.
     */
    private static final int REQEUS_CODE_GALLERY = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.jl_chat_room);
        initView();
        initData();
    }

    private void initData() {
        // Hides the keyboard on entry only when the window has no explicit soft-input state, so a
        // state already set for this window is kept.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        mReturn.setVisibility(View.VISIBLE);
        mShowTime.setVisibility(View.VISIBLE);
        mDetails.setVisibility(View.VISIBLE);
        mDetails.setImageResource(R.mipmap.kanrenshu);
        // Stores the current user's uid, avatar and nickname from preferences, and passes them to
        // every addChat call as the sender's details.
        userUid = (String) SharePreferenecsUtils.get(this, "uid", "");
        my_avatar = (String) SharePreferenecsUtils.get(this, "avatar", "");
        my_nickname = (String) SharePreferenecsUtils.get(this, "nickname", "");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        id = getIntent().getStringExtra("id");
        icon = getIntent().getStringExtra("icon");
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        content = getIntent().getStringExtra("content");
        mTitle.setText(nickname);
        //查出本地浏览记录
        alter = new SQLiteAlter(this);
        // Loads the saved messages for this user and room id; the three empty strings are passed
        // unchanged, and the rows are copied into the field list.
        allPoints = alter.getAllPointsGroup(userUid, id, "", "", "");
        list.addAll(allPoints);
        // Runs before groupChat because the retry callback set up there parses times with the sdf
        // that timerShow creates.
        timerShow();
        groupChat(list);
        //启动服务
        Intent intent = new Intent(this, MyService.class);
        // Binding is asynchronous, so binderService stays null until onServiceConnected runs; the
        // forwarded message from the intent extras is sent there, not here.
        bindService(intent, connection, BIND_AUTO_CREATE);
        //注册全局广播
        IntentFilter intentFilter = new IntentFilter("broadcast");
        // Listens for the service's local "broadcast" action, which carries both failed-resend
        // notices and incoming chat JSON; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        mContent.addTextChangedListener(new TextWatcher() {
//            文本改变前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

//            文本改变时
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the picture icon when the input is empty and the send text otherwise, so a
                // text message can only be sent while the input has text.
                if (s.length() == 0) {
                    mSendIcon.setVisibility(View.VISIBLE);
                    mSend.setVisibility(View.GONE);
                } else {
                    mSend.setVisibility(View.VISIBLE);
                    mSendIcon.setVisibility(View.GONE);
                }
            }

//            文本改变后
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void timerShow() {
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.parse(startTime).getTime();
            //系统时间
            long systemtime = System.currentTimeMillis();
            //当前时间小于开始时间
            if (sdf.parse(startTime).getTime() > systemtime) {
                mShowTime.setText(getString(R.string.jl_weikaishi));
                mSendLinearLayout.setVisibility(View.GONE);
                final TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so it only posts doSucceed
                        // to the main-looper handler, which does the UI work.
                        Message msg = handler.obtainMessage(R.id.doSucceed);
                        msg.sendToTarget();
                    }
                };
                timer.schedule(timerTask, sdf.parse(startTime));
            } else if (sdf.parse(endTime).getTime() < systemtime && sdf.parse(startTime).getTime() < systemtime) {
                mShowTime.setText(getString(R.string.jl_yijieshu));
                mSendLinearLayout.setVisibility(View.GONE);
            } else {
                // Any other case is treated as in progress, and the countdown runs toward endTime.
                getCountDawm(sdf.parse(endTime));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mSendLinearLayout = (LinearLayout) findViewById(R.id.ll_jl_chat_room_bottom);
        mShowTime = (TextView) findViewById(R.id.but_jl_chat_room_item);
        mShowTime.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mDetails = (ImageView) findViewById(R.id.iv_common_right_title);
        mDetails.setOnClickListener(this);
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
            case R.id.iv_common_right_title:

                // Passes this room's id under the "uid" key; request code 1 is handled in
                // onActivityResult, where RESULT_OK closes this room too.
                intent = new Intent(this, JlDiscussDetails.class);
                intent.putExtra("uid", getIntent().getStringExtra("id"));
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_jl_chat_room_send://选择图片


                // The picked files go to mOnHanlderResultCallback, which uploads each one before
                // anything is sent.
                GalleryFinal.openGalleryMuti(REQEUS_CODE_GALLERY, 1, mOnHanlderResultCallback);
                break;
            case R.id.tv_jl_chat_room_send://发送消息
                // Checks connectivity before building the message; when offline, only a toast is
                // shown and the typed text stays in the input.
                boolean b = NetWorkUtils.isNetworkConnected(this);
                if (b) {
                    gson = new Gson();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("type", "say");
                    map.put("to_uid", "");
                    map.put("content", mContent.getText().toString());
                    map.put("room_id", id);
                    map.put("phone_type", "android");
                    map.put("msg_type", "0");
                    // A text message is sent as JSON with msg_type "0"; the sender's details, the
                    // raw text, the room id and "8" go to the service separately.
                    binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname, mContent.getText().toString(),
                            "", "", id, "8", "");
                    // Clearing the input also runs the TextWatcher, which switches back to the
                    // picture icon.
                    mContent.setText("");
                } else {
                    Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    private void groupChat(final List<SQLiteBean> list) {
        // Refreshes the show-time flags before the adapter is built, so each new or reloaded row
        // gets a flag.
        showTime(list);
        // A new adapter and layout manager are installed on each call, so the whole list is
        // redrawn each time.
        groupChat = new GroupChatAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(groupChat);
        // Scrolls to the newest message at the end of the list.
        mRecyclerView.scrollToPosition(list.size() - 1);
        groupChat.setFaliedSendClick(new GroupChatAdapter.FaliedSendGroupClick() {
            @Override
            public void onFaliedSendClick(final int position) {
                try {
                    sdf.parse(startTime).getTime();
                    //系统时间
                    long systemtime = System.currentTimeMillis();
                    // Uses the same ended test as timerShow; once the room has ended, a resend is
                    // refused with a toast.
                    if (sdf.parse(endTime).getTime() < systemtime && sdf.parse(startTime).getTime() < systemtime) {
                        Toast.makeText(GroupChatActivity.this, R.string.jl_yijieshu, 0).show();
                    } else {
                        boolean b = NetWorkUtils.isNetworkConnected(GroupChatActivity.this);
                        if (b) {
                            gson = new Gson();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("type", "say");
                            map.put("to_uid", "");
                            map.put("content", list.get(position).getContent());
                            map.put("room_id", id);
                            map.put("phone_type", "android");
                            map.put("msg_type", "0");
                            // Sends the text again with an extra is_faliedSend of "8"; a broadcast
                            // that carries this flag back makes the receiver update the saved row
                            // instead of adding a new one.
                            map.put("is_faliedSend", "8");

                            // Unlike a normal send, the last argument is "failed", and the content
                            // comes from the tapped row, not from the input.
                            binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname, list.get(position).getContent(),
                                    "", "", id, "8", "failed");
                        } else {
                            Toast.makeText(GroupChatActivity.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 显示并启动到结束时间的倒计时
     *
     * @param dateStr
     * @throws ParseException
     */
    private void getCountDawm(Date dateStr) throws ParseException {
        mSendLinearLayout.setVisibility(View.VISIBLE);
        Date nowDateTime = new Date(System.currentTimeMillis());
        // The remaining time, in whole seconds, to the end time; for example, an end of 12:00:00
        // with the clock at 11:58:30 gives 90000 ms / 1000 = 90.
        long second = (dateStr.getTime() - nowDateTime.getTime()) / 1000;
        // CountDownButtonHelper shows the countdown on mShowTime; the instance is kept so
        // onDestroy can cancel it.
        buttonHelper = new CountDownButtonHelper(this, mShowTime, (int) second, 1, "minute");
        buttonHelper.start();
        buttonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses the room id as the notification id, so the id must be numeric text or
                // parseInt throws.
                notificationManager.cancel(Integer.parseInt(id));
                mShowTime.setText(getString(R.string.jl_yijieshu));
                mSendLinearLayout.setVisibility(View.GONE);
                // When the countdown ends, a local "discuss" broadcast is sent with no extras,
                // after the input bar is hidden.
                intentBroadcast = new Intent("discuss");
                LocalBroadcastManager.getInstance(GroupChatActivity.this).sendBroadcast(intentBroadcast);
            }
        });

    }

    /**
     * 根据前后消息来判断时间查显隐
     *
     * @param allPoints
     */
    private void showTime(List<SQLiteBean> allPoints) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Sets each message's interval flag: "0" shows a time header and "1" hides it. The first
        // message always gets "0".
        for (int i = 0; i < allPoints.size(); i++) {
            if (i == 0) {
                allPoints.get(i).setInterval_itme("0");
            }
            for (int j = 0; j < i; j++) {
                // The inner loop only acts when j is i - 1, so each message is compared only with
                // the message just before it.
                if ((j + 1) == i) {
                    try {
                        long start = f.parse(allPoints.get(j).getTime()).getTime();
                        long end = f.parse(allPoints.get(i).getTime()).getTime();
                        long distance = (end - start);
//                      如果大于五分钟就显示时间
                        if (distance > 5 * 60 * 1000) {
                            allPoints.get(i).setInterval_itme("0");
                        } else {
                            allPoints.get(i).setInterval_itme("1");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    private String path;

    /**
     * For each chosen photo, starts one background thread that builds an object name and uploads
     * the file; nothing is sent until the upload callback succeeds.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                for (PhotoInfo photoInfo : resultList) {
                    path = photoInfo.getPhotoPath();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String photoName = getPicNameFromPath(path);//图片名，在OSS上的名字
                            asyncPutObjectFromLocalFile("hnxf", photoName, path);
                        }
                    }).start();
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(GroupChatActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * @param filePath
     * @return 根据路径返回图片的名字
     */
    private String getPicNameFromPath(String filePath) {

        // Math.random() * 9 + 1 lies in [1, 10), so the value is a six-digit number from 100000 to
        // 999999.
        int random = (int) ((Math.random() * 9 + 1) * 100000);
        Date curDate = new Date(System.currentTimeMillis());
        String filename = "";

        // Backslashes are turned into slashes before splitting, so Windows-style paths also yield
        // their last segment.
        String[] picPaths = filePath.replaceAll("\\\\", "/").split("/");
        // A path without any separator gives an empty name; otherwise, for example,
        // "/sdcard/DCIM/a.jpg" becomes "chat/" + current millis + the random number + "a.jpg".
        if (picPaths.length > 1) {
            filename = "chat/" + curDate.getTime() + random + picPaths[picPaths.length - 1];
        }
        return filename;
    }

    /**
     * 上传图片到OSS，成功后发送图片消息
     *
     * @param testBucket 桶的名字
     * @param testObject 图片在OSS上的名字
     * @param uploadFilePath 图片的上传路径
     */
    public void asyncPutObjectFromLocalFile(String testBucket, String testObject, final String uploadFilePath) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Only logs the byte counts; the computed percentage is not passed anywhere.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                int progress = (int) (100 * currentSize / totalSize);
            }
        });
        // The upload runs asynchronously through the shared client held by ImageloaderApplication;
        // the callbacks below report the result.
        ImageloaderApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //图片上传成功之后调用Socket把图片url上传到聊天记录中

                DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(GroupChatActivity.this);

                UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
                gson = new Gson();
                File file = new File(uploadFilePath);
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "say");
                map.put("to_uid", "");
                map.put("content", "图片");
                map.put("room_id", id);
                map.put("phone_type", "");
                // The device UUID is sent as text, and phone_type is left empty for picture
                // messages.
                map.put("device_id", "" + deviceUuid);
                map.put("msg_type", "5");
                // The resource is the OSS object key, and the size is the local file length in
                // bytes.
                map.put("resource", testObject);
                map.put("resource_size", String.valueOf(file.length()));
                // Passes the local file path, not the object key, together with "9", so the
                // service receives both the JSON and the local copy.
                binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname,
                        "", "", uploadFilePath, id, "9", "");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // A failed upload is only logged, and no chat message is sent for it.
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
     * Bound to the main looper so that work posted from the Timer thread can touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The start time has been reached, so the countdown begins and the input bar
                // becomes visible.
                case R.id.doSucceed://时间到
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        getCountDawm(sdf.parse(endTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The Timer holds only one task, so it is stopped once that task has fired.
                    timer.cancel();
                    break;
            }
        }
    };
    /**
     * Scheduled only in the not-started case of timerShow; onDestroy also cancels it.
     */
    private Timer timer = new Timer();

    /**
     * Every addChat call in this class goes through this reference, which is set only after
     * binding completes.
     */
    private MyService.BinderService binderService;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {//绑定调用
            binderService = (MyService.BinderService) service;
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(GroupChatActivity.this);

            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            // A forwarded picture passed in the icon extra takes priority over forwarded text;
            // with neither extra, binding sends nothing.
            if (icon != null) {
                gson = new Gson();
                File file = new File(icon);
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "say");
                map.put("to_uid", "");
                map.put("content", "转发图片");
                map.put("room_id", id);
                map.put("phone_type", "");
                map.put("device_id", "" + deviceUuid);
                map.put("msg_type", "5");
                map.put("resource", icon);
                map.put("resource_size", String.valueOf(file.length()));
                binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname,
                        "", "", icon, id, "9", "");
            } else if (content != null) {
                gson = new Gson();
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "say");
                map.put("to_uid", "");
                map.put("content", content);
                map.put("room_id", id);
                map.put("phone_type", "android");
                map.put("msg_type", "0");
                binderService.addChat(gson.toJson(map), userUid, my_avatar, my_nickname, content,
                        "", "", id, "8", "");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { //解除绑定时用

        }
    };
    /**
     * Handles two kinds of intent. One carries a failedsendid, a resend shown as the user's own
     * message. The other carries chat JSON in the message extra.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String failedsendid = intent.getStringExtra("failedsendid");
            String my_uid = intent.getStringExtra("my_uid");
            String my_avatar = intent.getStringExtra("my_avatar");
            String my_nickname = intent.getStringExtra("my_nickname");
            String content = intent.getStringExtra("content");
            String sms = intent.getStringExtra("sms");
            String iconsend = intent.getStringExtra("iconsend");
            // A new SQLiteAlter is created for each broadcast and replaces the field.
            alter = new SQLiteAlter(GroupChatActivity.this);
            // Only a resend for this room is handled here; a failedsendid for another room is
            // ignored.
            if (failedsendid != null) {//是否重新发送消息显示到页面上
                if (id.equals(failedsendid)) {
                    sqLite = new SQLiteBean();
                    alter.addGroup("say", my_uid, "", my_avatar, my_nickname, content,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())), "", failedsendid, "1", "1", sms, iconsend, "", "");
                    sqLite.setContent(content);
                    sqLite.setResource(iconsend);
                    sqLite.setMy_uid(my_uid);
                    sqLite.setSend("1");
                    sqLite.setSms(sms);
                    sqLite.setAvatar(my_avatar);
                    sqLite.setNickname(my_nickname);
                    sqLite.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                    // Saves the resend to the database with the current time first, then appends
                    // it to the list marked as sent ("1").
                    list.add(sqLite);
                    groupChat(list);
                }
            } else {
                Type type = new TypeToken<JlChatBean>() {
                }.getType();
                gson = new Gson();
                // Parses the service's JSON into JlChatBean; the checks below then read to_data
                // for the room id, the sender and the failed-send flag.
                JlChatBean chatBean = gson.fromJson(message, type);
                // sys_push 也发 broadcast，没有 to_data
                if (chatBean.getTo_data() == null) return;
                // Messages for other rooms are ignored here.
                if (id.equals(chatBean.getTo_data().getRoom_id())) {
                    String uid_user = (String) SharePreferenecsUtils.get(GroupChatActivity.this, "uid", "");
                    // Own messages come back through the server; whether they are appended depends
                    // on is_faliedSend.
                    if (chatBean.getTo_data().getUid().equals(uid_user)) {

                        // A normal echo of one's own message is appended as sent ("1"), with its
                        // resource turned into a display address by resourceUrl.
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
                            groupChat(list);
                        } else if ("8".equals(chatBean.getTo_data().getIs_faliedSend())) {
                            // A resent message echoed with flag "8" updates the saved row matched
                            // by room id and content. The list is then reloaded from the database,
                            // so no duplicate row appears.
                            alter.updateStudentGroup("8", chatBean.getTo_data().getRoom_id(),
                                    chatBean.getTo_data().getContent());
                            // Replaces the field list with a new list, and later appends and
                            // retries use the reloaded list.
                            list = alter.getAllPointsGroup(userUid, chatBean.getTo_data().getRoom_id(), "", "", "");
                            groupChat(list);
                        }

                    } else {
                        // A message from another member is appended as received ("0"), and that
                        // room's notification is removed because the room is open.
                        sqLite = new SQLiteBean();
                        sqLite.setMy_uid(chatBean.getTo_data().getUid());
                        sqLite.setTo_uid(chatBean.getTo_data().getTo_uid());
                        sqLite.setSend("0");
                        sqLite.setSms(chatBean.getTo_data().getMsg_type());
                        sqLite.setContent(chatBean.getTo_data().getContent());
                        sqLite.setAvatar(chatBean.getTo_data().getAvatar());
                        sqLite.setResource(resourceUrl(chatBean.getTo_data()));
                        sqLite.setNickname(chatBean.getTo_data().getNickname());
                        sqLite.setTime(chatBean.getTo_data().getTime());
                        list.add(sqLite);
                        groupChat(list);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the notification whose id is the room id parsed as an int.
                        notificationManager.cancel(Integer.parseInt(chatBean.getTo_data().getRoom_id()));
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the service and unregisters the receiver so that neither outlives the activity.
        if (connection != null) {//取消绑定服务
            unbindService(connection);
        }
        if (broadcastReceiver != null) {//销毁广播
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        intent = new Intent();
        setResult(2, intent);
        // Stops the start-time wait, drops a pending doSucceed and stops a running countdown, so
        // none of them runs after the screen is gone.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (buttonHelper != null) buttonHelper.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the details screen opened from onClick; if it returns RESULT_OK, this room
        // closes too.
        if (requestCode == 1) {//从群组详情界面返回
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /** 图片消息显示的地址：与 MyService 存进库里的一样，OSS 对象预签名（转发的图片本来就是地址） */
    private static String resourceUrl(JlChatBean.ToData data) {
        // A forwarded picture (msg_type "5" with the same fixed content string used in
        // onServiceConnected) already carries a usable address, so it is returned unchanged.
        if ("5".equals(data.getMsg_type()) && "转发图片".equals(data.getContent())) {
            return data.getResource();
        }
        try {
            // Otherwise the object key is presigned in the same bucket used for uploads; 31104000
            // is passed as the expiry argument.
            return ImageloaderApplication.oss.presignConstrainedObjectURL("hnxf", data.getResource(), 31104000);
        } catch (ClientException e) {
            // If presigning fails, the raw object key is returned so the row still has a resource
            // value.
            return data.getResource();
        }
    }
}
