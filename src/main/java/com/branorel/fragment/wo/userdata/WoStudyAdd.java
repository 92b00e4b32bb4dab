/*
 * Runs one screen that either creates a new entry or edits an existing one, chosen by whether the
 * launching Intent carries a non-empty "wid" extra. In edit mode initData fetches the entry, and
 * getWoStudyManData fills the views and appends the loaded entries to mList. The save button
 * validates the fields and sends an add or an edit request, and the remove button sends a delete
 * request. Each request goes out through OkHttpClientManager.postAsync with mHandler and a
 * what-code, and mHandler routes each reply to the parse method for that code. Each parse method
 * dismisses the shared dialog field, so the request path must have created and shown it first. A
 * result of 1 finishes the screen with RESULT_OK.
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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.adapter.WoStudyAddAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.bean.WoStudyManBean;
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

/**
 * Implements View.OnClickListener itself, so every view registered in initView is handled by the
 * single onClick switch keyed on view id.
 */
public class WoStudyAdd extends Activity implements View.OnClickListener {
    private WoStudyAddAdapter addAdapter;
    /**
     * Used twice: as the what-code for edit replies in mHandler and as the request code for
     * SocialCircleActivty in onActivityResult. The two channels are separate, so the shared value
     * causes no clash.
     */
    public static final int STUDY_ALTER = 2;
    public static final int STUDY_REMOVE = 3;
    /**
     * Loading dialog shared by all requests. It is reassigned before each request and dismissed by
     * the parse method or offline branch that ends that request, so the reply handlers assume it
     * is non-null.
     */
    private Dialog dialog;
    /**
     * STUDY_REMOVE tags delete replies and MAN_STUDY tags the fetch of an existing entry. The
     * request codes 3 and 1 in onActivityResult are plain literals for WoMajor and WoSchool and
     * are unrelated to these handler codes.
     */
    public static final int MAN_STUDY = 1;
    private RelativeLayout mSave;
    private RelativeLayout mReturn;
    private EditText mName;
    private TextView mSchool;
    private TextView mMajor;
    private TextView mTitle;
    private TextView mAddName;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mEducation;
    private TextView mSocialAddName;
    private ListView mListView;
    private RelativeLayout mReomve;
    /**
     * Holds mixed element types: typed names as String, loaded entries as
     * WoStudyManBean.Data.StudyManData, and picked entries as WoSocialDataBean. The adapter is
     * rebuilt around this same list after each change, and code that reads it dispatches with
     * instanceof.
     */
    private ArrayList<Object> mList = new ArrayList<>();
    /**
     * Rebuilt on every edit request from the values of the adapter's getAddList, then serialized
     * as JSON into shuxirenList.
     */
    private ArrayList<Map<String, String>> workDatas;
    /**
     * Reused for both the WoMajor and WoSchool launches, so only the latest Intent is kept.
     */
    private Intent intent;
    private OptionsPickerView pickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView must run before initData, because initData writes to mTitle and mReomve, which
        // are only bound in initView.
        setContentView(R.layout.wo_user_data_xuexi);
        initView();
        initData();

    }

    private void initData() {
        // Overrides the keyboard state only when the window has none set, so a mode declared
        // elsewhere is kept.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            //隐藏状态
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // A non-empty wid selects edit mode. The dialog is shown before the fetch so that
        // getWoStudyManData can dismiss it, and the remove button is made visible. A null or empty
        // wid leaves the screen in add mode.
        String wid = getIntent().getStringExtra("wid");
        if (wid != null && !"".equals(wid)) {
            dialog = DialogDisplayUtils.loadDialog(this);
            dialog.show();
            mTitle.setText(getString(R.string.wo_xiugaixuexijingli));
            getStudyManServer(wid);//获取数据
            mReomve.setVisibility(View.VISIBLE);

        } else {
            mTitle.setText(getString(R.string.wo_tianjiaxuexijingli));
        }
    }

    /**
     * Parses the fetch reply. On result 1 with data present, it fills the fields and the list.
     * Server dates arrive as yyyy-MM-dd and are shown as yyyy-MM, so "2014-09-15" becomes
     * "2014-09"; save later appends "-01", and the day is lost. Both setText calls come after both
     * parses, so if either date fails to parse the exception is only logged and neither time view
     * changes. Result codes other than 1, -1002 and -1 show no toast.
     */
    private void getWoStudyManData(String resultMan) {
        Gson gson = new Gson();
        WoStudyManBean woStudyManBean = gson.fromJson(resultMan, WoStudyManBean.class);
        switch (woStudyManBean.getResult()) {
            case 1:
                WoStudyManBean.Data data = woStudyManBean.getData();
                if (data != null) {
                    mSchool.setText(data.getJigou());
                    mMajor.setText(data.getZhiwei());
                    mEducation.setText(data.getXueli());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                    SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date parse = formatTime.parse(data.getStarttime());
                        Date parseEnd = formatTime.parse(data.getEndtime());
                        mStartTime.setText(format.format(parse));
                        mEndTime.setText(format.format(parseEnd));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The loaded entries are appended to mList rather than replacing it, and a new
                    // adapter is built so the list view shows them.
                    ArrayList<WoStudyManBean.Data.StudyManData> shuxirenData = data.getShuxirenData();
                    mList.addAll(shuxirenData);
                    addAdapter = new WoStudyAddAdapter(this, mList);
                    mListView.setAdapter(addAdapter);

                }

                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();

                break;
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();

                break;
        }
        // Runs after every result code, so the dialog opened in initData closes once the reply has
        // been parsed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the fetch with action getWork, the stored token (read with an empty-string default),
     * the device UUID and wid. The reply returns to mHandler as MAN_STUDY. When offline, it shows
     * a toast and closes the dialog that initData opened.
     */
    private void getStudyManServer(String wid) {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("action", "getWork");
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("wid", wid);
            OkHttpClientManager.postAsync("https://api.example/app/personal/getWork", map, null, mHandler, MAN_STUDY);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Binds the views and registers this activity as click listener for every view except mName,
     * mListView and mTitle.
     */
    private void initView() {
        mReomve = (RelativeLayout) findViewById(R.id.rl_wo_user_data_xuexiaojl_remove);
        mReomve.setOnClickListener(this);
        mReturn = (RelativeLayout) findViewById(R.id.rl_wo_user_data_xuexijl_cancel);
        mReturn.setOnClickListener(this);
        mSave = (RelativeLayout) findViewById(R.id.rl_wo_user_data_xuexijl_save);
        mSave.setOnClickListener(this);
        mSchool = (TextView) findViewById(R.id.et_wo_user_data_xuexiaojl_xuexiao_name);
        mSchool.setOnClickListener(this);
        mMajor = (TextView) findViewById(R.id.et_wo_user_data_xuexiaojl_xuexiao_zhuanye);
        mMajor.setOnClickListener(this);
        mName = (EditText) findViewById(R.id.ev_wo_user_data_xuexiaojl_name);
        mStartTime = (TextView) findViewById(R.id.et__wo_user_data_xuexiaojl_staer_time);
        mStartTime.setOnClickListener(this);
        mEndTime = (TextView) findViewById(R.id.et__wo_user_data_xuexiaojl_end_time);
        mEndTime.setOnClickListener(this);
        mEducation = (TextView) findViewById(R.id.tv_wo_user_data_xuexiaojl_xueli);
        mEducation.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.slv_wo_user_data_xuexiaojl);
        mTitle = (TextView) findViewById(R.id.tv_wo_user_data_xuexijl_title);
        mAddName = (TextView) findViewById(R.id.et_wo_user_data_xuexiaojl_add);
        mAddName.setOnClickListener(this);
        mSocialAddName = (TextView) findViewById(R.id.et_wo_user_data_xuexiaojl_sjq_add);
        mSocialAddName.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wo_user_data_xuexiaojl_remove:
                // Asks for confirmation first. Only the confirm button's listener runs the delete,
                // and it reads wid again from the Intent.
                ShowAlertDialogUtils.showAertDialog(this, null, getString(R.string.quedingshanchu), getString(R.string.quxian), getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String wid = getIntent().getStringExtra("wid");
                        getWorkRemoveServer(wid);
                    }
                });
                break;
            case R.id.rl_wo_user_data_xuexijl_cancel:
                finish();
                break;
            case R.id.rl_wo_user_data_xuexijl_save:
                // Save checks the fields in a fixed order and stops at the first failure with a
                // toast: institution, major, education, start month, end month, then month order.
                String tag = mEducation.getText().toString();
                if (TextUtils.isEmpty(mSchool.getText().toString())) {

                    Toast.makeText(this, getString(R.string.wo_xianzhexuexiaomingcheng), Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(mMajor.getText().toString())) {

                    Toast.makeText(this, getString(R.string.wo_xianzhezhuanye), Toast.LENGTH_SHORT).show();
                } else if (getString(R.string.wo1_xueli).equals(tag)) {
                    Toast.makeText(this, getString(R.string.wo_xianzhexueli), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mStartTime.getText().toString())) {
                    Toast.makeText(this, getString(R.string.wo_xuanzhekaishishijian), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEndTime.getText().toString())) {
                    Toast.makeText(this, getString(R.string.wo_xuanzhejeishushijian), Toast.LENGTH_SHORT).show();
                } else {
                    // Both months are compared as yyyy-MM dates. For example, start 2015-09 and
                    // end 2012-06 give a later start, so a toast shows and the break leaves the
                    // switch without sending anything. Equal months pass. If either text fails to
                    // parse, the exception is only logged and saving continues.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                    try {
                        Date parse = formatter.parse(mStartTime.getText().toString());
                        Date parseEnd = formatter.parse(mEndTime.getText().toString());
                        if (parse.getTime() > parseEnd.getTime()) {
                            Toast.makeText(this, getString(R.string.wo_kaishibunengdayujieshu), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The dialog is created here rather than in the request methods, so
                    // getWoWorkAlterServer and getWoStudyAddServer rely on it already being shown
                    // and only dismiss it in their offline branch.
                    dialog = DialogDisplayUtils.loadDialog(this);
                    dialog.show();
                    //正常请求网络服务
                    String wid = getIntent().getStringExtra("wid");
                    // Uses the same wid test as initData to choose between edit and add.
                    if (wid != null && !"".equals(wid)) {
                        getWoWorkAlterServer(wid);
                    } else {
                        getWoStudyAddServer();
                    }
                }

                break;
            case R.id.tv_wo_user_data_xuexiaojl_xueli:
                // Builds eight fixed options. The picker returns option1 as an index into
                // listName, so the order of this list is the order shown in the picker.
                List<String> listName = new ArrayList<>();
                listName.add(getString(R.string.wo_xiaoxue));
                listName.add(getString(R.string.wo_chuzhong));
                listName.add(getString(R.string.wo_gaozhomh));
                listName.add(getString(R.string.wo_zhongzhuan));
                listName.add(getString(R.string.wo_dazhuan));
                listName.add(getString(R.string.wo_benke));
                listName.add(getString(R.string.wo_suoshi));
                listName.add(getString(R.string.wo_boshi));
                pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        mEducation.setText(listName.get(option1));
                    }
                }).setCancelText(getString(R.string.quxian)).setCancelColor(Color.parseColor("#f75555")).setSubmitText(getString(R.string.queding)).setSubmitColor(Color.parseColor("#00b7ee")).build();
                pickerView.setPicker(listName);
                pickerView.show();
                break;
            case R.id.et_wo_user_data_xuexiaojl_sjq_add:
                // Builds a comma-terminated uid string from loaded and picked entries only; typed
                // String names have no uid and are skipped. For example, two picked entries with
                // uids 12 and 34 plus one typed name give "12,34,". The count passed as number
                // still includes the typed names.
                String nameStrs = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i) instanceof WoStudyManBean.Data.StudyManData) {
                        nameStrs = nameStrs + ((WoStudyManBean.Data.StudyManData) mList.get(i)).getUid() + ",";
                    } else if (mList.get(i) instanceof WoSocialDataBean) {
                        nameStrs = nameStrs + ((WoSocialDataBean) mList.get(i)).getUid() + ",";
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid", nameStrs);
                bundle.putInt("number", mList.size());
                bundle.putString("limitNumber", "");
                // The reply returns in onActivityResult under STUDY_ALTER with a list of
                // WoSocialDataBean to append.
                startActivityForResult(new Intent(this, SocialCircleActivty.class).putExtra("circleData", bundle), STUDY_ALTER);

                break;
            case R.id.et__wo_user_data_xuexiaojl_end_time:
                // Opens a year-month picker whose choice is written as yyyy-MM, the same format
                // that save parses and extends with -01.
                TimePickerView pvTimeend = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        mEndTime.setText(format.format(date));
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH).isCyclic(true).setCancelText(getString(R.string.quxian)).setCancelColor(Color.parseColor("#f75555")).setSubmitText(getString(R.string.queding)).setSubmitColor(Color.parseColor("#00b7ee")).build();
                pvTimeend.show();
                break;
            case R.id.et__wo_user_data_xuexiaojl_staer_time:
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        mStartTime.setText(format.format(date));
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH).isCyclic(true).setCancelText(getString(R.string.quxian)).setCancelColor(Color.parseColor("#f75555")).setSubmitText(getString(R.string.queding)).setSubmitColor(Color.parseColor("#00b7ee")).build();
                pvTime.show();
                break;
            case R.id.et_wo_user_data_xuexiaojl_add:
                // Typed names are capped by the total size of mList, which also counts loaded and
                // picked entries: with 5 entries a sixth is added, and with 6 the limit toast
                // shows. Entries added from SocialCircleActivty are not checked against this cap
                // here.
                if (TextUtils.isEmpty(mName.getText().toString())) {
                    Toast.makeText(this, getString(R.string.wo_qingshurmingzi), Toast.LENGTH_SHORT).show();

                } else {
                    if (mList.size() < 6) {
                        mList.add(mName.getText().toString());
                        // Builds a new adapter over the same mList instead of notifying the old
                        // one, then clears the input for the next name.
                        addAdapter = new WoStudyAddAdapter(this, mList);
                        mListView.setAdapter(addAdapter);
                        mName.setText("");
                    } else {
                        Toast.makeText(this, getString(R.string.wo_zuiduotianjia6ge), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.et_wo_user_data_xuexiaojl_xuexiao_zhuanye:

                // Request codes 3 and 1 are matched in onActivityResult, which writes the returned
                // "name" extra into mMajor or mSchool.
                intent = new Intent(this, WoMajor.class);
                startActivityForResult(intent, 3);

                break;

            case R.id.et_wo_user_data_xuexiaojl_xuexiao_name:

                intent = new Intent(this, WoSchool.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Handles the delete reply. On result 1 it sets RESULT_OK with an empty Intent and finishes.
     * Other results only show a toast, and the dialog shown in getWorkRemoveServer is dismissed in
     * every branch.
     */
    private void getWorkRemoveData(String resultReomve) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultReomve, ResultBean.class);

        switch (resultBean.getResult()) {

            case 1:
                Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();

                break;
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();

                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike the other request methods, this one shows its own dialog, because it is started from
     * the confirm listener rather than from a path that has already opened one. The request
     * carries no action field, only the token, device id and wid, and its reply is tagged
     * STUDY_REMOVE.
     */
    private void getWorkRemoveServer(String wid) {
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("wid", wid);
            OkHttpClientManager.postAsync("https://api.example/app/personal/delWork", map, null, mHandler, STUDY_REMOVE);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Uses the same result handling as getWorkRemoveData, applied to the edit reply.
     */
    private void getWoWorkAlterData(String resultAlter) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultAlter, ResultBean.class);

        switch (resultBean.getResult()) {
            case 1:
                Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();

                break;
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();

                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the edit. The fields go as shown, and the months are extended with -01, so 2014-09 is
     * sent as 2014-09-01. fenlei is fixed at 1. The values from getAddList are cast to Map<String,
     * String> and serialized as a JSON array in shuxirenList; with no adapter, shuxirenList is the
     * empty array [].
     */
    private void getWoWorkAlterServer(String wid) {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            Map<String, String> map = new HashMap<>();
            // Replaces workDatas on each call, so repeated saves do not carry over entries from an
            // earlier attempt.
            workDatas = new ArrayList<>();
            if (addAdapter != null) {
                Map<Integer, Object> addList = addAdapter.getAddList();
                Iterator<Integer> iteratorIdStrList = addList.keySet().iterator();
                while (iteratorIdStrList.hasNext()) {
                    int i = iteratorIdStrList.next();
                    workDatas.add((Map<String, String>) addList.get(i));
                }
            }
            Gson gson = new Gson();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("wid", wid);
            map.put("jigou", mSchool.getText().toString());
            map.put("zhiwei", mMajor.getText().toString());
            map.put("xueli", mEducation.getText().toString());
            map.put("starttime", mStartTime.getText().toString() + "-01");
            map.put("endtime", mEndTime.getText().toString() + "-01");
            map.put("shuxirenList", gson.toJson(workDatas));
            map.put("fenlei", 1 + "");
            OkHttpClientManager.postAsync("https://api.example/app/personal/editWork", map, null, mHandler, STUDY_ALTER);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }


    }

    /**
     * Uses the same result handling as the other parse methods, applied to the add reply tagged
     * R.id.doSucceed.
     */
    private void getWoStudyAddData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);

        switch (resultBean.getResult()) {
            case 1:
                Toast.makeText(this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();

                break;
            case -1:
                Toast.makeText(this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();

                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds two parallel comma-terminated lists from the adapter's getStudyData. A String entry
     * adds the name with type 0, a WoSocialDataBean adds its uid with type 1, and other element
     * types are skipped. For example, a typed name x followed by a picked entry with uid 7 gives
     * nameStr "x,7," and typeStr "0,1,". With no adapter, both stay empty strings.
     */
    private void getWoStudyAddServer() {
        boolean networkConnected = NetWorkUtils.isNetworkConnected(this);
        if (networkConnected) {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
            UUID deviceUuid = deviceUuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(this, "token", "");
            String school = mSchool.getText().toString();
            String major = mMajor.getText().toString();
            String tag = mEducation.getText().toString();
            String startTime = mStartTime.getText().toString() + "-01";
            String endTime = mEndTime.getText().toString() + "-01";
            String nameStr = "";
            String typeStr = "";
            if (addAdapter != null) {
                List<Object> studyData = addAdapter.getStudyData();
                for (int i = 0; i < studyData.size(); i++) {
                    if (studyData.get(i) instanceof String) {
                        nameStr = nameStr + studyData.get(i) + ",";
                        typeStr = typeStr + "0" + ",";
                    } else if (studyData.get(i) instanceof WoSocialDataBean) {
                        nameStr = nameStr + ((WoSocialDataBean) studyData.get(i)).getUid() + ",";
                        typeStr = typeStr + "1" + ",";
                    }
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("zhiwei", major);
            map.put("xueli", tag);
            map.put("jigou", school);
            map.put("starttime", startTime);
            map.put("endtime", endTime);
            map.put("nameStr", nameStr);
            map.put("typeStr", typeStr);
            // Tags the reply with the resource id R.id.doSucceed rather than one of the class
            // constants, and mHandler matches it by that id.
            OkHttpClientManager.postAsync("https://api.example/app/personal/addXuexi", map, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are STUDY_ALTER from SocialCircleActivty, 3 from WoMajor and 1 from
        // WoSchool. A result other than RESULT_OK leaves the screen unchanged.
        switch (requestCode) {
            case STUDY_ALTER:
                if (resultCode == RESULT_OK) {
                    // Appends only a non-empty returned list. Picked entries go after the existing
                    // ones, and the adapter is rebuilt.
                    ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
                    if (list.size() != 0) {
                        mList.addAll(list);
                        addAdapter = new WoStudyAddAdapter(this, mList);
                        mListView.setAdapter(addAdapter);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    String major = data.getStringExtra("name");
                    mMajor.setText(major);
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name");
                    mSchool.setText(name);
                }

                break;
        }

    }

    /**
     * Created as a field initializer while the activity is constructed, so it is bound to that
     * thread's looper, and the replies posted to it are handled there, next to the views. msg.obj
     * is cast to a String and parsed with Gson.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what-code maps to one parse method, and any code not listed is ignored.
            switch (msg.what) {
                case R.id.doSucceed:
                    String result = (String) msg.obj;
                    System.out.println("添加学习经历" + result);
                    getWoStudyAddData(result);
                    break;
                case STUDY_ALTER:
                    String resultAlter = (String) msg.obj;
                    getWoWorkAlterData(resultAlter);
                    break;
                case STUDY_REMOVE:
                    String resultRemove = (String) msg.obj;
                    getWorkRemoveData(resultRemove);
                    break;
                case MAN_STUDY:
                    String resultMan = (String) msg.obj;
                    getWoStudyManData(resultMan);
                    break;
            }
        }
    };

    /**
     * Drops the messages still queued on mHandler, so a reply already waiting when the screen is
     * destroyed is not parsed against a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //消除handler延时
        this.mHandler.removeCallbacksAndMessages(null);
    }
}
