/*
 * Lets the user add, edit or delete one life-track record: a region, a start and end month, and up
 * to six linked people. With a "wid" extra in the Intent it first fetches that record, fills the
 * form and later sends an edit. Without it, saving creates a new record. Every server request is
 * posted asynchronously with a what-code, and its JSON reply comes back through mHandler to a
 * parse method, which toasts the result and, on success, finishes with RESULT_OK. A background
 * thread loads region data from a bundled JSON file into three parallel option lists used by the
 * region picker.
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
import com.branorel.adapter.WoLiveAddAdapter;
import com.branorel.bean.CityBean;
import com.branorel.bean.ResultBean;
import com.branorel.bean.WoLiveManBean;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.bean.WoWorkManBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One screen serves both modes, and the mode is re-read from the "wid" Intent extra wherever it
 * matters (title, save route, delete) rather than stored in a field.
 */
public class WoLiveAdd extends Activity implements View.OnClickListener {

    private TextView mCity;
    private RelativeLayout mReturn;
    private RelativeLayout mSeva;
    private TextView mStartTime;
    private TextView mEndTime;
    private EditText mName;
    private ListView mListView;
    /**
     * Mixed list behind the people ListView: plain String names typed by the user, LiveManData
     * loaded for an existing record, and WoSocialDataBean picked from the circle screen. Code that
     * reads it checks each element with instanceof.
     */
    private ArrayList<Object> mList = new ArrayList<>();
    private WoLiveAddAdapter addAdapter;
    private TextView mTitle;
    private RelativeLayout mReomve;
    private Intent intent;
    /**
     * Province level of the picker. The background parse replaces it wholesale with the parsed
     * list, so index i here matches index i in options2Items and options3Items.
     */
    private ArrayList<CityBean.CitySub> options1Items = new ArrayList<>();
    /**
     * Per province, the list of city names, built in the same order as options1Items so picker
     * indices line up.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    /**
     * Per province and per city, the list of area names. Empty lists are kept as placeholders so
     * the nesting stays aligned with options2Items.
     */
    private List<List<List<String>>> options3Items = new ArrayList<>();

