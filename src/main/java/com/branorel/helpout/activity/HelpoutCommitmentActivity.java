/*
 * Hosts one HelpoutCommitmentFragment in the frame container. Its arguments come from the Bundle
 * the caller stores under COMMITMENT_DATA. The fragment is paired with a
 * HelpoutCommitmentPresenter, which, unlike the sibling presenters, is given no remote data
 * source.
 */
package com.branorel.helpout.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.helpout.fragment.HelpoutCommitmentFragment;
import com.branorel.helpout.presenter.HelpoutCommitmentPresenter;
import com.branorel.utils.ShowTitleUtlis;

public class HelpoutCommitmentActivity extends BaseActivity {
    /**
     * Fragment manager tag for the hosted fragment. It is private, whereas COMMITMENT_DATA is
     * public for callers.
     */
    private static final String COMMITMENT = "commtiment";
    public static final String COMMITMENT_DATA = "commtimentData";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);
        initTitle();
        initView();
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }

    private void initView() {
        HelpoutCommitmentFragment fragment = (HelpoutCommitmentFragment) getFragmentManager()
                .findFragmentById(R.id.fragment);
        // The lookup finds the fragment the framework re-attached after recreation. Only when none
        // is found is a new one created, given its arguments and added.
        if (fragment == null) {
            fragment = HelpoutCommitmentFragment.getInstance();
            fragment.setArguments(getIntent().getBundleExtra(COMMITMENT_DATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment,
                    R.id.fragment, COMMITMENT);
        }
        // The presenter receives only the fragment. A new one is made on every onCreate.
        new HelpoutCommitmentPresenter(fragment);

    }
}
