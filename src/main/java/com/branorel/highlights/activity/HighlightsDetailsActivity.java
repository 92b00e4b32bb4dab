/*
 * Hosts the details fragment inside a frame layout and pairs it with a presenter that uses the
 * shared remote source. Whoever starts the activity puts a bundle in the intent under
 * HIGHLIGHTS_DETAILS_DATA, and that bundle becomes the fragment's arguments. The layout is set
 * before the fragment is attached, because the fragment goes into the R.id.fragment container.
 */
package com.branorel.highlights.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.highlights.data.HighlightsDetailsRemoteSource;
import com.branorel.highlights.fragment.HighlightsDetailsFragment;
import com.branorel.highlights.presenter.HighlightsDetailsPresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 功能：亮点详情是的Activity， 活动详情，投票详情和公告详情
 */
public class HighlightsDetailsActivity extends BaseActivity {
    /**
     * Public so that callers can use this key when putting the Bundle extra into the intent.
     */
    public static final String HIGHLIGHTS_DETAILS_DATA = "highlightsDetailsData";
    private static final String HIGHLIGHTS_DETAILS = "highlightsDetails";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initView() {
        HighlightsDetailsFragment highlightsDetailsFragment = (HighlightsDetailsFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // A fragment is only created when the container holds none, so after recreation the
        // restored fragment and its arguments are reused rather than added twice.
        if (highlightsDetailsFragment == null) {
            highlightsDetailsFragment = HighlightsDetailsFragment.getInstance();
            highlightsDetailsFragment.setArguments(getIntent().getBundleExtra(HIGHLIGHTS_DETAILS_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(),
                    highlightsDetailsFragment, R.id.fragment, HIGHLIGHTS_DETAILS);
        }
        // A new presenter is built on every onCreate, even when the fragment was reused, and
        // unlike the other activities it also receives this activity.
        new HighlightsDetailsPresenter(HighlightsDetailsRemoteSource.getInstance()
                , highlightsDetailsFragment, HighlightsDetailsActivity.this);
    }
    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
