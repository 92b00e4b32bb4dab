/*
 * Hosts two tabs in a ViewPager linked to a TabLayout: the first tab shows
 * HelpoutTreasueMoneyFragment and the second shows HelpoutTreasueCommitmentFragment.
 */
package com.branorel.helpout.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.helpout.adapter.HelpoutTreasueAdapter;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻宝
 */

public class HelpoutTreasureFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Unbinder unbinder;
    /**
     * Tab titles, kept in the same order as the fragments in list.
     */
    private List<String> titleTab = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();

    /**
     * Returns a new instance on every call, not a shared one.
     */
    public static HelpoutTreasureFragment getInstance() {
        return new HelpoutTreasureFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initData();
        return view;
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 8);
    }

    private void initData() {
        // Both lists are cleared first so that a recreated view does not add the two tabs again.
        titleTab.clear();
        list.clear();
        titleTab.add(getString(R.string.jh_chouxie));
        titleTab.add(getString(R.string.jh_chennouquan));
        list.add(new HelpoutTreasueMoneyFragment());
        list.add(new HelpoutTreasueCommitmentFragment());
        // The child fragment manager is used because the pages live inside this fragment.
        HelpoutTreasueAdapter helpoutAdapter = new HelpoutTreasueAdapter(getChildFragmentManager(), list, titleTab);
        viewpager.setAdapter(helpoutAdapter);
        // With the limit equal to the tab count, both pages stay loaded, so switching tabs does
        // not rebuild them.
        viewpager.setOffscreenPageLimit(titleTab.size());
        // Links the tabs to the pager only after its adapter has been set.
        tablayout.setupWithViewPager(viewpager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab and pager fields.
        unbinder.unbind();
    }
}
