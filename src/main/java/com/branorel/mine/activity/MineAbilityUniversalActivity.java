/*
 * Screen that hosts MineAbilityUniversalFragment in a frame layout under the generic title. It
 * connects the fragment to a presenter built on the MineAbilityUniversalRemoteSource instance.
 */
package com.branorel.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.mine.data.MineAbilityUniversalRemoteSource;
import com.branorel.mine.fragment.MineAbilityUniversalFragment;
import com.branorel.mine.presenter.MineAbilityUniversalPresenter;
import com.branorel.utils.ShowTitleUtlis;

//万能技能Activity
public class MineAbilityUniversalActivity extends BaseActivity {

    /**
     * Tag under which the fragment is added to the fragment manager.
     */
    private static final String UNIVERSAL = "universal";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);


        initTitle();
        initView();
    }

    private void initView() {
        // Reuses a fragment restored after recreation; a new one is only created and added when
        // none sits in the container.
        MineAbilityUniversalFragment fragment = (MineAbilityUniversalFragment) getFragmentManager().findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = MineAbilityUniversalFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), fragment, R.id.fragment, UNIVERSAL);

        }
        // Created on every onCreate, so a restored fragment gets a fresh presenter too.
        new MineAbilityUniversalPresenter(MineAbilityUniversalRemoteSource.getInstance(), fragment);
    }

    private void initTitle() {
        ShowTitleUtlis.setTitle(this);
    }
}
