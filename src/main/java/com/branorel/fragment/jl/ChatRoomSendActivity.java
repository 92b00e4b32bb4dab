/*
 * Shows a list of chat contacts fetched from the server and lets the user forward content to one
 * of them. The content is text from the launching intent's "content" extra or, when that is
 * absent, an image from its "icon" extra. onCreate binds the views, then initData shows a loading
 * dialog and calls getpalServer, which posts the stored token and the device id asynchronously.
 * The reply reaches mHandler and is passed to getPalData, which fills the list and wires each row
 * to a confirmation dialog. Confirming opens SingleChatActivity for the chosen contact, then sets
 * RESULT_OK and finishes this screen.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.branorel.R;
import com.branorel.adapter.JlChatRoomSendAdapter;
import com.branorel.bean.JlPalBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChatRoomSendActivity extends Activity {
    private TextView mTitle;
    private ImageView mReturn;
    private ListView mListView;
    private JlChatRoomSendAdapter chatRoomSendAdapter;
    /**
     * Loading dialog created in initData and dismissed by the offline branch of getpalServer and
     * by getPalData; inside the row click listener a local AlertDialog with the same name hides
     * this field.
     */
    private Dialog dialog;
    /**
     * Set only by the confirm button handler: first to the SingleChatActivity launch intent, then
     * to an empty Intent after that activity is started.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_chat_room_send);
        initView();
        initData();
    }

    private void initData() {
        // The dialog must exist before getpalServer runs, because its offline branch calls
        // dialog.isShowing().
        dialog = DialogDisplayUtils.loadDialog(ChatRoomSendActivity.this);
        dialog.show();
        mTitle.setText(R.string.jzx_xuanzhe);
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getpalServer();
    }

    private void getpalServer() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        // When offline no request is sent, so the list stays empty and only the toast and dialog
        // dismissal happen.
        if (networkConnected == true) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID uuid = deviceUuidFactory.getDeviceUuid();
            // Falls back to the default given here when no token is stored.
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("device_id", uuid + "");
            // The last argument is the message code that mHandler switches on to route the reply
            // to getPalData.
            OkHttpClientManager.postAsync("https://chat-server.example/app/chat/getChatUser", params, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(ChatRoomSendActivity.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Created on the main thread during construction, so handleMessage runs on the UI thread and
     * getPalData may touch views directly; messages with any other code are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    getPalData(result);
                    break;
            }
        }

    };

    private void getPalData(String result) {
        Gson gson = new Gson();
        JlPalBean parsed;
        try {
            // Gson throws JsonParseException on malformed JSON and returns null for a null or
            // empty reply; both cases end in the failure toast below.
            parsed = gson.fromJson(result, JlPalBean.class);
        } catch (JsonParseException e) {
            parsed = null;
        }
        if (parsed == null) {
            Toast.makeText(ChatRoomSendActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        final JlPalBean jlPalBean = parsed;
        // Result 1 fills the list, -1 and -1002 only show a toast, and any other code shows
        // nothing; the loading dialog is dismissed after the switch in every case.
        switch (jlPalBean.getResult()) {
            case 1:
                // Row positions index into the same getData() list that the click handler reads,
                // so the adapter and the handler must share this one list.
                chatRoomSendAdapter = new JlChatRoomSendAdapter(ChatRoomSendActivity.this, jlPalBean.getData());
                mListView.setAdapter(chatRoomSendAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        final AlertDialog dialog = ShowAlertDialogUtils.showAertDialog(ChatRoomSendActivity.this, R.layout.jl_chat_room_send_dialog_liaotian);
                        Window window = dialog.getWindow();
                        if (window != null) {
                            // The width is 300 dp converted to pixels for the current screen
                            // density, and the height wraps the content.
                            window.setLayout(DensityUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        ImageView tvAvatar = (ImageView) dialog.findViewById(R.id.iv_avatar);
                        TextView tvName = (TextView) dialog.findViewById(R.id.tv_name);
                        final ImageView tvIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
                        final TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
                        // Each view lookup is null-checked, so the dialog still opens if the
                        // layout lacks one of these ids.
                        if (tvAvatar != null) {
                            // The avatar field holds a file name that is appended to the server's
                            // avatar upload path.
                            Glide.with(ChatRoomSendActivity.this).load("http://chat-server.example/uploads/avatar/" + jlPalBean.getData().get(position).getAvatar()).into(tvAvatar);
                        }
                        if (tvName != null) {
                            tvName.setText(jlPalBean.getData().get(position).getNickname());
                        }
                        // A non-null "content" extra shows a text preview; otherwise the "icon"
                        // extra is loaded as an image, with a placeholder shown while it loads or
                        // if it is missing.
                        final String content = getIntent().getStringExtra("content");
                        if (content != null) {
                            if (tvContent != null) {
                                tvContent.setVisibility(View.VISIBLE);
                                tvContent.setText(content);
                            }
                        } else {
                            if (tvIcon != null) {
                                tvIcon.setVisibility(View.VISIBLE);
                                Glide.with(ChatRoomSendActivity.this).load(getIntent().getStringExtra("icon")).placeholder(R.mipmap.morentupain).into(tvIcon);
                            }
                        }
                        if (tvCancel != null) {
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        if (tvConfirm != null) {
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(ChatRoomSendActivity.this, SingleChatActivity.class);
                                    // Both extras are forwarded unchanged, so one of them may be
                                    // null depending on what this screen received.
                                    intent.putExtra("icon", getIntent().getStringExtra("icon"));
                                    intent.putExtra("content", content);
                                    intent.putExtra("avatar", jlPalBean.getData().get(position).getAvatar());
                                    intent.putExtra("uid", jlPalBean.getData().get(position).getIn_uid());
                                    // A contact with no nickname is given the xx_xiaoxin string so
                                    // that SingleChatActivity always receives a name.
                                    if (jlPalBean.getData().get(position).getNickname() == null) {
                                        intent.putExtra("nickname", getString(R.string.xx_xiaoxin));
                                    } else {
                                        intent.putExtra("nickname", jlPalBean.getData().get(position).getNickname());
                                    }
                                    startActivity(intent);
                                    intent = new Intent();
                                    // RESULT_OK is set before finish so that the activity that
                                    // started this one for a result sees a successful send.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    }
                });
                break;
            case -1:
                Toast.makeText(ChatRoomSendActivity.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(ChatRoomSendActivity.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mListView = (ListView) findViewById(R.id.lv_jl_chat_room_title_send);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending reply so that getPalData does not run against views after this
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
