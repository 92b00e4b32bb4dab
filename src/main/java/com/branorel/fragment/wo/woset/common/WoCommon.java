/*
 * Shows the general settings screen. It displays the size of the image cache reported by
 * GlideCatchUtil, clears that cache after a confirmation dialog, and opens LanguageActivity for
 * choosing a language. onCreate fixes portrait orientation and inflates the layout, then binds
 * views before wiring their listeners, because initData uses the fields that initView fills.
 */
package com.branorel.fragment.wo.woset.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branorel.R;
import com.branorel.utils.GlideCatchUtil;
import com.branorel.utils.ShowAlertDialogUtils;

public class WoCommon extends Activity {

    private TextView mTitle, mLanguage, mCleanMemory, mCache ;
    private ImageView mReturn;
    private Intent intent;
    /**
     * Last cache size text read from GlideCatchUtil; it is read again just before clearing so the
     * toast names what was removed.
     */
    private String cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_set_tongyong);
        initView();
        initData();
    }

    private void initData() {
        //标题
        mTitle.setText(R.string.wo_tongyong);
        //返回
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //缓存大小
        cacheSize = GlideCatchUtil.getInstance().getCacheSize(WoCommon.this);
        mCache.setText(cacheSize);

        //清理缓存
        mCleanMemory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清理内存警告框
                ShowAlertDialogUtils.showAertDialog(WoCommon.this, null, getString(R.string.wo_quedingyaoqinglihuancun), getString(R.string.quxian),
                        getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-reading before clearing makes the toast report the amount
                                // present at the moment of confirming: the resource text followed
                                // directly by that size string.
                                cacheSize = GlideCatchUtil.getInstance().getCacheSize(WoCommon.this);
                                GlideCatchUtil.getInstance().clearImageAllCache(WoCommon.this);
                                Toast.makeText(WoCommon.this, getString(R.string.wo_gongqingli) + cacheSize, Toast.LENGTH_SHORT).show();
                                // The label is set to a fixed zero text instead of asking
                                // GlideCatchUtil for the size after clearing.
                                mCache.setText("0.0Byte");
                            }
                        });
            }
        });

        //语言
        mLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap stores a fresh intent in the field and starts the language screen on
                // top of this one, so returning lands here again.
                intent = new Intent(WoCommon.this, LanguageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mLanguage = (TextView) findViewById(R.id.tv_wo_tongyong_yuyan);
        mCleanMemory = (TextView) findViewById(R.id.tv_wo_tongyong);
        mCache = (TextView) findViewById(R.id.tv_wo_tongyong_huancun);
    }
}
