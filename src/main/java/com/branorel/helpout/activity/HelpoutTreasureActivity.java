/*
 * Shows a screen that holds one HelpoutTreasureFragment inside the activity_framelayout container,
 * under a title bar with a left image and a middle text. onCreate sets the layout first, then the
 * title, then the fragment, because the fragment lookup needs R.id.fragment from the inflated
 * layout.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.fragment.HelpoutTreasureFragment;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutTreasureActivity extends BaseActivity {

    /**
     * Tag under which the fragment is added to the container.
     */
    private static final String TREASURE = "treasure";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initView() {
        // After the activity is recreated, the fragment manager restores the fragment already in
        // R.id.fragment, so a new one is created and added only when this lookup returns null;
        // otherwise a second copy would be stacked in the container.
        HelpoutTreasureFragment fragment = (HelpoutTreasureFragment) getFragmentManager().findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = HelpoutTreasureFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, TREASURE);
        }
    }

    private void initTitle() {
        ShowTitleUtlis.setImageLeftTitle(HelpoutTreasureActivity.this);
        ShowTitleUtlis.setMiddle(HelpoutTreasureActivity.this, getString(R.string.jh_zanbaoxianmingxi));
    }
}
