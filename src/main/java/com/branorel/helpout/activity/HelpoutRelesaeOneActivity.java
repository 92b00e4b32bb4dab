/*
 * Hosts one HelpoutRelesaeOneFragment in the frame container and links it to a
 * HelpoutRelesaeOnePresenter backed by HelpoutRelesaeOneRemoteSource. No Intent data is passed to
 * the fragment. The title is set first, then the fragment is found or added.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpoutRelesaeOneRemoteSource;
import com.branorel.helpout.fragment.HelpoutRelesaeOneFragment;
import com.branorel.helpout.presenter.HelpoutRelesaeOnePresenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutRelesaeOneActivity extends BaseActivity {
    private static final String RELWSAE_ONT = "relwsaeOne";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTtile();
        initView();
    }

    private void initView() {
        HelpoutRelesaeOneFragment fragment = (HelpoutRelesaeOneFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // A fragment the framework restored on recreation is kept. Only when the container is
        // empty is a new one added under RELWSAE_ONT.
        if (fragment == null) {
            fragment = HelpoutRelesaeOneFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, RELWSAE_ONT);
        }
        // This source's accessor is getInstanen rather than getInstance. A new presenter is made
        // on every onCreate.
        new HelpoutRelesaeOnePresenter(HelpoutRelesaeOneRemoteSource.getInstanen(), fragment);
    }

    private void initTtile() {
        ShowTitleUtlis.setTitle(this);
    }
}
