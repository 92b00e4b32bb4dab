/*
 * Entry screen that either redirects to login or hosts five tab fragments in one container. Login
 * state comes from the stored uid. When it is empty, the activity starts LoginActivity and
 * finishes before any layout, data source or receiver is set up. Otherwise it recovers tab
 * fragments left by an earlier instance by tag and hides them, then shows tab 0. It then sends an
 * upgrade check and a language upload to the remote data source. A local broadcast receiver sends
 * the user back to login when the account is used on another device. onDestroy releases the data
 * source and the receiver only if setup got that far.
 */
package com.branorel.mainframe;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.branorel.R;
import com.branorel.bean.UpgradeBean;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.common.utils.AppConstants;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.fragment.FragmentJl;
import com.branorel.fragment.FragmentWo;
import com.branorel.fragment.FragmentXx;
import com.branorel.helpout.fragment.HelpoutFragment;
import com.branorel.highlights.fragment.HighlightsFragment;
import com.branorel.login.activity.LoginActivity;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.SharePreferenecsUtils;

/**
 * 主界面：没有登录时去登录，登录后显示五个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Position i in TAB_IDS, TAB_TAGS, tabs and the cases of newTab all refer to the same tab, so
     * the four must stay in the same order.
     */
    private static final int[] TAB_IDS = {R.id.tv_main_xx, R.id.tv_main_highlights, R.id.tv_main_helpout,
            R.id.tv_main_jl, R.id.tv_main_wo};
    private static final String[] TAB_TAGS = {FragmentXx.FRAGMENT_SEAMFADE, HighlightsFragment.FRAGMENT_HIGHLIGHTS,
            HelpoutFragment.FRAGMENT_HELPOUT, FragmentJl.FRAGMENT_TALK, FragmentWo.FRAGMENT_MINE};
    /**
     * Filled lazily: a slot stays null until its tab is first shown or recovered by tag.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing.
     */
    private int current = -1;
    private MainRemoteDataSourcet mainRemoteDataSourcet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored uid marks a logged-in user; an empty value, including a missing one read with
        // the "" default, leads straight to login.
        if (TextUtils.isEmpty((String) SharePreferenecsUtils.get(this, "uid", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here skips all setup, which onDestroy relies on when it checks
            // mainRemoteDataSourcet for null.
            return;
        }
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // After recreation the fragment manager may still hold earlier tab fragments. Reusing them
        // by tag avoids adding a second copy, and hiding them all lets showTab(0) leave exactly
        // one visible.
        for (int i = 0; i < TAB_TAGS.length; i++) {
            tabs[i] = getFragmentManager().findFragmentByTag(TAB_TAGS[i]);
            if (tabs[i] != null) {
                // Turning menu visibility off keeps a hidden tab from contributing options menu
                // items.
                tabs[i].setMenuVisibility(false);
                ActivityUtils.HideFeagmentToActivity(getFragmentManager(), tabs[i]);
            }
        }
        // The selected tab is not restored; a recreated activity always opens on tab 0.
        showTab(0);
        mainRemoteDataSourcet = MainRemoteDataSourcet.getInstance();
        checkUpgrade();
        upLanguage();
        // Registered last and only on the logged-in path, which matches the guarded unregister in
        // onDestroy.
        LocalBroadcastUtils.registerReceiver(this, remindReceiver, AppConstants.PUSH_REMIND_KEY);
    }

    /**
     * 账号在其他设备登录：记下时间，回到登录界面，由登录界面提示
     */
    private final BroadcastReceiver remindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra stored under OTHER_DEVICE_LOGIN must equal that key itself; any other
            // broadcast on this action is ignored.
            if (AppConstants.OTHER_DEVICE_LOGIN.equals(intent.getStringExtra(AppConstants.OTHER_DEVICE_LOGIN))) {
                // Saved before leaving so the login screen can read the flag and the time.
                SharePreferenecsUtils.put(context, AppConstants.OTHER_DEVICE_LOGIN, AppConstants.OTHER_DEVICE_LOGIN);
                SharePreferenecsUtils.put(context, AppConstants.OTHER_DEVICE_LOGIN_TIME,
                        intent.getStringExtra(AppConstants.OTHER_DEVICE_LOGIN_TIME));
                // If a login screen is already in the task, CLEAR_TOP closes the activities above
                // it instead of stacking a new one on top.
                startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Tab ids are distinct, so at most one index matches; a view with any other id does
        // nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) showTab(i);
        }
    }

    /**
     * 切换标签页：第一次显示时添加，之后只显示或隐藏
     */
    private void showTab(int index) {
        // Tapping the current tab again is a no-op, so it is neither re-added nor re-shown.
        if (index == current) return;
        // Example: going from tab 0 to tab 2 hides tabs[0] and its menu and marks only
        // tv_main_helpout as selected. It then adds tabs[2] under its tag on the first visit, or
        // shows it again on later visits.
        if (current >= 0 && tabs[current] != null) {
            tabs[current].setMenuVisibility(false);
            ActivityUtils.HideFeagmentToActivity(getFragmentManager(), tabs[current]);
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        current = index;
        // The tag given here on add is what onCreate later uses to recover this fragment.
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), tabs[index], R.id.fl_main, TAB_TAGS[index]);
        } else {
            ActivityUtils.showFeagmentToActivity(getFragmentManager(), tabs[index]);
        }
        tabs[index].setMenuVisibility(true);
    }

    /**
     * Any index outside 0 to 3 falls through to FragmentWo, which covers tab 4.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new FragmentXx();
            case 1:
                return new HighlightsFragment();
            case 2:
                return new HelpoutFragment();
            case 3:
                return new FragmentJl();
            default:
                return new FragmentWo();
        }
    }

    /**
     * 检查新版本：服务器的版本与安装的版本不同时提示
     */
    private void checkUpgrade() {
        mainRemoteDataSourcet.getUpgrade(new MainDataSource.GetUpgradeCallback() {
            @Override
            public void onLoaded(String loaded) {
                UpgradeBean upgradeBean = new Gson().fromJson(loaded, UpgradeBean.class);
                // Only a reply with result 1 is used, and no dialog is raised once the activity is
                // finishing.
                if (upgradeBean.getResult() != 1 || isFinishing()) return;
                try {
                    String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    // Strings are compared for equality, not order. Any difference starts the
                    // prompt, so a server "1.2" against an installed "1.3" still shows it.
                    if (!versionName.equals(upgradeBean.getVersion_code())) {
                        // The dialog only informs: its single button closes it and starts nothing
                        // else.
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage(getString(R.string.faxianxinbanben) + upgradeBean.getVersion_code())
                                .setPositiveButton(R.string.queding, null)
                                .show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataNotAvailable(String exception) {
            }

            @Override
            public void onIsNewwork() {
            }
        });
    }

    /**
     * 把界面语言告诉服务器
     */
    private void upLanguage() {
        Bundle bundle = new Bundle();
        bundle.putString("token", (String) SharePreferenecsUtils.get(this, "token", ""));
        // Concatenating with an empty string turns the returned value into text through
        // String.valueOf.
        bundle.putString("device_id", "" + new DeviceUuidFactory(this).getDeviceUuid());
        // The language value comes from a string resource, so it follows the locale the app
        // resolves its resources in.
        bundle.putString("language", getString(R.string.fanduanyuyan));
        // All three callbacks are empty, so the upload's outcome, failure included, is ignored.
        mainRemoteDataSourcet.getMianRemote(bundle, new MainDataSource.GetMainCallback() {
            @Override
            public void onMainLoaded(String loaded) {
            }

            @Override
            public void onDataNotAvailable(String exception) {
            }

            @Override
            public void onIsNewwork() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null means onCreate left early for login, in which case neither the data source nor the
        // receiver was set up.
        if (mainRemoteDataSourcet != null) {
            mainRemoteDataSourcet.destroy();
            LocalBroadcastUtils.unregisterReceiver(this, remindReceiver);
        }
    }
}
