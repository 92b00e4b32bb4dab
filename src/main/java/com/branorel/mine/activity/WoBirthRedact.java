/*
 * Screen for editing birthday, country of residence and blood type. The fields start from intent
 * extras and change through pickers. On create it loads country names from the server into the
 * list the area picker shows. The save button checks that no field is empty and posts all three
 * with the stored token and device id; a result of 1 returns RESULT_OK and closes the screen.
 * Every request is tagged with the activity and cancelled in onDestroy.
 */
package com.branorel.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.branorel.R;
import com.branorel.bean.ResultBean;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.mine.bean.BirthRedectBean;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 页面 ：编辑出生地相关
 */
public class WoBirthRedact extends Activity {

    /**
     * Editable text, but a click also opens the country picker, which overwrites it.
     */
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_bloodtype)
    TextView tvBloodtype;
    /**
     * Handle from ButterKnife.bind, released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Read from shared preferences in initView, with an empty string if none is stored, and sent
     * with both requests.
     */
    private String token;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Loading dialog shown only while the save request is running.
     */
    private Dialog dialog;

    /**
     * Country names from the server, in response order; the list stays empty until a result-1
     * response arrives, so the picker can open empty.
     */
    private List<String> optionsGountry = new ArrayList<>();
    /**
     * Fixed in initView to four entries whose positions match the picker's option indexes.
     */
    private List<String> optionsBloodtype = new ArrayList<>(); //血型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
        setContentView(R.layout.wo_user_data_chusheng);
        // Must run before initTitle and initView, which read the bound views.
        bind = ButterKnife.bind(this);
        initTitle();
        initView();
    }

    private void initTitle() {
        ShowTitleUtlis.setImageLeftTitle(this);
        ShowTitleUtlis.setMiddle(this, getString(R.string.wo_bianjichushengjixiangguan));
        // Checks birthday, then area, then blood type, and shows a toast for only the first empty
        // one; the request is sent only when all three have text.
        ShowTitleUtlis.setRightTitle(this, getString(R.string.baocun), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
                    Toast.makeText(WoBirthRedact.this, getString(R.string.wo_xuanzhechushengshijian), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etArea.getText().toString())) {
                    Toast.makeText(WoBirthRedact.this, getString(R.string.wo_xuanzhejuzhudi), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tvBloodtype.getText().toString())) {
                    Toast.makeText(WoBirthRedact.this, getString(R.string.wo_xuanzhexiexing), Toast.LENGTH_SHORT).show();
                } else {

                    getBirthRedectServer();
                }

            }
        });
    }

    private void initView() {
        token = (String) SharePreferenecsUtils.get(this, "token", "");
        deviceUuidFactory = new DeviceUuidFactory(this);
        dialog = DialogDisplayUtils.loadDialog(WoBirthRedact.this);

        // Starts the fields from the caller's extras; a missing extra leaves the field empty, so
        // saving is blocked until it is picked.
        tvBirthday.setText(getIntent().getStringExtra("birthday"));
        tvBloodtype.setText(getIntent().getStringExtra("xuexing"));
        etArea.setText(getIntent().getStringExtra("guo"));
        // Index order matters: picker option 0 is "AB", 1 is "O", 2 is "A" and 3 is "B".
        optionsBloodtype.add("AB");
        optionsBloodtype.add("O");
        optionsBloodtype.add("A");
        optionsBloodtype.add("B");


        // The language value comes from a string resource, so it follows the app's current locale.
        OkGo.<String>post("https://api.example/app/personal/getCountryList").tag(this)
                .params("token", token)
                .params("device_id", deviceUuidFactory.getDeviceUuid() + "")
                .params("language", getString(R.string.fanduanyuyan))
                .execute(new StringCallback() {
                    private Gson gson;

                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        BirthRedectBean resultBean = gson.fromJson(response.body(), BirthRedectBean.class);
                        // -1002 shows a login-timeout toast and -1 a failure toast; any other code
                        // except 1 is silently ignored.
                        switch (resultBean.getResult()) {

                            case -1002:
                                Toast.makeText(WoBirthRedact.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                                break;

                            case -1:
                                Toast.makeText(WoBirthRedact.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                                break;

                            case 1:
                                List<BirthRedectBean.DataBean> data = resultBean.getData();
                                // Appends rather than replaces, keeping each name at the same
                                // index the picker later reports.
                                for (int i = 0; i < data.size(); i++) {
                                    optionsGountry.add(data.get(i).getName());
                                }
                                break;

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after the request ends, whatever the outcome, and only warns when
                        // the device has no network.
                        if (!NetWorkUtils.isNetworkConnected(WoBirthRedact.this)) {
                            Toast.makeText(WoBirthRedact.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    private void getBirthRedectServer() {
        // Sends the fields' current text as shown on screen, including the picked date string.
        OkGo.<String>post("https://api.example/app/personal/addChuShengXinxi").tag(this)
                .params("token", token)
                .params("birthday", tvBirthday.getText().toString())
                .params("device_id", deviceUuidFactory.getDeviceUuid() + "")
                .params("xuexing", tvBloodtype.getText().toString())
                .params("guo", etArea.getText().toString())
                .execute(new StringCallback() {
                    private Gson gson;

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the loading dialog before the request starts; both onFinish and
                        // onError close it.
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        gson = new Gson();
                        ResultBean resultBean = gson.fromJson(response.body(), ResultBean.class);
                        switch (resultBean.getResult()) {

                            case -1002:
                                Toast.makeText(WoBirthRedact.this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                                break;

                            case -1:
                                Toast.makeText(WoBirthRedact.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                                break;

                            case 1:
                                // Only result 1 sends RESULT_OK with an empty intent and closes
                                // the screen; other codes leave the user here to retry.
                                Toast.makeText(WoBirthRedact.this, getString(R.string.chenggong), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                                break;

                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();

                        if (!NetWorkUtils.isNetworkConnected(WoBirthRedact.this)) {
                            Toast.makeText(WoBirthRedact.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
                        }
                        // The isShowing check keeps the dialog from being dismissed twice when
                        // onError and onFinish both run.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
        // Cancels any request still tagged with this activity once the views have been unbound.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.tv_birthday, R.id.et_area, R.id.tv_bloodtype})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.et_area:

                //条件选择器
                OptionsPickerView pvOptionsCon = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {

                        // Bounds check so a selection made while the country list is still empty
                        // does nothing instead of throwing.
                        if (options1 >= 0 && options1 < optionsGountry.size()) {
                            etArea.setText(optionsGountry.get(options1));
                        }

                    }
                }).setCancelText(getString(R.string.quxian)).
                        setCancelColor(Color.parseColor("#f75555")).
                        setSubmitText(getString(R.string.queding)).
                        setSubmitColor(Color.parseColor("#00b7ee")).
                        build();

                //条件选择器
                pvOptionsCon.setPicker(optionsGountry);
                pvOptionsCon.show();

                break;
            case R.id.tv_birthday:

                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Dates are stored as year-month-day, so 5 March 1990 becomes
                        // "1990-03-05".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        tvBirthday.setText(dateFormat.format(date));

                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .isCyclic(true).setCancelText(getString(R.string.quxian)).
                                setCancelColor(Color.parseColor("#f75555")).
                                setSubmitText(getString(R.string.queding)).
                                setSubmitColor(Color.parseColor("#00b7ee")).
                                build();

                pvTime.show();
                break;
            case R.id.tv_bloodtype:

                OptionsPickerView pvOptionsCon1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // No bounds check is done here; the option index maps straight into the
                        // four entries set in initView.
                        tvBloodtype.setText(optionsBloodtype.get(options1));
                    }
                }).setCancelText(getString(R.string.quxian)).
                        setCancelColor(Color.parseColor("#f75555")).
                        setSubmitText(getString(R.string.queding)).
                        setSubmitColor(Color.parseColor("#00b7ee")).
                        build();

                //条件选择器
                pvOptionsCon1.setPicker(optionsBloodtype);
                pvOptionsCon1.show();
                break;

        }
    }
}
