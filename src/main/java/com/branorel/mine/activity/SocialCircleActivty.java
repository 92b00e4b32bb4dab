/*
 * Social circle screen that hosts SocialCircleFragment in a frame layout and hands it the bundle
 * passed in the launching intent. It then connects the fragment to a presenter backed by the
 * SocialCircleRemoteSource instance.
 */
package com.branorel.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.mine.data.SocialCircleRemoteSource;
import com.branorel.mine.fragment.SocialCircleFragment;
import com.branorel.mine.presenter.SocialCirclePresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 社交圈Activyt
 */
public class SocialCircleActivty extends BaseActivity {


    /**
     * Tag under which the fragment is added to the fragment manager.
     */
    private static final String CIRCLE = "circle";
    //Bundle数据
    public static final String CIRCLEDATA = "circleData";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);

        intiTilte();
        initView();
    }

    private void intiTilte() {
        ShowTitleUtlis.setTitle(this);
    }

    private void initView() {
        // Looks up the container first, so a fragment restored after recreation is reused rather
        // than added twice.
        SocialCircleFragment circleFragment = (SocialCircleFragment) getFragmentManager().findFragmentById(R.id.fragment);

        if (circleFragment == null) {
            circleFragment = SocialCircleFragment.getInstance();

            // Arguments are only set on a newly created fragment; a restored one keeps its saved
            // arguments. If the intent has no CIRCLEDATA extra, the arguments are null.
            circleFragment.setArguments(getIntent().getBundleExtra(CIRCLEDATA));
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), circleFragment, R.id.fragment, CIRCLE);
        }
        // Built on every onCreate for the current fragment, new or restored.
        new SocialCirclePresenter(SocialCircleRemoteSource.getInstance(), circleFragment);
    }
}
