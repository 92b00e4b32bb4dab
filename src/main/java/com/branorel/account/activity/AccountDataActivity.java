/*
 * Displays user information by placing the account data fragment into the shared single-container
 * layout and pairing it with a presenter on the remote data source. Callers pass the fragment's
 * arguments as a Bundle under ACCOUNT_DTA, and ACCOUNT is only the tag used when adding the
 * fragment.
 */
package com.branorel.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.account.data.AccountDataRemotrSource;
import com.branorel.account.fragment.AccountDataFragment;
import com.branorel.account.persenter.AccountDataPresenter;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 用户信息
 */
public class AccountDataActivity extends Activity {
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_DTA = "accountData";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        intiView();
    }

    private void intiView() {

        AccountDataFragment fragment = (AccountDataFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // Arguments are set only on a newly created fragment, because a fragment found in the
        // container already holds its own.
        if (fragment == null) {
            fragment = AccountDataFragment.getInstacne();
            fragment.setArguments(getIntent().getBundleExtra(ACCOUNT_DTA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, ACCOUNT);
        }

        new AccountDataPresenter(AccountDataRemotrSource.getInstance(), fragment);

    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
