/*
 * Shows the search fragment in a frame layout and pairs it with a presenter backed by the shared
 * search remote source. The activity reads nothing from its intent, so the fragment receives no
 * arguments. The layout is set before the fragment lookup, because both the lookup and the
 * insertion use the R.id.fragment container.
 */
package com.branorel.highlights.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.highlights.data.HighlightsSearchRemoteSource;
import com.branorel.highlights.fragment.HighlightsSearchFragment;
import com.branorel.highlights.presenter.HighlightsSearchPresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 功能：搜索
 */

public class HighlightsSearchActivity extends BaseActivity {
    /**
     * Tag given to the search fragment when it is added.
     */
    private static final String SEARCH = "search";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initData();
    }

    private void initData() {
        HighlightsSearchFragment highlightsSearchFragment = (HighlightsSearchFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // A new fragment is added only if none is already in the container, so a fragment restored
        // after recreation is kept rather than duplicated.
        if (highlightsSearchFragment == null) {
            highlightsSearchFragment = HighlightsSearchFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), highlightsSearchFragment
                    , R.id.fragment, SEARCH);
        }
        // A presenter is created on each onCreate for the current fragment, including a restored
        // one.
        new HighlightsSearchPresenter(HighlightsSearchRemoteSource.getInstance(), highlightsSearchFragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
