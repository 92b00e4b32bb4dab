/*
 * Hosts one HelpoutDetailsFeagment in the frame container of activity_framelayout. The Intent's
 * DETAILS_DATA Bundle becomes the fragment's arguments, and the fragment is paired with a
 * HelpoutDetalisPersenter backed by HelpoutDetailsRemoteSource. The title is set before the
 * fragment.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpoutDetailsRemoteSource;
import com.branorel.helpout.fragment.HelpoutDetailsFeagment;
import com.branorel.helpout.presenter.HelpoutDetalisPersenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutDetailsActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the details Bundle. HelpoutMeDetailsActivity uses
     * the same string for its own key.
     */
    public static final String DETAILS_DATA = "details_data";

    public static final String DETAILS = "details";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initData();
    }

    private void initData() {
        HelpoutDetailsFeagment feagment = (HelpoutDetailsFeagment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // A fragment the framework restored after recreation is reused as found. Arguments are
        // attached only to a new one, before it is added.
        if (feagment == null) {
            feagment = HelpoutDetailsFeagment.getInstance();
            feagment.setArguments(getIntent().getBundleExtra(DETAILS_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), feagment,
                    R.id.fragment,DETAILS);
        }
        // Built on every onCreate, pairing the data source from getInstance() with whichever
        // fragment is in the container.
        new HelpoutDetalisPersenter(HelpoutDetailsRemoteSource.getInstance(),feagment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