    /**
     * Loading dialog shared by fetch, save and delete. Each handler or offline branch dismisses it
     * only if it is still showing.
     */
    private Dialog dialog;
    /**
     * What-codes passed to postAsync and matched in mHandler's switch to route each reply. The add
     * request uses R.id.doSucceed instead.
     */
    public static final int MAN_LIVE = 1;
    public static final int LIVE_ALTER = 2;
    public static final int LIVE_REOMVE = 3;
    /**
     * Rebuilt from the adapter's map on each edit save and sent as JSON in "shuxirenList".
     */
    private ArrayList<Map<String, String>> workDatas;
    private TextView mAddName;
    private int sum;
    private TextView mSocialAddName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_user_data_shenghuo);
        // initView must run first, because initData writes to mTitle and mReomve, which are null
        // until then.
        initView();
        initData();
    }

    private void initData() {
        // 由activity过渡过来时将键盘隐藏
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        //修改
        String wid = getIntent().getStringExtra("wid");
        // A non-empty wid means edit mode: show the loader, fetch the record, and reveal the
        // delete button, which otherwise stays in its layout default state.
        if (wid != null && !"".equals(wid)) {
            dialog = DialogDisplayUtils.loadDialog(WoLiveAdd.this);
            dialog.show();
            mTitle.setText(getString(R.string.wo_xiugaishenghuoguiji));
            getLiveManServer(wid);
            mReomve.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText(getString(R.string.wo_tianjiashenghuoguiji));
        }
        // 子线程中解析省市区数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        }).start();
    }

    private void initJsonData() {
        // Loads the file through the class loader with an "assets/" prefix instead of
        // AssetManager, so the path must match where the file sits in the packaged archive.
        InputStream is = getClass().getClassLoader().getResourceAsStream("assets/city.json");
        InputStreamReader streamReader = new InputStreamReader(is);
        Gson gson = new Gson();
        CityBean cityBean = gson.fromJson(streamReader, CityBean.class);
        ArrayList<CityBean.CitySub> citySud = cityBean.getCitySud();
        options1Items = citySud;

        /**
         * 添加城市数据
         */
        for (int i = 0; i < citySud.size(); i++) {//遍历省份
            // Per province: cities_aa collects city names and cities_bb collects one area list per
            // city, in the same order.
            List<String> cities_aa = new ArrayList<>();
            List<List<String>> cities_bb = new ArrayList<>();
            for (int c = 0; c < citySud.get(i).getSub().size(); c++) {//遍历城市关联添加城市数据
                cities_aa.add(citySud.get(i).getSub().get(c).getName());//添加地区数据
                List<String> City_AreaList = new ArrayList<>();
                // Cities with a null or empty sub list get an empty area list, and nameless areas
                // are skipped.
                if (citySud.get(i).getSub().get(c).getSub() != null && citySud.get(i).getSub().get(c).getSub().size() != 0) {//当前城市下有下级地区
                    for (int w = 0; w < citySud.get(i).getSub().get(c).getSub().size(); w++) {
                        if (citySud.get(i).getSub().get(c).getSub().get(w).getName() != null) {
                            City_AreaList.add(citySud.get(i).getSub().get(c).getSub().get(w).getName());
                        }
                    }
                }
                // Added even when empty, so that options3Items.get(i).get(c) always exists for
                // every city c in options2Items.get(i).
                cities_bb.add(City_AreaList);
            }
            options2Items.add(cities_aa);
            options3Items.add(cities_bb);
        }
    }

    private void getWoLiveData(String resultMan) {
        Gson gson = new Gson();
        WoLiveManBean woLiveManBean = gson.fromJson(resultMan, WoLiveManBean.class);
        // Result 1 fills the form. -1002 and -1 only show a toast, and any other code does nothing
        // before the dialog is dismissed.
        switch (woLiveManBean.getResult()) {
            case -1002:
                Toast.makeText(WoLiveAdd.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                WoLiveManBean.LiveData data = woLiveManBean.getData();
                if (data != null) {
                    mCity.setText(data.getJigou());
                    // The server sends full days ("yyyy-MM-dd"), while the form works in months.
                    // Re-formatting to "yyyy-MM" matches what the pickers write and what the save
                    // check parses, so the day is dropped.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                    Date startParse = null;
                    Date endParse = null;
                    try {
                        // If either date fails to parse, both month fields may stay empty, and the
                        // save check will then ask the user to choose a time.
                        startParse = date.parse(data.getStarttime());
                        endParse = date.parse(data.getEndtime());
                        mStartTime.setText(sdf.format(startParse) + "");
                        mEndTime.setText(sdf.format(endParse) + "");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ArrayList<WoLiveManBean.LiveData.LiveManData> shuxirenData = data.getShuxirenData();
                    // Existing people are appended to mList, so later typed or picked entries sit
                    // after them and all count toward the six-entry limit.
                    mList.addAll(shuxirenData);
                    addAdapter = new WoLiveAddAdapter(WoLiveAdd.this, mList);
                    mListView.setAdapter(addAdapter);
                }
                break;
        }
        // Runs after every result branch, so the loader closes whether the fetch succeeded or not.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getLiveManServer(String wid) {
        // 联网状态
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(WoLiveAdd.this);
        if (isNetworkConnected) {
            // 获取DeviceID
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(WoLiveAdd.this);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(WoLiveAdd.this, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "getWork");
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("wid", wid);
            // The reply is delivered to mHandler as a String in msg.obj with what = MAN_LIVE,
            // which routes it to getWoLiveData.
            OkHttpClientManager.postAsync("https://app-server.example/app/personal/getWork", map, null, mHandler, MAN_LIVE);
        } else {
            Toast.makeText(WoLiveAdd.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    private void initView() {
        mReomve = (RelativeLayout) findViewById(R.id.rl_wo_user_data_shgj_remove);
        mReomve.setOnClickListener(this);
        mReturn = (RelativeLayout) findViewById(R.id.rl_wo_user_data_shgj_cancel);
        mReturn.setOnClickListener(this);
        mSeva = (RelativeLayout) findViewById(R.id.rl_wo_user_data_shgj_save);
        mSeva.setOnClickListener(this);
        mCity = (TextView) findViewById(R.id.et_wo_user_data_shgj_chengshi);
        mCity.setOnClickListener(this);
        mStartTime = (TextView) findViewById(R.id.et__wo_user_data_shgj_staer_time);
        mStartTime.setOnClickListener(this);
        mEndTime = (TextView) findViewById(R.id.et__wo_user_data_shgj_end_time);
        mEndTime.setOnClickListener(this);
        mName = (EditText) findViewById(R.id.ev_wo_user_data_shgj_name);
        mListView = (ListView) findViewById(R.id.slv_wo_user_data_shgj);
        mTitle = (TextView) findViewById(R.id.tv_wo_user_data_shgj_title);
        mAddName = (TextView) findViewById(R.id.et_wo_user_data_shgj_add);
        mAddName.setOnClickListener(this);
        mSocialAddName = (TextView) findViewById(R.id.et_wo_user_data_shgj_sjq_add);
        mSocialAddName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initView is handled here by id. The two time fields
        // and the region field open pickers, and the rest edit the list, save, delete or close.
        switch (v.getId()) {
            case R.id.et__wo_user_data_shgj_end_time://结束时间
                //时间选择器
                TimePickerView pvTimeend = new TimePickerView.Builder(WoLiveAdd.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) { // 选中事件回调
                        // Month precision only, the same pattern that save parses. For example, a
                        // pick in March of some year yields "yyyy-03", and "-01" is added when
                        // sending.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        mEndTime.setText(sdf.format(date));
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
                        .isCyclic(true)//是否循环滚动
                        .setCancelText(getString(R.string.quxian))
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .build();
                pvTimeend.show();
                break;
            case R.id.et__wo_user_data_shgj_staer_time://开始时间
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(WoLiveAdd.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        mStartTime.setText(sdf.format(date));
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
                        .isCyclic(true)//是否循环滚动

                        .setCancelText(getString(R.string.quxian))
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .build();
                pvTime.show();
                break;
            case R.id.et_wo_user_data_shgj_add://添加
                // Empty input only shows a toast. Otherwise the text is added as a String element,
                // which the add request later sends with type 0.
                String s = mName.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(WoLiveAdd.this, getString(R.string.wo_qingshurmingzi), Toast.LENGTH_SHORT).show();
                } else {
                    // At most six entries: at size 5 a sixth is accepted, and at 6 the limit toast
                    // is shown. A new adapter is set each time instead of notifying the old one.
                    if (mList.size() < 6) {
                        mList.add(mName.getText().toString());
                        addAdapter = new WoLiveAddAdapter(WoLiveAdd.this, mList);
                        mListView.setAdapter(addAdapter);
                        mName.setText("");
                    } else {
                        Toast.makeText(WoLiveAdd.this, getString(R.string.wo_zuiduotianjia6ge), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.et_wo_user_data_shgj_chengshi://城市
                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(WoLiveAdd.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1).getPickerViewText()
                                + options2Items.get(options1).get(options2);
                        mCity.setText(tx);
                    }
                })
                        .setCancelText(getString(R.string.quxian))
                        .setCancelColor(Color.parseColor("#f75555"))
                        .setSubmitText(getString(R.string.queding))
                        .setSubmitColor(Color.parseColor("#00b7ee"))
                        .build();
                // The picker is given whatever the background parse has filled in so far.
                pvOptions.setPicker(options1Items, options2Items);//二级选择器
                pvOptions.show();
                break;
            case R.id.et_wo_user_data_shgj_sjq_add://圈子列表选择
                String nameStrs = "";
                // Builds a comma-terminated uid list of people already linked, both loaded and
                // picked. For example, uids 7 and 9 give "7,9,". Typed String names have no uid
                // and are skipped.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i) instanceof WoLiveManBean.LiveData.LiveManData) {
                        nameStrs += ((WoLiveManBean.LiveData.LiveManData) mList.get(i)).getUid() + ",";
                    } else if (mList.get(i) instanceof WoSocialDataBean) {
                        nameStrs += (((WoSocialDataBean) mList.get(i)).getUid()) + ",";
                    }
                }
                // Only opens the circle screen while fewer than six entries exist. It passes the
                // existing uids and the current count in a Bundle under "circleData", with request
                // code 3 matched in onActivityResult.
                if (mList.size() < 6) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", nameStrs);
                    bundle.putInt("number", mList.size());
                    bundle.putString("limitNumber", "");
                    startActivityForResult(new Intent(WoLiveAdd.this, SocialCircleActivty.class).putExtra("circleData", bundle), 3);
                } else {
                    Toast.makeText(WoLiveAdd.this, getString(R.string.wo_zuiduotianjia6ge), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_wo_user_data_shgj_cancel://返回
                finish();
                break;
            case R.id.rl_wo_user_data_shgj_remove://删除
                ShowAlertDialogUtils.showAertDialog(WoLiveAdd.this, null, getString(R.string.quedingshanchu), getString(R.string.quxian), getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion goes ahead only after confirmation and uses the same wid extra
                        // that put the screen into edit mode.
                        String wid = getIntent().getStringExtra("wid");
                        getWorkRemoveServer(wid);
                    }
                });
                break;
            case R.id.rl_wo_user_data_shgj_save://保存
                // Checks run in order (region, then start, then end), and only the first missing
                // field gets a toast.
                if (TextUtils.isEmpty(mCity.getText().toString())) {
                    Toast.makeText(WoLiveAdd.this, getString(R.string.wo_xuanzheshixian), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mStartTime.getText().toString())) {
                    Toast.makeText(WoLiveAdd.this, getString(R.string.wo_xuanzhekaishishijian), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEndTime.getText().toString())) {
                    Toast.makeText(WoLiveAdd.this, getString(R.string.wo_xuanzhejeishushijian), Toast.LENGTH_SHORT).show();
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(mStartTime.getText().toString());
                        Date endDate = formatter.parse(mEndTime.getText().toString());
                        // Both months parse to the first day of the month, so equal months pass
                        // and only a start later than the end is rejected. For example, start
                        // "yyyy-05" with end "yyyy-03" stops here. A parse failure is only logged
                        // and saving continues.
                        if (startDate.getTime() > endDate.getTime()) {
                            Toast.makeText(WoLiveAdd.this, getString(R.string.wo_kaishibunengdayujieshu), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The loader is shown before branching, and each server method or its reply
                    // handler is responsible for dismissing it.
                    dialog = DialogDisplayUtils.loadDialog(WoLiveAdd.this);
                    dialog.show();
                    //编辑历史
                    String wid = getIntent().getStringExtra("wid");
                    // The same wid check as initData picks between the edit request and the add
                    // request.
                    if (wid != null && !"".equals(wid)) {
                        getWoWorkAlterServer(wid);
                    } else {
                        //添加历史轨迹
                        getWoLiveAddServer();
                    }
                }
                break;
        }

    }

    private void getWorkRemoveData(String resultReomve) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultReomve, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1002:
                Toast.makeText(WoLiveAdd.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
        // Runs after any result code, but on success finish() has already been called, so
        // dismissing here still matters to avoid leaving a showing dialog attached to the
        // finishing activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getWorkRemoveServer(String wid) {
        // The loader is shown and then dismissed at the end of this method, right after the
        // request is queued, so it does not wait for the reply in getWorkRemoveData.
        dialog = DialogDisplayUtils.loadDialog(WoLiveAdd.this);
        dialog.show();
        // 联网状态
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(WoLiveAdd.this);
        if (isNetworkConnected) {
            // 获取DeviceID
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(WoLiveAdd.this);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(WoLiveAdd.this, "token", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("wid", wid);
            OkHttpClientManager.postAsync("https://app-server.example/app/personal/delWork", map, null, mHandler, LIVE_REOMVE);
        } else {
            Toast.makeText(WoLiveAdd.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getWoWorkAlterData(String resultAlter) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(resultAlter, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1002:
                Toast.makeText(WoLiveAdd.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getWoWorkAlterServer(String wid) {
        // 联网状态
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(WoLiveAdd.this);
        if (isNetworkConnected) {
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(WoLiveAdd.this);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(WoLiveAdd.this, "token", "");
            String city = mCity.getText().toString();
            // The month text gets "-01" appended so the server receives a full "yyyy-MM-dd" day,
            // the same form that getWoLiveData parses back.
            String startTime = mStartTime.getText().toString() + "-01";
            String endtTime = mEndTime.getText().toString() + "-01";
            Map<String, String> map = new HashMap<String, String>();
            // workDatas is only rebuilt when an adapter exists. Each value in the adapter's
            // Integer-keyed map is cast to a String map and collected in key-set iteration order.
            if (addAdapter != null) {
                workDatas = new ArrayList<>();
                if (addAdapter != null) {
                    Map<Integer, Object> stringList = addAdapter.getAddList();
                    Set<Integer> idStrList = stringList.keySet();
                    Iterator<Integer> iteratorIdStrList = idStrList.iterator();
                    while (iteratorIdStrList.hasNext()) {
                        int i = iteratorIdStrList.next();
                        workDatas.add((Map<String, String>) stringList.get(i));
                    }
                }
            }
            Gson gson = new Gson();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("wid", wid);
            map.put("jigou", city);
            map.put("starttime", startTime);
            map.put("endtime", endtTime);
            // The people are sent as a single JSON array string inside the form map rather than as
            // separate fields.
            map.put("shuxirenList", gson.toJson(workDatas));
            map.put("fenlei", "2");
            OkHttpClientManager.postAsync("https://app-server.example/app/personal/editWork", map, null, mHandler, LIVE_ALTER);
        } else {
            Toast.makeText(WoLiveAdd.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void getWoLiveAddData(String result) {
        Gson gson = new Gson();
        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
        switch (resultBean.getResult()) {
            case -1002:
                Toast.makeText(WoLiveAdd.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(WoLiveAdd.this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getWoLiveAddServer() {
        // 联网状态
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(WoLiveAdd.this);
        if (isNetworkConnected) {
            // 获取DeviceID
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(WoLiveAdd.this);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            String token = (String) SharePreferenecsUtils.get(WoLiveAdd.this, "token", "");
            String city = mCity.getText().toString();
            String startTime = mStartTime.getText().toString() + "-01";
            String endtTime = mEndTime.getText().toString() + "-01";
            // Two parallel comma-terminated strings: position k of typeStr marks position k of
            // nameStr as a typed name (0) or a circle uid (1). For example, typed "A" then uid 42
            // gives nameStr "A,42," and typeStr "0,1,".
            String nameStr = "";
            String typeStr = "";
            if (addAdapter != null) {
                List<Object> liveDatAa = addAdapter.getLiveDatAa();
                // Only String and WoSocialDataBean elements are sent, so any other element type in
                // the adapter's list is left out of both strings.
                for (int i = 0; i < liveDatAa.size(); i++) {
                    // 新添加
                    if (liveDatAa.get(i) instanceof String) {
                        nameStr += (liveDatAa.get(i) + ",");
                        typeStr += 0 + ",";
                    } else if (liveDatAa.get(i) instanceof WoSocialDataBean) {  // 圈子列表里
                        nameStr += ((WoSocialDataBean) liveDatAa.get(i)).getUid() + ",";
                        typeStr += 1 + ",";
                    }
                }
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("device_id", deviceUuid + "");
            map.put("jigou", city);
            map.put("starttime", startTime);
            map.put("endtime", endtTime);
            map.put("nameStr", nameStr);
            map.put("typeStr", typeStr);
            System.out.println("nameStr" + nameStr);
            System.out.println("typeStr" + typeStr);
            // Tagged with R.id.doSucceed, which mHandler routes to getWoLiveAddData.
            OkHttpClientManager.postAsync("https://app-server.example/app/personal/addLife", map, null, mHandler, R.id.doSucceed);
        } else {
            Toast.makeText(WoLiveAdd.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Created on the UI thread, so it is bound to the main looper, and every reply handler runs
     * there and can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case casts msg.obj to the raw JSON reply string and passes it to the matching
            // parse method. Unknown what-codes are ignored.
            switch (msg.what) {
                case R.id.doSucceed: // 添加
                    String result = (String) msg.obj;
                    System.out.println("熟悉的人" + result);
                    getWoLiveAddData(result);
                    break;
                case MAN_LIVE: // 获取已有的生活轨迹数据
                    String resultMan = (String) msg.obj;
                    System.out.println("熟悉的人" + resultMan);
                    getWoLiveData(resultMan);
                    break;
                case LIVE_ALTER:
                    String resultAlter = (String) msg.obj;
                    getWoWorkAlterData(resultAlter);
                    break;
                case LIVE_REOMVE:
                    String resultReomve = (String) msg.obj;
                    getWorkRemoveData(resultReomve);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the circle-picker result (request 3) with RESULT_OK. A cancelled pick
        // leaves the list unchanged.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {

                // Every returned item is appended to mList after the existing entries, and the
                // adapter is rebuilt. An empty list changes nothing.
                ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
                if (list.size() != 0) {
                    mList.addAll(list);
                    addAdapter = new WoLiveAddAdapter(WoLiveAdd.this, mList);
                    mListView.setAdapter(addAdapter);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued reply messages so no parse method touches views or the dialog after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
