/*
 * Hosts one HelpoutMeDetailsFragment in the frame container. Its arguments come from the Intent's
 * DETAILS_DATA Bundle, and it is wired to a HelpoutMeDetalisPersenter backed by
 * HelpoutMeDetailsRemoteSource. This mirrors HelpoutDetailsActivity but uses its own fragment,
 * presenter, source and tag.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpoutMeDetailsRemoteSource;
import com.branorel.helpout.fragment.HelpoutMeDetailsFragment;
import com.branorel.helpout.presenter.HelpoutMeDetalisPersenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutMeDetailsActivity extends BaseActivity {

    /**
     * Same string as HelpoutDetailsActivity.DETAILS_DATA, so a caller can fill both screens'
     * Intents the same way.
     */
    public static final String DETAILS_DATA = "details_data";

    public static final String DETAILS_ME = "detailsMe";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initData();
    }

    private void initData() {
        HelpoutMeDetailsFragment feagment = (HelpoutMeDetailsFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // A new fragment is created only when recreation did not restore one. Its arguments must
        // be set before addFeagmentToActivity adds it.
        if (feagment == null) {
            feagment = HelpoutMeDetailsFragment.getInstance();
            feagment.setArguments(getIntent().getBundleExtra(DETAILS_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), feagment, R.id.fragment, DETAILS_ME);
        }
        // A new presenter is made on each onCreate, restored fragment or not.
        new HelpoutMeDetalisPersenter(HelpoutMeDetailsRemoteSource.getInstance(),feagment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
