/*
 * Hosts one HelpoutSearchFragment in the frame container and wires it to a HelpoutSearchPresenter
 * backed by HelpoutRemoteSource. No Intent data reaches the fragment. The title is set before the
 * fragment is found or added.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.data.HelpoutRemoteSource;
import com.branorel.helpout.fragment.HelpoutSearchFragment;
import com.branorel.helpout.presenter.HelpoutSearchPresenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutSearchActivity extends BaseActivity {

    private static final String SEARCH = "helpoutSearch";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initData();
    }

    private void initData() {
        HelpoutSearchFragment fragment = (HelpoutSearchFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // On recreation the restored fragment is reused. Only when none exists is a new one added
        // under the SEARCH tag.
        if (fragment == null) {
            fragment = HelpoutSearchFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(),fragment,R.id.fragment,SEARCH);
        }
        // The presenter uses HelpoutRemoteSource, not a search-specific source, and is rebuilt on
        // every onCreate.
        new HelpoutSearchPresenter(HelpoutRemoteSource.getInstance(),fragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
