/*
 * Shows more account details. The title bar gets a left image and a centred label through
 * ShowTitleUtlis, and the container holds the more-info fragment, driven by a presenter on the
 * remote source. The caller's Bundle under ACCOUNT_MOER_DATA becomes the fragment's arguments.
 */
package com.branorel.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.account.data.AccountMoerRemoteSource;
import com.branorel.account.fragment.AccountMoerFragment;
import com.branorel.account.persenter.AccountMoerPresenter;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 更多信息
 */
public class AccountMoerActivity extends BaseActivity {

    private static final String ACCOUNT_MOER = "accountMoer";
    /**
     * Public key under which launchers put the Bundle passed on as fragment arguments.
     */
    public static final String ACCOUNT_MOER_DATA="accountMoerData";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTilte();
        initView();
    }

    private void initView() {
        AccountMoerFragment fragment = (AccountMoerFragment) getFragmentManager().findFragmentById(R.id.fragment);
        // A new fragment is built only if the container is empty; an existing one keeps the
        // arguments it was given earlier.
        if (fragment == null) {
            fragment = AccountMoerFragment.getInstacne();
            fragment.setArguments(getIntent().getBundleExtra(ACCOUNT_MOER_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, ACCOUNT_MOER);
        }

        new AccountMoerPresenter(AccountMoerRemoteSource.getInstance(),fragment);
    }

    private void initTilte() {
        ShowTitleUtlis.setImageLeftTitle(this);
        ShowTitleUtlis.setMiddle(this,getString(R.string.gengduoziliao));
    }
}
