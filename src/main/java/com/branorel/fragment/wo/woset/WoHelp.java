/*
 * Help menu screen: each of five text rows opens its own help activity, and the title-bar back
 * image closes this screen. All taps go to the single onClick, which picks the target by view id.
 */
package com.branorel.fragment.wo.woset;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.fragment.wo.woset.help.HelpJh;
import com.branorel.fragment.wo.woset.help.HelpJzx;
import com.branorel.fragment.wo.woset.help.HelpRelation;
import com.branorel.fragment.wo.woset.help.HelpXinFu;
import com.branorel.fragment.wo.woset.help.HelpYaoPin;

public class WoHelp extends Activity implements View.OnClickListener{
    private ImageView mReturn;
    private TextView mTitle,mYaoPin,mXinFu,mRelation,mExchange,mJzx;
    /**
     * Reused for each navigation; it holds only the most recent intent and carries no extras.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.wo_set_bangzhu);
        initView();
        // Title and back button are set after initView because both views are looked up there.
        mTitle.setText(R.string.wo_bangzhuzhongxing);
        mReturn.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_common_title_content);
        mYaoPin = (TextView) findViewById(R.id.rl_wo_set_help_yp);
        mYaoPin.setOnClickListener(this);
        mXinFu = (TextView) findViewById(R.id.rl_wo_set_help_xinfu);
        mXinFu.setOnClickListener(this);
        mRelation = (TextView) findViewById(R.id.rl_wo_set_help_gx);
        mRelation.setOnClickListener(this);
        mExchange = (TextView) findViewById(R.id.rl_wo_set_help_jl);
        mExchange.setOnClickListener(this);
        mJzx = (TextView) findViewById(R.id.rl_wo_set_help_jzx);
        mJzx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored; each row launches a new activity on top of this one without
        // finishing it, so back returns here.
        switch (v.getId()){
            case R.id.iv_common_left_title:
                finish();
                break;
            case R.id.rl_wo_set_help_gx:
                intent = new Intent(this,HelpRelation.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_help_jl:
                intent = new Intent(this,HelpJh.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_help_jzx:
                intent = new Intent(this,HelpJzx.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_help_xinfu:
                intent = new Intent(this,HelpXinFu.class);
                startActivity(intent);
                break;
            case R.id.rl_wo_set_help_yp:
                intent = new Intent(this,HelpYaoPin.class);
                startActivity(intent);
                break;
        }
    }
}
