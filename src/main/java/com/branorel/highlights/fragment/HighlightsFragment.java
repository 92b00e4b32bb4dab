/*
 * Hosts three tab pages in a ViewPager linked to a TabLayout. It builds its presenter in
 * onCreateView and leaves tab styling and the novice-task check to that presenter. mPresenter is
 * assigned only in setPresenter, so that call must have happened before initView runs. Every local
 * "messageRemind" broadcast goes to the presenter while the fragment is registered. A fast double
 * click on the title makes the presenter trigger showTop, which broadcasts a top-click to the
 * action it names.
 */
package com.branorel.highlights.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.activity.HighlightsRelesaeActivity;
import com.branorel.highlights.activity.HighlightsSearchActivity;
import com.branorel.highlights.adapter.HighlightsAdapter;
import com.branorel.highlights.centract.HighlightsCentract;
import com.branorel.highlights.data.HighlightsNoviceTaskRemoteSource;
import com.branorel.highlights.presenter.HighlightsPresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HighlightsFragment extends BaseFragment implements HighlightsCentract.View {
    public  static final String FRAGMENT_HIGHLIGHTS="fragment_tablayout";
    /**
     * Used as both the extra key and the extra value in the showTop broadcast.
     */
    private static final String TOP_CLICK = "topClick";

    @BindView(R.id.tablayout)
    TabLayout tabHighlights;
    @BindView(R.id.viewpager)
    ViewPager vpHighlights;
    Unbinder unbinder;

    /**
     * Kept as a field because initTitle needs the root to find the title views.
     */
    private View rootViwe;
    private List<String> titleTab = new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private HighlightsCentract.Presenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootViwe = inflater.inflate(R.layout.fragment_tablayout, container, false);
        unbinder = ButterKnife.bind(this, rootViwe);
        // The presenter object is not stored here. Only setPresenter puts it into mPresenter,
        // which initView uses right after.
        new HighlightsPresenter(HighlightsNoviceTaskRemoteSource.getInstance(),this,getActivity());
        initTitle();
        initView();
        return rootViwe;
    }

    private void initView() {
        // The fragment instance can outlive its view, so onCreateView may run again. Clearing the
        // lists stops the tabs and pages from doubling.
        titleTab.clear();
        list.clear();

        // Titles and pages are added in the same order, so title i labels page i.
        titleTab.add(getString(R.string.jzx_guanzhufaxian));
        titleTab.add(getString(R.string.jzx_pengyouhuiban));
        titleTab.add(getString(R.string.jzx_guanyuwode));
        list.add(new LookAroundFragment());
        list.add(new CircleFragment());
        list.add(new AboutMeFragment());
        HighlightsAdapter pagerAdapter = new HighlightsAdapter(getChildFragmentManager(), list, getActivity(),titleTab);
        vpHighlights.setAdapter(pagerAdapter);
        // The limit equals the page count (3), so every page stays alive while switching tabs.
        vpHighlights.setOffscreenPageLimit(titleTab.size());
        tabHighlights.setupWithViewPager(vpHighlights);
        // The presenter gets the tabs and adapter and styles them through showTabLayout and
        // showCircleRemind.
        mPresenter.onTabLayout(tabHighlights,pagerAdapter);
        mPresenter.onIsNoviceTask();

    }
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.onBroadcastReceiver(intent);

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Drops any registration left from an earlier resume. onResume registers the receiver
        // again right after.
        LocalBroadcastUtils.unregisterReceiver(getActivity(),broadcastReceiver);

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        // The receiver listens for "messageRemind" until onDestroy, also while another screen is
        // in front (start() does not re-read the red dot), and hands every intent to the presenter.
        // Registering again replaces the earlier registration, so a resume without a stop does not
        // register it twice.
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver,"messageRemind");

    }

    // Timestamps of the last title clicks, used to detect a double click
    private long[] mHits = new long[2];
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the receiver is removed. A broadcast arriving in
        // between would still reach the presenter.
        mPresenter.onDestroy();
        LocalBroadcastUtils.unregisterReceiver(getActivity(),broadcastReceiver);
    }

    private void initTitle() {
        ShowTitleUtlis.setImageLeftTitle(rootViwe, R.mipmap.sousuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HighlightsSearchActivity.class));

            }
        });
        ShowTitleUtlis.setImageRightTitle(rootViwe, R.mipmap.fabu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HighlightsRelesaeActivity.class));

            }
        });
        ShowTitleUtlis.setMiddle(rootViwe, getString(R.string.jiazhiquan));
        ShowTitleUtlis.setTitle(rootViwe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the last click time into mHits[0] and stores the current time in mHits[1].
                // Clicks at 1000 and 1300 ms differ by 300 < 500, so onTopClick runs. The first
                // click compares with the starting 0 and does not fire.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[mHits.length - 1] - mHits[0] < 500) {
                    mPresenter.onTopClick();
                }
            }
        });

    }

    @Override
    public void setPresenter(HighlightsCentract.Presenter presenter) {
        // A null presenter is ignored and any earlier one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showTop(String top) {

        // top is used as the Intent action, so only receivers registered for that action get the
        // top-click.
        LocalBroadcastUtils.sendBroadcast(getActivity(),new Intent(top).putExtra(TOP_CLICK,TOP_CLICK));
    }

    @Override
    public void showTabLayout(TextView textView,int templeColorRes) {
        // The value is used directly as a color int, not resolved as a resource id.
        textView.setTextColor(templeColorRes);
    }

    @Override
    public void showCircleRemind(TextView textView, int visibility) {
        // visibility must be one of the View visibility constants.
        textView.setVisibility(visibility);
    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public void completedLoad() {

        completedLoadDialog();
    }

    @Override
    public void showStatus(int remind) {
        // remind is a string resource id.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error)+exception);
    }

    @Override
    public void isNewwork() {
        // Only shows a toast when offline and stops nothing.
        if(!NetWorkUtils.isNetworkConnected(getActivity())){
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tabHighlights and vpHighlights. They must not be used until the next onCreateView
        // binds them again.
        unbinder.unbind();
    }
}
