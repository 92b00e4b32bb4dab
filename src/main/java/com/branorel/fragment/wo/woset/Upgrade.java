/*
 * Shows the installed version name and, on tap, asks the server for the latest version. If the
 * server's version string differs from the installed versionName, the user is offered an update
 * that starts UpgradeService with a download URL. Control goes from onClick through the network
 * check to getUpgradeService, the async post, mHandler and getUpgradeData. The comparison is exact
 * string equality, so any difference in the server string, even in formatting, counts as a new
 * version.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.UpgradeBean;
import com.branorel.service.UpgradeService;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.OkHttpClientManager;
import com.branorel.utils.ShowAlertDialogUtils;

import java.util.HashMap;
import java.util.Map;

public class Upgrade extends Activity implements View.OnClickListener {
    private TextView mVersions, mTitle, mUpgrade;
    private ImageView mReturn;
    /**
     * PackageManager reused by initData and getUpgradeData to read this app's own PackageInfo.
     */
    private PackageManager manager;

    /**
     * Created without an explicit looper, so it binds to the thread that constructs the activity,
     * the main thread, and getUpgradeData runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case R.id.doSucceed://从后台获取信息
                    String s = (String) msg.obj;
                    getUpgradeData(s);
                    break;
            }
        }
    };

    private void getUpgradeData(String s) {
        Gson gson = new Gson();
        // -1：获取失败 1：获取成功 -1002：登录超时
        final UpgradeBean upgradeBean = gson.fromJson(s, UpgradeBean.class);
        // Result codes other than these three fall through with no feedback.
        switch (upgradeBean.getResult()) {
            case -1:
                Toast.makeText(this, getString(R.string.huoqushibai), Toast.LENGTH_SHORT).show();
                break;
            case -1002:
                Toast.makeText(this, getString(R.string.jh_dengluchaoshi), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                manager = this.getPackageManager();
                try {
                    PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
                    // For example installed "1.2" against server "1.2" shows the up-to-date toast,
                    // while a server "1.3" opens the update dialog.
                    if (packageInfo.versionName.equals(upgradeBean.getVersion_code())) {
                        Toast.makeText(this, getString(R.string.wo_xinbanben), Toast.LENGTH_SHORT).show();
                    } else {
                        ShowAlertDialogUtils.showAertDialog(this, null, getString(R.string.wo_shenjizuixinbanben),
                                getString(R.string.quxian), getString(R.string.queding), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The URL is the server base plus the app_name field from
                                        // the response, handed to UpgradeService under the "url"
                                        // extra.
                                        String up = "https://app-server.example/" + upgradeBean.getApp_name();
                                        startService(new Intent(Upgrade.this, UpgradeService.class)
                                                .putExtra("url",up));
                                    }
                                });
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_set_upgrade);
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText(R.string.wo_banben);
        mReturn.setVisibility(View.VISIBLE);
        manager = this.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            // If the package lookup fails, the version label keeps its layout text.
            mVersions.setText(getString(R.string.wo_dangqianbanben) + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mVersions = (TextView) findViewById(R.id.tv_wo_set_banben);
        mUpgrade = (TextView) findViewById(R.id.tv_wo_set_upgrade);
        mUpgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.tv_wo_set_upgrade:
                //判断网络连接状态
                boolean netConn = NetWorkUtils.isNetworkConnected(this);
                if (netConn) {
                    getUpgradeService();
                } else {
                    Toast.makeText(this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getUpgradeService() {
        // The map stays empty: the version query sends no parameters.
        Map<String, String> param = new HashMap<>();
        OkHttpClientManager.postAsync("https://app-server.example/app/personal/getVersion", param, null, mHandler, R.id.doSucceed);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending response so getUpgradeData cannot run after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
