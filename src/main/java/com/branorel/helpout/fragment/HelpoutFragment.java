/*
 * Hosts the section's three-tab pager and its title bar. initView builds the tab titles and child
 * fragments in matching order, connects them to the ViewPager and TabLayout, and passes the
 * TabLayout to the presenter. The title bar opens search on the left and the release screen on the
 * right. Two quick taps on the title ask the presenter to scroll back to the top, and the
 * presenter answers through showTop, which sends a local broadcast.
 */
package com.branorel.helpout.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.branorel.helpout.activity.HelpoutRelesaeOneActivity;
import com.branorel.helpout.activity.HelpoutSearchActivity;
import com.branorel.helpout.adapter.HelpoutAdapter;
import com.branorel.helpout.centract.HelpoutCentract;
import com.branorel.helpout.presenter.HelpoutPresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutFragment extends BaseFragment implements HelpoutCentract.View {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Unbinder unbinder;
    private List<String> titleTab = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private HelpoutCentract.Presenter mPresenter;


    /**
     * Used as both the key and the value of the extra that marks a scroll-to-top broadcast.
     */
    private static final String TOP_CLICK = "topClick";
    /**
     * Uptime of the last two title taps, oldest first. Both start at 0, so the very first tap can
     * never trigger a scroll.
     */
    private long[] mHits = new long[2];
    public static final String FRAGMENT_HELPOUT = "fragmentHelpout";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout, container, false);

        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {
        // The presenter is built with this view, and mPresenter is used at the end of initView, so
        // building it must deliver it through setPresenter.
        new HelpoutPresenter(this);
        // Both lists are fields that outlive the view, so they are cleared to avoid duplicate tabs
        // when onCreateView runs again.
        titleTab.clear();
        list.clear();
        titleTab.add(getString(R.string.jh_qiuchu));
        titleTab.add(getString(R.string.jh_zhuren));
        titleTab.add(getString(R.string.jh_wodejiaohuan));

        list.add(new HelpoutNeedFragment());
        list.add(new HelpoutOfferFragment());
        list.add(new HelpoutJoinedFragmnet());

        // Titles and fragments are matched by index: the first title goes with
        // HelpoutNeedFragment, and so on.
        HelpoutAdapter helpoutAdapter = new HelpoutAdapter(getChildFragmentManager(), list, titleTab);
        viewpager.setAdapter(helpoutAdapter);
        // The limit equals the tab count (3), so every page stays alive while the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(titleTab.size());
        tablayout.setupWithViewPager(viewpager);
        mPresenter.onTabLayout(tablayout);
    }


    private void initTitle(View view) {

        ShowTitleUtlis.setImageLeftTitle(view, R.mipmap.sousuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), HelpoutSearchActivity.class));
            }
        });
        ShowTitleUtlis.setImageRightTitle(view, R.mipmap.fabu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               startActivity(new Intent(getActivity(), HelpoutRelesaeOneActivity.class));
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.huzhuhui));
        ShowTitleUtlis.setTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // double tap on the title within 500 ms scrolls back to top
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                // After the shift, mHits[0] holds the previous tap. Taps at 10000 and 10300 ms
                // differ by 300, which is under 500, so onTopClick fires; a third quick tap is
                // compared with the second and fires again.
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[mHits.length - 1] - mHits[0] < 500) {

                    mPresenter.onTopClick();
                }
            }
        });

    }


    @Override
    public void setPresenter(HelpoutCentract.Presenter presenter) {
        // A null presenter is ignored and the current one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showTop(String top) {

        // The action is the string the presenter supplies, and the extra lets receivers tell this
        // broadcast apart.
        LocalBroadcastUtils.sendBroadcast(getActivity(), new Intent(top).putExtra(TOP_CLICK, TOP_CLICK));
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, not just once.
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
