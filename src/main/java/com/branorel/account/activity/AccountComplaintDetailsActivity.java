/*
 * Hosts the complaint details fragment in a single-container layout and attaches a presenter
 * backed by the remote source singleton. The Bundle received under COMPLAINT_DATA carries the
 * category chosen on the complaint list and becomes the fragment's arguments.
 */
package com.branorel.account.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.account.data.AccountComplaintDetailsRemotrSource;
import com.branorel.account.fragment.AccountComplaintDetailsFeagment;
import com.branorel.account.persenter.AccountComplaintDetailsPersenter;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.utils.ShowTitleUtlis;

public class AccountComplaintDetailsActivity extends BaseActivity {
    private static final String COMPLAINT = "complaint";
    public static final String COMPLAINT_DATA = "complaint_dta";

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
        AccountComplaintDetailsFeagment feagment = (AccountComplaintDetailsFeagment) getFragmentManager().findFragmentById(R.id.fragment);
        // A fragment already in the container, such as one restored after recreation, is reused
        // with its existing arguments instead of adding a second copy.
        if (feagment == null) {
            feagment = AccountComplaintDetailsFeagment.getInstance();
            feagment.setArguments(getIntent().getBundleExtra(COMPLAINT_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), feagment, R.id.fragment, COMPLAINT);
        }
        // A new presenter is made on every call, including when the fragment was reused, and the
        // activity keeps no reference to it.
        new AccountComplaintDetailsPersenter(AccountComplaintDetailsRemotrSource.getInstance(), feagment);
    }
}
