/*
 * Shows one help page in the help layout shared with the other help screens. It fills in a title
 * and a back button that closes the screen, two text steps and four step icons, three of which get
 * images here. onCreate inflates the layout, then initView looks up the views before initData
 * fills them, so that order must be kept.
 */
package com.branorel.fragment.wo.woset.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;

public class HelpJh extends Activity {

    private ImageView mReturn;
    /**
     * Step views come from the layout shared with the other help pages; each page chooses which of
     * them to show and fill.
     */
    private TextView mTitle, mStepOne, mStepTow, mStepTheer;
    private ImageView mIconOne, mIconTow, mIconTheer, mIconFoue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        mStepOne.setText(getString(R.string.wo_jioahuanhuoqizanshang));
        mStepTow.setText(getString(R.string.wo_dakaixinfujiaohuan));
        //设置帮助图标
        mIconOne.setImageResource(R.mipmap.bzjh1);
        mIconTow.setImageResource(R.mipmap.bzjh2);
        mIconTheer.setImageResource(R.mipmap.bzjh3);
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
