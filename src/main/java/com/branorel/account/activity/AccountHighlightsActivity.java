/*
 * Shows account highlights by inflating the shared container layout, adding the highlights
 * fragment with the launch Bundle from ACCOUNT_HIGHLIGHTS_DTA as its arguments, and linking the
 * fragment to a presenter over the remote highlights source.
 */
package com.branorel.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.account.data.AccountHighlightsRemoteSource;
import com.branorel.account.fragment.AccountHighlightsFragment;
import com.branorel.account.persenter.AccountHighlightsPresenter;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.utils.ShowTitleUtlis;

public class AccountHighlightsActivity extends BaseActivity {
    private static final String ACCOUNT_HIGHLIGHTS = "accountHighlights";
    public static final String ACCOUNT_HIGHLIGHTS_DTA = "accountHighlightsData";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initView() {
        AccountHighlightsFragment fragment = (AccountHighlightsFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // A new fragment is created, given arguments and added under the ACCOUNT_HIGHLIGHTS tag
        // only when no fragment occupies the container.
        if (fragment == null) {
            fragment = AccountHighlightsFragment.getInstance();
            fragment.setArguments(getIntent().getBundleExtra(ACCOUNT_HIGHLIGHTS_DTA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, ACCOUNT_HIGHLIGHTS);
        }

        // The presenter is built after either branch, so it receives whichever fragment ends up in
        // the container.
        new AccountHighlightsPresenter(AccountHighlightsRemoteSource.getInstance(), fragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
