/*
 * Screen that hosts MineAbilityFragment in a single frame layout and sets a back-image title with
 * a fixed middle caption. Once the fragment is in place, it connects the fragment to a presenter
 * backed by the MineAbilityRemotrSource instance.
 */
package com.branorel.mine.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.mine.data.MineAbilityRemotrSource;
import com.branorel.mine.fragment.MineAbilityFragment;
import com.branorel.mine.presenter.MineAbilityPresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 我的能力界面
 */
public class MineAbilityActivity extends BaseActivity {

    //多个fragment的标志
    private static final String ABILITY = "ability";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);

        // Both steps come after setContentView because they work on views from that layout.
        initTitle();
        initView();
    }

    private void initTitle() {
        ShowTitleUtlis.setImageLeftTitle(this);
        ShowTitleUtlis.setMiddle(this, getString(R.string.wo_jineng_dangqianzuituchu));
    }

    private void initView() {
        // After the activity is recreated, the fragment manager may already hold the fragment, so
        // it is looked up first to avoid adding a second copy.
        MineAbilityFragment mineAbilityFragment = (MineAbilityFragment)
                getFragmentManager().findFragmentById(R.id.fragment);
        if (mineAbilityFragment == null) {
            mineAbilityFragment = MineAbilityFragment.getInstance();
            ActivityUtils.addFeagmentToActivity(getFragmentManager(), mineAbilityFragment, R.id.fragment, ABILITY);

        }
        // Built on every onCreate with the fragment, whether new or restored; the activity keeps
        // no reference to the presenter.
        new MineAbilityPresenter(MineAbilityRemotrSource.getIntstance(), mineAbilityFragment);
    }
}
