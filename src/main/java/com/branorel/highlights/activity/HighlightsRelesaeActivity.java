/*
 * Shows the release fragment in a frame layout and pairs it with a presenter that uses the shared
 * release remote source. Unlike the details and forwarding screens, it reads no intent extras, so
 * the fragment starts without arguments. The layout is set before the fragment is attached,
 * because the fragment needs the R.id.fragment container.
 */
package com.branorel.highlights.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.highlights.data.HighlightsRelesaeRemoteSource;
import com.branorel.highlights.fragment.HighlightsRelesaeFragment;
import com.branorel.highlights.presenter.HighlightsRelesaePresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 功能：话题   资讯  活加你
 */

public class HighlightsRelesaeActivity extends BaseActivity {
    /**
     * Tag under which the fragment is added, separate from the container id used to look it up.
     */
    private static final String RELESAE = "relesae";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initData();
    }

    private void initData() {
        HighlightsRelesaeFragment highlightsRelesaeFragment = (HighlightsRelesaeFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // The fragment is only created on first launch, when no fragment is in the container yet;
        // afterwards the existing one is reused.
        if (highlightsRelesaeFragment == null) {
            highlightsRelesaeFragment = HighlightsRelesaeFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), highlightsRelesaeFragment
                    , R.id.fragment, RELESAE);
        }
        // A fresh presenter is created each time onCreate runs, including for a reused fragment.
        new HighlightsRelesaePresenter(HighlightsRelesaeRemoteSource.getInstance(), highlightsRelesaeFragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
