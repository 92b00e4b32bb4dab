/*
 * Shows a pageable, pull-to-refresh list of money records. initView creates the presenter, which
 * assigns mPresenter through setPresenter, and then requests onMoney. showMoney keeps the returned
 * bean in mMoney and asks for the first page, and later refreshes and load-mores pass that bean
 * back. Each loaded page reaches showGetLoad, which replaces or extends mList and hands it to a
 * single adapter. page is the cursor that refresh resets, load-more raises and showLoadFailure
 * lowers.
 */
package com.branorel.helpout.fragment;

import android.os.Bundle;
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
import com.branorel.common.base.BaseFragment;
import com.branorel.helpout.adapter.HelpoutTreasueMoneyAdapter;
import com.branorel.helpout.bean.HelpoutTreasueMoneyBean;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;
import com.branorel.helpout.centract.HelpoutTreasueMoneyCentract;
import com.branorel.helpout.data.HelpoutTreasueMoneyRemoteSource;
import com.branorel.helpout.presenter.HelpoutTreasueMoneyPresenter;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutTreasueMoneyFragment extends BaseFragment implements HelpoutTreasueMoneyCentract.View {

    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    Unbinder unbinder;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;

    private static final String MONEY = "money";
    /**
     * Rows handed to the adapter. A refresh makes it the delivered list itself, and load-more
     * appends to that list.
     */
    private List<HelpoutTreasueRecordingBean.MoneyRecor> mList = new ArrayList<>();

    private HelpoutTreasueMoneyCentract.Presenter mPresenter;
    private HelpoutTreasueMoneyAdapter moneyAdapter;

    /**
     * Set by showMoney and sent with every page request; it is null until then.
     */
    private HelpoutTreasueMoneyBean mMoney;

    /**
     * One-based page cursor shared by the refresh, load-more and failure handlers.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 0);
    }

    private void initView() {
        // the presenter registers itself through setPresenter
        new HelpoutTreasueMoneyPresenter(HelpoutTreasueMoneyRemoteSource.getInstance(), this);
        // Needs mPresenter, which the presenter constructor on the line above assigns through
        // setPresenter.
        mPresenter.onMoney(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);

        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Refresh restarts at page 1 with an empty type, while the first load from
                        // showMoney passes MONEY.
                        page = 1;
                        mPresenter.onGetLoad(getActivity(), true, page, "", mMoney);
                    }
                })
                .setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        // Raised before the call so that the next page number is sent.
                        // showLoadFailure takes the step back if the load fails; for example, 2
                        // becomes 1 again.
                        page = page + 1;
                        mPresenter.onGetLoad(getActivity(), false, page, "", mMoney);

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(HelpoutTreasueMoneyCentract.Presenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(ArrayList<HelpoutTreasueRecordingBean.MoneyRecor> data, boolean refresh, String type, HelpoutTreasueMoneyBean money) {
        // true replaces the rows with the delivered page, and false appends the page after the
        // current rows.
        if (refresh) {
            mList = data;
        } else {
            mList.addAll(data);
        }

        // The adapter is built on the first load only; later loads pass the new list and bean to
        // refresh.
        if (moneyAdapter == null) {
            moneyAdapter = new HelpoutTreasueMoneyAdapter(getActivity(), mList, money);
            recyclerTablayout.setAdapter(moneyAdapter);
        } else {
            moneyAdapter.refresh(mList, money);
        }

        moneyAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_treasue_money_header, recyclerTablayout, false));
        completedLoadDialog();
    }

    @Override
    public void showMoney(HelpoutTreasueMoneyBean money) {
        mMoney = money;
        // Uses the current page value, which is 1 unless load-more has already run.
        mPresenter.onGetLoad(getActivity(), true, page, MONEY, money);
    }

    @Override
    public void showAdapter() {
    }

    @Override
    public void showLoad(String message) {
        // Shows the loading dialog only for a non-empty message.
        if (!TextUtils.isEmpty(message)) {
            showLoadDialog();
        }
    }

    @Override
    public void completedLoad() {
        // Guards against callbacks that arrive after onDestroyView has nulled the views.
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
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void showLoadFailure() {
        // Keeps the cursor at 1 or above, so only a failed load-more moves it back.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the presenter is told separately in onDestroy.
        unbinder.unbind();
    }
}
