/*
 * Shows the relationship screen by putting the relationship fragment into the shared container
 * layout, passing it the caller's Bundle under RELATIONSHIP_DATA, and wiring it to a presenter on
 * the remote relationship source.
 */
package com.branorel.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.account.data.AccountRelationshipRemoteSource;
import com.branorel.account.fragment.AccountRelationshipFragment;
import com.branorel.account.persenter.AccountRelationshipPersenter;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.utils.ShowTitleUtlis;

public class AccountRelationshipActivity extends BaseActivity {
    private static final String RELATIONSHIP = "relationship";
    public static final String RELATIONSHIP_DATA = "relationshipData";

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }

    private void initView() {
        AccountRelationshipFragment fragment = (AccountRelationshipFragment) getFragmentManager().findFragmentById(R.id.fragment);
        if (fragment == null) {
            // The arguments must be set before the fragment is added, so that the fragment has
            // them when it is attached.
            fragment = new AccountRelationshipFragment();
            fragment.setArguments(getIntent().getBundleExtra(RELATIONSHIP_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, RELATIONSHIP);
        }

        // This runs whether the fragment is new or reused, so each creation of the activity pairs
        // the current fragment with a fresh presenter.
        new AccountRelationshipPersenter(AccountRelationshipRemoteSource.getInstance(),fragment);
    }
}
