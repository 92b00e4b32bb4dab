/*
 * Hosts the scope fragment in a frame layout and connects it to a presenter using the shared scope
 * remote source. No intent data is passed on, so the fragment is created without arguments. The
 * content view is set first, so that the R.id.fragment container exists when the fragment is
 * looked up or added.
 */
package com.branorel.highlights.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.highlights.data.HighlightsScopeRemoteSourcet;
import com.branorel.highlights.fragment.HighlightsScopeFragment;
import com.branorel.highlights.presenter.HighlightsScopePresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 功能：发现投票
 */

public class HighlightsScopeActivity extends BaseActivity {
    /**
     * Tag given to the fragment when it is added to the container.
     */
    private static final String HIGHLIGHTS_SCOPE = "highlightsScope";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initView() {
        HighlightsScopeFragment highlightsScopeFragment = (HighlightsScopeFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // The fragment is created and added only when the container is empty, which avoids
        // stacking a second copy after recreation.
        if (highlightsScopeFragment == null) {
            highlightsScopeFragment = HighlightsScopeFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), highlightsScopeFragment, R.id.fragment
                    , HIGHLIGHTS_SCOPE);
        }
        // The presenter is rebuilt on every onCreate, whether the fragment is new or restored.
        new HighlightsScopePresenter(HighlightsScopeRemoteSourcet.getInstance(), highlightsScopeFragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
