/*
 * Shows the article-forwarding fragment in a frame layout and connects it to a presenter backed by
 * the shared forwarding remote source. The caller supplies the data to forward as a Bundle extra
 * under FORWARDING_DTAT, and it is attached as the fragment's arguments. The title is set first,
 * and the fragment is attached only after the layout provides its container.
 */
package com.branorel.highlights.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.highlights.data.HighlightsForwardingRemoteSource;
import com.branorel.highlights.fragment.HighlightsForwardingFragment;
import com.branorel.highlights.presenter.HighlightsForwardingPresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 功能：文章转发
 */
public class HighlightsForwardingActivity extends BaseActivity {
    /**
     * Public intent-extra key; the Bundle stored under it becomes the fragment's arguments.
     */
    public static final String FORWARDING_DTAT = "forwardingData";
    private static final String FORWARDING = "forwarding";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initData();
    }

    private void initData() {
        HighlightsForwardingFragment highlightsForwardingFragment = (HighlightsForwardingFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // The fragment is created only when the container is empty; on recreation the restored
        // instance keeps its original arguments.
        if (highlightsForwardingFragment == null) {
            highlightsForwardingFragment = HighlightsForwardingFragment.getInstance();
            highlightsForwardingFragment.setArguments(getIntent().getBundleExtra(FORWARDING_DTAT));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), highlightsForwardingFragment
                    , R.id.fragment, FORWARDING);
        }
        // The presenter is rebuilt on every onCreate for whichever fragment instance is current.
        new HighlightsForwardingPresenter(HighlightsForwardingRemoteSource.getInstance(),
                highlightsForwardingFragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
