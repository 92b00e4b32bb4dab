/*
 * Shows a read-only list of entries passed in under the "ivniteSocial" extra. It uses the same
 * ivnite_social layout and list view as IvitePhoneActivity but a different title string and
 * element type. Views are bound in initView before initData reads them. The back image in the
 * title bar finishes the activity.
 */
package com.branorel.fragment.xx.Ivnite;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.adapter.IvniteSocialAdapter;
import com.branorel.seamfade.bean.IvniteBean;

import java.util.ArrayList;

public class IvniteSocialActivity extends Activity {
    /**
     * Kept as a field although it is only read in initData. It holds the adapter that feeds the
     * list view.
     */
    private IvniteSocialAdapter socialActivity;
    private TextView mTtle;
    private ImageView mReturn;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ivnite_social);
        initView();
        initData();
    }

    private void initData() {
        mReturn.setVisibility(View.VISIBLE);
        mTtle.setText(getString(R.string.xx_shejiaoqianyaopingrizhi));
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be a serialized ArrayList of IvniteDataOne. A missing extra yields null,
        // which the adapter receives as is.
        ArrayList<IvniteBean.IvniteDataOne> ivniteSocial = (ArrayList<IvniteBean.IvniteDataOne>)getIntent().getSerializableExtra("ivniteSocial");
        socialActivity = new IvniteSocialAdapter(this,ivniteSocial);
        mListView.setAdapter(socialActivity);
    }

    private void initView() {
        mReturn = (ImageView) findViewById(R.id.iv_common_left_title);
        mTtle = (TextView) findViewById(R.id.tv_common_title_content);
        mListView = (ListView) findViewById(R.id.lv_ivnite_social);
    }
}
