/*
 * Shows a paged vertical list of highlight circles with pull-to-refresh and load-more, requesting
 * each page through the contract's presenter. initView asks for page 1, and the refresh and
 * load-more listeners move the page counter and ask again. Results arrive through showGetLoad,
 * which replaces or extends the shared list that the adapter, the item click handler and the
 * broadcast handling all read. showLoadFailure rolls the counter back, and showBroadcastReceiver
 * patches the counters of one row in place. setPresenter must be called before onCreateView,
 * because initView uses mPresenter at once.
 */
package com.branorel.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.account.adapter.AccountHighlightsAdapter;
import com.branorel.account.centract.AccountHighlightsCentarct;
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

//精彩集锦
public class AccountHighlightsFragment extends BaseFragment implements AccountHighlightsCentarct.View {

    /**
     * Tag passed only with the first load from initView; refresh and load-more pass an empty
     * string instead.
     */
    private static final String ACCOUNT_HIGHLIGHTS = "accountHighlights";
    public static final String UID = "uid";
    private AccountHighlightsCentarct.Presenter mPresenter;

    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;
    Unbinder unbinder;
    private AccountHighlightsAdapter highlightsAdapter;
    /**
     * Uptimes of the last two title taps, oldest first, used to detect a double tap.
     */
    private long[] mHits = new long[2];
    /**
     * Page last requested: back to 1 on refresh, raised by one on each load-more, and lowered
     * again by showLoadFailure.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter: replaced on refresh, extended on load-more, and indexed by
     * position in click and broadcast handling.
     */
    private List<HighlightsBean.Circle> list = new ArrayList<>();

    public static AccountHighlightsFragment getInstance() {
        return new AccountHighlightsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {

        // Page 1 is requested before the RecyclerView is set up; the adapter is only created when
        // showGetLoad delivers data.
        mPresenter.onGetLoad(getActivity(), true, page, ACCOUNT_HIGHLIGHTS, getArguments());

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerTablayout.setLayoutManager(manager);

        smartrefreslayout.setEnableHeaderTranslationContent(false);//拖动下拉刷新，内容不随其移动
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);//设置主题色
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity())).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page, "", getArguments());
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page = page + 1;
                mPresenter.onGetLoad(getActivity(), false, page, "", getArguments());
            }
        });
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jiazhiquan));
        ShowTitleUtlis.setTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击标题回到顶部
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // The shift drops the oldest time and stores now as the newest, so taps at 1000 ms
                // and 1300 ms give a gap of 300, under 500, and the list scrolls up. On the first
                // tap the older slot is still 0, so the gap is the whole uptime.
                if (mHits[mHits.length - 1] - mHits[0] < 500) {
                    recyclerTablayout.smoothScrollToPosition(0);
                    showToast(getString(R.string.huidaodingbu));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any earlier registration. Registering in onResume also replaces an earlier one, so
        // the registration never stacks up across resumes.
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        // Listens for the same action string that showAdapter sends as the from value to the
        // details screen.
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver, "accountHighlihts");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(AccountHighlightsCentarct.Presenter presenter) {
        // A null presenter is ignored, and any earlier one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(List<HighlightsBean.Circle> data, boolean isRefresh) {
        // On refresh the field takes the delivered list object itself; on load-more the items are
        // appended, and addAll throws if data is null.
        if (isRefresh) list = data;
        else list.addAll(data);

        // The adapter is built once, on the first delivery. Later deliveries pass the current list
        // to onRefresh, which matters after a refresh because the field then points at a different
        // list object.
        if (highlightsAdapter == null) {
            highlightsAdapter = new AccountHighlightsAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(highlightsAdapter);
        } else highlightsAdapter.onRefresh(list);
        completedLoadDialog();
        // The click listener is set again after each delivery; it reads list at click time, so it
        // sees the latest rows.
        showAdapter();
    }

    @Override
    public void showAdapter() {
        highlightsAdapter.setCircleClick(new AccountHighlightsAdapter.SetOnCircleClick() {
            @Override
            public void onDetailsClick(int position) {
                Bundle bundle = new Bundle();
                // The position indexes the current list. The details screen gets the item's jid,
                // its position and a from value in one bundle under highlightsDetailsData.
                bundle.putString("jid", list.get(position).getJid());
                bundle.putInt("position", position);
                bundle.putString("from", "accountHighlihts");

                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class).putExtra("highlightsDetailsData", bundle));
            }
        });
    }

    @Override
    public void showLoad(String message) {
        if (!TextUtils.isEmpty(message)) {
            showLoadDialog();
        }
    }

    @Override
    public void completedLoad() {
        // unbind in onDestroyView nulls these views, so a call arriving after that skips them
        // instead of throwing.
        if (smartrefreslayout != null) {
            smartrefreslayout.finishLoadmore();
            smartrefreslayout.finishRefresh();
        }
    }

    @Override
    public void showStatus(int remind) {
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error)+exception);
    }

    @Override
    public void showLoadFailure() {
        // This undoes the raise from load-more so that the same page is asked for next time: a
        // failure on page 3 sets page back to 2, and the next load-more requests 3 again. Page 1
        // is never lowered.
        if (page > 1) page--;
    }

    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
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
        unbinder.unbind();
    }

    //广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each intent is handed unchanged to the presenter; no filtering happens here.
            mPresenter.onBroadcastReceiver(intent);
        }
    };

    //是否更新数据
    @Override
    public void showBroadcastReceiver(int type, Bundle bundle) {

        // Types 1 to 4 patch the row at the bundle's position, which must lie inside list. Counts
        // are held as strings, so each one is parsed, changed and turned back into a string, e.g.
        // "12" becomes "13". A non-numeric count throws NumberFormatException. Any other type does
        // nothing.
        switch (type) {
            case 0: //回到顶部
                recyclerTablayout.smoothScrollToPosition(0);
                showToast(getString(R.string.huidaodingbu));
                break;
            case 1: //集锦点赞

                list.get(bundle.getInt("position")).setZan(Integer.parseInt(list.get(bundle.getInt("position")).getZan()) + 1 + "");
                list.get(bundle.getInt("position")).setIs_zan(1);
                highlightsAdapter.onRefresh(list);
                break;
            // Works like type 1, but for the fangan count and its is_fangan flag.
            case 2:

                list.get(bundle.getInt("position")).setFangan(Integer.parseInt(list.get(bundle.getInt("position")).getFangan()) + 1 + "");
                list.get(bundle.getInt("position")).setIs_fangan(1);
                highlightsAdapter.onRefresh(list);
                break;
            case 3: //集锦评论
                // A true deleteoraddcommnet adds one to the count and false removes one, so "5"
                // becomes "6" or "4".
                if (bundle.getBoolean("deleteoraddcommnet"))
                    list.get(bundle.getInt("position")).setPinglun(Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) + 1 + "");
                else
                    list.get(bundle.getInt("position")).setPinglun(Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) - 1 + "");

                highlightsAdapter.onRefresh(list);
                break;
            case 4: //集锦转发
                // Only the count changes here; unlike types 1 and 2, no flag is set.
                list.get(bundle.getInt("position")).setZhuanfa(Integer.parseInt(list.get(bundle.getInt("position")).getZhuanfa()) + 1 + "");
                highlightsAdapter.onRefresh(list);
                break;
        }
    }
}
