/*
 * Shows another help page using the same shared help layout and view ids as the other help
 * screens. It sets the common title, makes the back icon close the screen, fills two step texts
 * from string resources and puts images on three of the four step icons. onCreate must inflate the
 * layout before initView, and initView must run before initData uses its fields.
 */
package com.branorel.fragment.wo.woset.help;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;

public class HelpJzx extends Activity {

    private ImageView mReturn;
    /**
     * The third step view is looked up like on the other help pages but is neither shown nor
     * filled here.
     */
    private TextView mTitle, mStepOne, mStepTow, mStepTheer;
    private ImageView mIconOne, mIconTow, mIconTheer, mIconFoue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wo_help_xin_fu);
        initView();
        initData();
    }

    private void initData() {
        //标题
        mTitle.setText(R.string.wo_bangzhuzhongxing);
        //返回
        mReturn.setVisibility(View.VISIBLE);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示帮助步骤
        mStepOne.setVisibility(View.VISIBLE);
        mStepTow.setVisibility(View.VISIBLE);
        //显示步骤图标
        mIconOne.setVisibility(View.VISIBLE);
        mIconTow.setVisibility(View.VISIBLE);
        mIconTheer.setVisibility(View.VISIBLE);
        mIconFoue.setVisibility(View.VISIBLE);
        //设置文字说明
        mStepOne.setText(getString(R.string.wo_bangzhijzx));
        mStepTow.setText(getString(R.string.wo_bangzhijzx2));
        //设置帮助图标
        mIconOne.setImageResource(R.mipmap.bzjzx1);
        mIconTow.setImageResource(R.mipmap.bzjzx2);
        mIconTheer.setImageResource(R.mipmap.bzjzx3);
    }

    private void initView() {
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        //步骤
        mStepOne = (TextView) findViewById(R.id.rl_wo_set_help_one);
        mStepTow = (TextView) findViewById(R.id.rl_wo_set_help_tow);
        mStepTheer = (TextView) findViewById(R.id.rl_wo_set_help_theer);
        //图标
        mIconOne = (ImageView) findViewById(R.id.rl_wo_set_help_icon_onw);
        mIconTow = (ImageView) findViewById(R.id.rl_wo_set_help_icpn_tow);
        mIconTheer = (ImageView) findViewById(R.id.rl_wo_set_help_icon_three);
        mIconFoue = (ImageView) findViewById(R.id.rl_wo_set_help_icpn_four);
    }
}
