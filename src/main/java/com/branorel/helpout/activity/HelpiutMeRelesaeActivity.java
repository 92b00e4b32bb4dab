/*
 * Hosts one HelpiutMeRelesaeFragment in the frame container of activity_framelayout and links it
 * to a HelpiutMeRelesaePresenter. The title is set up first and the fragment second, both in
 * onCreate. Unlike most sibling screens, it passes no Intent arguments to its fragment.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpoutMeRelesaeRemoteSource;
import com.branorel.helpout.fragment.HelpiutMeRelesaeFragment;
import com.branorel.helpout.presenter.HelpiutMeRelesaePresenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpiutMeRelesaeActivity extends BaseActivity {
    /**
     * Tag the fragment is added under in the fragment manager.
     */
    private static final String HELPOUT_ME_RELESAE = "maRelesae";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTile();
        initView();
    }

    private void initTile() {
        ShowTitleUtlis.setTitle(this);
    }

    private void initView() {
        HelpiutMeRelesaeFragment fragment = (HelpiutMeRelesaeFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // After a configuration change the fragment manager restores the fragment on its own.
        // Adding only when none is found avoids stacking a second copy in the container.
        if (fragment == null) {
            fragment = HelpiutMeRelesaeFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment,
                    R.id.fragment, HELPOUT_ME_RELESAE);
        }
        // A presenter is built on every onCreate, including when the fragment was restored, so a
        // restored fragment also gets a new one.
        new HelpiutMeRelesaePresenter(HelpoutMeRelesaeRemoteSource.getInstance(),fragment);
    }
}
