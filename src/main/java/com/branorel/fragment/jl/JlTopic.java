/*
 * Runs a form screen for creating a discussion topic and sending it to the server. Picker
 * callbacks and the invite-list result store the user's choices in fields: tag index, duration,
 * head count, openness and chosen users. The issue button validates the inputs, shows a loading
 * dialog and calls getIssueService, which builds the POST parameters and computes the end time
 * from the start text plus the duration. The asynchronous reply arrives on mHandler and goes to
 * getIssueData, which reports the outcome and dismisses the dialog. On success it saves the new
 * id, sends a local "discuss" broadcast and closes the screen.
 */
package com.branorel.fragment.jl;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.JlTopicBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.BasisUtils;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.PraiseTextView;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;
import com.branorel.utils.WatcherText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each clickable view registers this activity as its listener in initView, so every click is
 * routed through the single switch in onClick.
 */
public class JlTopic extends Activity implements View.OnClickListener {
    private TextView mSpinnerTitle, mSpinnerTime, mSpinnerNumber, mRule;
    private RelativeLayout mReturn, mIssue;
    private RadioButton mOpen, mSecret;
    private EditText mTitle, mContent;
    private LinearLayout mAddLinearLyout;
    private TextView mTime;
    private ImageView mDateBut, mTimeBut, mNumberBut, mAddNameBut;
    private PraiseTextView.PraiseInfo praiseInfo;
    private OptionsPickerView pickerView;
    private List<String> listTag;
    private Intent intent;
    /**
     * Holds the value sent as is_open: 1 after clicking mOpen and 0 after clicking mSecret. It
     * starts at 1, so a user who never touches the radio buttons submits 1.
     */
    private int open = 1;
    private Dialog dialog;
    /**
     * Kept as a String so it can go straight into people_nums. It is only ever set here or from
     * listNumber, so the parseInt in the invite branch always receives "6", "7" or "8".
     */
    private String mNumber = "6";
    /**
     * Index into listTag of the chosen label, sent as type; it stays 0 until the label picker
     * fires.
     */
    private int tag;
    private SQLiteAlter alter;
    private Gson gson;
    private PraiseTextView mName;
    /**
     * Null until the invite screen returns RESULT_OK. Both the invite branch and getIssueService
     * check for null before reading it.
     */
    private ArrayList<WoSocialDataBean> list;
    /**
     * Duration in minutes, added to the start time to produce end_time; it defaults to 30 when the
     * duration picker is never used.
     */
    private int mSelectTime = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
        setContentView(R.layout.jl_topic);
        // initView must run first, because initData attaches a watcher to mTitle and would fail if
        // that view were still unbound.
        initView();
        initData();

    }

    private void initData() {
        mTitle.addTextChangedListener(new WatcherText(30, mTitle));
        BasisUtils.showSoftkeyboard(this,mTitle);
    }

    /**
     * 加载布局
     */

    private void initView() {
        mReturn = (RelativeLayout) findViewById(R.id.rl_jl_topic_returu);
        mReturn.setOnClickListener(this);
        mIssue = (RelativeLayout) findViewById(R.id.rl_jl_topic_issue);
        mIssue.setOnClickListener(this);
        mTitle = (EditText) findViewById(R.id.et_jl_topic_title);
        mContent = (EditText) findViewById(R.id.et_jl_topic_content);
        mTime = (TextView) findViewById(R.id.tv_jl_topic_time);
        mRule = (TextView) findViewById(R.id.tv_jl_topic_rule);
        mRule.setOnClickListener(this);
        mSpinnerTitle = (TextView) findViewById(R.id.tv_topisc_biaojian);
        mSpinnerTitle.setOnClickListener(this);
        mSpinnerTime = (TextView) findViewById(R.id.jl_spinner_time);
        mSpinnerNumber = (TextView) findViewById(R.id.jl_spinner_renshu);
        mOpen = (RadioButton) findViewById(R.id.rb_jl_topic_gongkai);
        mOpen.setOnClickListener(this);
        mSecret = (RadioButton) findViewById(R.id.tv_jl_topic_simi);
        mSecret.setOnClickListener(this);
        mName = (PraiseTextView) findViewById(R.id.ll_jl_topic_zhiding);
        mDateBut = (ImageView) findViewById(R.id.iv_topis_reqi);
        mDateBut.setOnClickListener(this);
        mTimeBut = (ImageView) findViewById(R.id.iv_topis_dingshi);
        mTimeBut.setOnClickListener(this);
        mNumberBut = (ImageView) findViewById(R.id.iv_topis_renshu);
        mNumberBut.setOnClickListener(this);
        mAddNameBut = (ImageView) findViewById(R.id.iv_topis_zhiding);
        mAddNameBut.setOnClickListener(this);
        mAddLinearLyout = (LinearLayout) findViewById(R.id.ll_jl_topic_add);
    }

    /**
     * 各种点击事件的处理
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 输入的限制时间
            case R.id.iv_topis_dingshi:
                BasisUtils.hideSoftkeyboard(this,view);
                // The picker reports a row index, and the callback maps it back through this same
                // list. For example, picking row 1 sets mSelectTime to 40.
                List<Integer> listTime = new ArrayList<>();
                listTime.add(30);
                listTime.add(40);
                listTime.add(50);
                /**
                 * 从列表中选中某行*
                 */
                pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        // The label shows the number followed by the jl_fenzhong string, while
                        // mSelectTime keeps the bare integer for the end-time arithmetic.
                        mSpinnerTime.setText(listTime.get(options1) + getString(R.string.jl_fenzhong));
                        mSpinnerTime.setVisibility(View.VISIBLE);
                        mSelectTime = listTime.get(options1);
                    }

                }).setCancelText(getString(R.string.quxian))//取消按钮文字
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))//确认按钮文字
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .build();
                pickerView.setPicker(listTime);
                pickerView.show();
                break;
            case R.id.iv_topis_renshu:
                BasisUtils.hideSoftkeyboard(this,view);
                List<String> listNumber = new ArrayList<>();
                listNumber.add("6");
                listNumber.add("7");
                listNumber.add("8");
                /**
                 * 从列表中选中某行*
                 */
                pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        mSpinnerNumber.setText(listNumber.get(options1));
                        // The chosen text becomes mNumber, which feeds both people_nums and the
                        // count passed to the invite screen.
                        mNumber = listNumber.get(options1);
                        mSpinnerNumber.setVisibility(View.VISIBLE);

                    }

                }).setCancelText(getString(R.string.quxian))//取消按钮文字
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))//确认按钮文字
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .build();
                pickerView.setPicker(listNumber);
                pickerView.show();
                break;
            // 日期的选择
            case R.id.iv_topis_reqi:
                BasisUtils.hideSoftkeyboard(this,view);
                // 控制时间范围
                Calendar calendar = Calendar.getInstance();
                // Re-setting the calendar from its own fields leaves it at the current moment,
                // which becomes the earliest time the picker allows.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                Calendar calendar1 = Calendar.getInstance();
                // The upper bound is midnight at the start of January 1 of the next year, so only
                // times from now to the end of the current year can be picked.
                calendar1.set(calendar.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0);
                /**
                 *时间的选择*
                 */
                TimePickerView pvTime = new TimePickerView.Builder(this,
                        new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // This pattern must match the parser in getIssueService; if the
                                // two differ, the start text cannot be parsed back into an end
                                // time.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                mTime.setText(simpleDateFormat.format(date));
                                mTime.setVisibility(View.VISIBLE);
                            }
                        }).setType(TimePickerView.Type.ALL)
                        .isCyclic(true)//是否循环滚动
                        .setCancelText(getString(R.string.quxian))//取消按钮文字
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))//确认按钮文字
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .setRangDate(calendar, calendar1)//起始终止年月日设定
                        .build();
                pvTime.show();
                break;
            case R.id.iv_topis_zhiding:
                // Joins the chosen uids with commas and no trailing comma, so uids a, b and c give
                // "a,b,c". It stays empty when nobody has been chosen yet, which lets the invite
                // screen know who is already selected.
                String nameStr = "";
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() - 1 == i) {
                            nameStr = nameStr + list.get(i).getUid();
                        } else {
                            nameStr = nameStr + list.get(i).getUid() + ",";
                        }
                    }
                }

                int count = Integer.parseInt(mNumber);

                intent = new Intent(this, JlTopicIssueAdd.class);
                intent.putExtra("nameStr", nameStr);
                // The current head count goes along with the invite request, so the invite screen
                // receives the value from the people picker.
                intent.putExtra("count", count);
                intent.putExtra("topics", "topics");
                // Request code 2 is the one onActivityResult checks before it reads topicList.
                startActivityForResult(intent, 2);
                break;

            // 开放
            case R.id.rb_jl_topic_gongkai:
                // Only the click updates open; the radio group's checked state is never read at
                // submit time.
                open = 1;
                break;
            // 私密
            case R.id.tv_jl_topic_simi:
                open = 0;
                break;
            // 点击发布后，提交数据
            case R.id.rl_jl_topic_issue:
                //判断输入框内容是否为空，若有空则提示
                if (TextUtils.isEmpty(mTitle.getText().toString())) {
                    Toast.makeText(this, getString(R.string.jl_qingshurubiaoti),
                            Toast.LENGTH_SHORT).show();
                } else if (getString(R.string.jl_biaoqian).equals(mSpinnerTitle.getText().toString())) {
                    Toast.makeText(this,getString(R.string.jl_qingshurubiaoqin), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mContent.getText().toString())) {
                    Toast.makeText(this,getString(R.string.jl_qingshuruyaoqiu),
                            Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(mTime.getText().toString())) {
                    Toast.makeText(this,getString(R.string.jl_qingshurushijian),
                            Toast.LENGTH_SHORT).show();

                } else {
                    //发送数据到服务器
                    dialog = DialogDisplayUtils.loadDialog(this);
                    dialog.show();
                    getIssueService();
                }
                break;
            // 返回
            case R.id.rl_jl_topic_returu:
                // Only the content field decides whether to confirm before leaving. A screen with
                // just a title typed in closes without asking.
                if (TextUtils.isEmpty(mContent.getText().toString())) {
                    finish();
                } else {
                    ShowAlertDialogUtils.showAertDialog(this,getString(R.string.is_edit), null, getString(R.string.quxian),getString(R.string.queding)
                            , null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }

                break;
            // 规则
            case R.id.tv_jl_topic_rule:
                intent = new Intent(this, JlTopicRegulation.class);
                startActivity(intent);
                break;
            // 标签
            case R.id.tv_topisc_biaojian:
                // The list is rebuilt on each click, and its order defines the type code sent to
                // the server. Picking the third entry, for example, sets tag to 2.
                listTag = new ArrayList<String>();
                listTag.add(getString(R.string.jl_chuanyifengbao));
                listTag.add(getString(R.string.jl_qingjingmoni));
                listTag.add(getString(R.string.jl_kunhuotansuo));
                listTag.add(getString(R.string.jl_jingyanfenxiang));
                listTag.add(getString(R.string.jl_tansuoqiuzhi));
                listTag.add(getString(R.string.jl_hezuojihua));
                /**
                 * 从列表中选中某行*
                 */
                pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        mSpinnerTitle.setText(listTag.get(options1));
                        // Stores the row index rather than the label text; the text stays on
                        // mSpinnerTitle only for validation and display.
                        tag = options1;
                    }

                }).setCancelText(getString(R.string.quxian))//取消按钮文字
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))//确认按钮文字
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .build();
                pickerView.setPicker(listTag);
                pickerView.show();
                break;

        }
    }
    //发表数据到服务器
    private void getIssueService() {
        //判断网络
        boolean isConnect = NetWorkUtils.isNetworkConnected(this);
        //网络正常时，提交数据给服务器
        if (isConnect) {
            // Each chosen user becomes a one-entry map, so Gson later writes uidJson as
            // [{"uid":"a"},{"uid":"b"}]. With no users chosen it writes [].
            List<Map<String, String>> uidJsonList = new ArrayList<Map<String, String>>();
            gson = new Gson();
            Map<String, String> uidJson;
            //循环遍历 数据集合，并添加到列表中
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    uidJson = new HashMap<String, String>();
                    uidJson.put("uid", list.get(i).getUid());
                    uidJsonList.add(uidJson);

                }
            }
            //计算讨论结束时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();

            try {
                // The start text comes from the date picker in the same pattern; if parsing fails,
                // the calendar keeps the current time.
                calendar.setTime(formatter.parse(mTime.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Calendar is lenient by default, so minutes beyond 59 roll into the next hour. A
            // start of 10:50:00 plus 30 gives minute 80, which becomes 11:20:00.
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + mSelectTime);

            String endTime = formatter.format(calendar.getTime());

            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceId = deviceUuidFactory.getDeviceUuid();
            // The token is read from shared preferences, falling back to an empty string when none
            // is stored.
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            // String concatenation uses UUID.toString for the device id.
            params.put("device_id", "" + deviceId);
            params.put("title", mTitle.getText().toString());
            params.put("start_time", mTime.getText().toString());
            params.put("end_time", endTime);
            params.put("type", "" + tag);
            params.put("is_open", "" + open);
            params.put("people_nums", mNumber);
            params.put("ask_content", mContent.getText().toString());
            params.put("time_str", mSelectTime + "");
            params.put("uidJson", gson.toJson(uidJsonList));

            // The reply is posted to mHandler with what set to R.id.doSucceed. The handler casts
            // msg.obj to a String holding the response body.
            OkHttpClientManager.postAsync("https://app-server.example/app/chat/addRoom", params, null, mHandler, R.id.doSucceed);
        } else {
            //断网时，提示网络异常！
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            // Offline submissions still close the loading dialog that the issue branch opened.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Bound to the main looper, so getIssueData can update views and show toasts even though the
     * request is asynchronous.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("交谈" + result);
                    // Only doSucceed messages reach the parser; any other what value is ignored
                    // here.
                    getIssueData(result);
                    break;
                default:
                    break;
            }

        }
    };
    //解析参数
    private void getIssueData(String result) {
        gson = new Gson();
        // The reply is turned into a JlTopicBean, and its result code drives the switch below.
        JlTopicBean resultBean = gson.fromJson(result, JlTopicBean.class);

        // Code 1 means success; -1 and -2 both show the failure toast; -1002 shows the
        // login-timeout toast. Any other code shows no toast but still reaches the dialog
        // dismissal.
        switch (resultBean.getResult()) {
            case 1: // 发表
                alter = new SQLiteAlter(this);
                // Before the screen closes, the returned id is handed to SQLiteAlter.addGroupId
                // with the arguments "id" and "is_room_id".
                alter.addGroupId("id", resultBean.getId(), "is_room_id");
                Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                // The local broadcast action "discuss" reaches receivers registered in this
                // process through LocalBroadcastManager, and then this screen finishes.
                intent = new Intent("discuss");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
                break;
            case -1://失败
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -2://失败
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002://登录超时
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs for every result code, so the loading dialog is dismissed whether the submission
        // succeeded or failed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled invite screen leaves list and the name strip as they were.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            //添加指定好友后，数据展示变为显示
            mAddLinearLyout.setVisibility(View.VISIBLE);
            // The whole selection is replaced, not merged. Later invite clicks and the submit read
            // this new list.
            list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("topicList");
            List<PraiseTextView.PraiseInfo> nameList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                praiseInfo = new PraiseTextView.PraiseInfo();
                // Each display name is last_name followed directly by first_name, with no
                // separator.
                praiseInfo.setNickname(list.get(i).getLast_name() + list.get(i).getFirst_name());
                nameList.add(praiseInfo);
            }
            mName.setVisibility(View.VISIBLE);
            mName.setNameTextColor(Color.parseColor("#353535"));
            mName.setMiddleStr("·");
            mName.setData(nameList);
            mName.setTextSize(15);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除Handler里的所有消息和Runnable
        mHandler.removeCallbacksAndMessages(null);
    }
}
