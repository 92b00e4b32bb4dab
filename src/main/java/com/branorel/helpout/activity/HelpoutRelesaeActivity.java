/*
 * Hosts one HelpoutRelesaeFragment in the frame container of activity_framelayout. The caller's
 * Bundle stored under RELWSAE_DATA becomes the fragment's arguments. The fragment is then paired
 * with a HelpoutRelesaePresenter backed by HelpoutRelesaeRemoteSource. onCreate sets the title
 * before building the fragment.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpoutRelesaeRemoteSource;
import com.branorel.helpout.fragment.HelpoutRelesaeFragment;
import com.branorel.helpout.presenter.HelpoutRelesaePresenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutRelesaeActivity extends BaseActivity {
    /**
     * Tag for the fragment in the fragment manager. It is private and separate from the public
     * extra key below.
     */
    private static final String RELWSAE_HELPOUT = "relwsaeHrlpout";
    public static final String RELWSAE_DATA = "relwsaeData";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initView() {
        HelpoutRelesaeFragment fragment = (HelpoutRelesaeFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // The lookup by container id finds a fragment restored after recreation. Only a new
        // fragment gets arguments and is added, so the container never holds two.
        if (fragment == null) {
            fragment = HelpoutRelesaeFragment.getInstance();
            fragment.setArguments(getIntent().getBundleExtra(RELWSAE_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(),fragment,R.id.fragment,RELWSAE_HELPOUT);
        }
        // Built on every onCreate from the source's getInstance() and the fragment in place.
        new HelpoutRelesaePresenter(HelpoutRelesaeRemoteSource.getInstance(),fragment);
    }

    private void initTitle() {

        ShowTitleUtlis.setTitle(this);
    }
}
