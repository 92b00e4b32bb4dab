/*
 * Shows a pageable, pull-to-refresh list of commitment records and lets the user confirm that one
 * has been carried out. Creating the presenter in initView assigns mPresenter through
 * setPresenter, and only after that is onCommitment requested. showCommitment keeps the returned
 * bean in mCommitment and asks for the first page, and every later refresh and load-more passes
 * that bean back. Loaded pages arrive in showGetLoad, which replaces or extends mList and feeds
 * one adapter. page is the shared cursor: refresh resets it, load-more advances it and
 * showLoadFailure steps it back.
 */
package com.branorel.helpout.fragment;

import android.content.DialogInterface;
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
import com.branorel.bean.TreasueCommitmentBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.helpout.adapter.HelpoutTreasueCommtmentAdapter;
import com.branorel.helpout.bean.HelpoutTreasueRecordingBean;
import com.branorel.helpout.centract.HelpoutTreasueCommitmentCentract;
import com.branorel.helpout.data.HelpoutTreasueCommitmentRemoteSource;
import com.branorel.helpout.presenter.HelpoutTreasueCommitmentPresenter;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutTreasueCommitmentFragment extends BaseFragment implements HelpoutTreasueCommitmentCentract.View {

    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    /**
     * Set in onCreateView and released in onDestroyView; it holds the bindings that assign
     * recyclerTablayout and smartrefreslayout.
     */
    Unbinder unbinder;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;

    private static final String COMMITMENT = "commitment";
    /**
     * Rows shown by the adapter. A refresh assigns the delivered list itself rather than a copy,
     * so later appends and the is_present change go into that list.
     */
    private List<HelpoutTreasueRecordingBean.MoneyRecor> mList = new ArrayList<>();

    private HelpoutTreasueCommitmentCentract.Presenter mPresenter;
    private HelpoutTreasueCommtmentAdapter commtmentAdapter;

    /**
     * Bean from showCommitment, sent with every page request and handed to the adapter; it is null
     * until that callback has run.
     */
    private TreasueCommitmentBean mCommitment;

    /**
     * One-based page cursor: refresh sets it to 1, load-more raises it before each request and
     * showLoadFailure lowers it again.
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
        new HelpoutTreasueCommitmentPresenter(HelpoutTreasueCommitmentRemoteSource.getInstance(), this);
        // Must follow the presenter constructor, because mPresenter is only assigned when that
        // constructor reaches setPresenter.
        mPresenter.onCommitment(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);

        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // A pull restarts at page 1 and asks for a replacing load; the type
                        // argument is empty here, unlike the first load from showCommitment.
                        page = 1;
                        mPresenter.onGetLoad(getActivity(), true, page, "", mCommitment);
                    }
                })
                .setOnLoadmoreListener(new OnLoadmoreListener() {
                    @Override
                    public void onLoadmore(RefreshLayout refreshlayout) {
                        // The page is advanced before the request so that the new number is sent.
                        // If the request fails, showLoadFailure undoes the step: page 3 failing
                        // returns page to 2, and the next pull-up asks for 3 again.
                        page = page + 1;
                        mPresenter.onGetLoad(getActivity(), false, page, "", mCommitment);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after onDestroyView, so the views are already unbound when the presenter is
        // told.
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(HelpoutTreasueCommitmentCentract.Presenter presenter) {
        // A null argument is ignored, which keeps any presenter already set.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(ArrayList<HelpoutTreasueRecordingBean.MoneyRecor> data, boolean refresh, String type, TreasueCommitmentBean commitment) {
        // true replaces the rows and false appends the next page; for example, 10 rows plus a page
        // of 10 gives 20.
        if (refresh) {
            mList = data;
        } else {
            mList.addAll(data);
        }

        // A new adapter is built when none exists or the RecyclerView no longer holds it, as after
        // the view was recreated. The header is added only here, so each adapter gets it once.
        if (commtmentAdapter == null || recyclerTablayout.getAdapter() != commtmentAdapter) {
            commtmentAdapter = new HelpoutTreasueCommtmentAdapter(getActivity(), mList, commitment);
            recyclerTablayout.setAdapter(commtmentAdapter);
            commtmentAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_treasue_money_header, recyclerTablayout, false));
        } else {
            commtmentAdapter.refresh(mList, commitment);
        }
        completedLoadDialog();
        // Called after every load so that the click listener is set on whichever adapter is
        // current.
        showAdapter();
    }

    @Override
    public void showCarryOutCommitment(int position) {
        // Changes only the local row at position to is_present 2 and redraws it; the list is not
        // reloaded.
        mList.get(position).setIs_present(2);
        commtmentAdapter.refresh(mList,mCommitment);
    }

    @Override
    public void showCommitment(TreasueCommitmentBean commitment) {
        mCommitment = commitment;
        mPresenter.onGetLoad(getActivity(), true, page, COMMITMENT, commitment);
    }

    @Override
    public void showAdapter() {
        commtmentAdapter.setClickListener(new HelpoutTreasueCommtmentAdapter.OnSetClickListener() {
            @Override
            public void click(final int position) {
                // The position is captured at click time, while the row and its id are read from
                // mList only when the positive button is pressed.
                showAertDialog(getActivity(), null, getString(R.string.jl_chengnuoquanwancheng), getString(R.string.quxian),
                        getString(R.string.queding), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.onCarryOutCommitment(getActivity(), position, mList.get(position).getId(), COMMITMENT);
                            }
                        });
            }
        });
    }

    @Override
    public void showLoad(String message) {
        // A null or empty message shows no loading dialog.
        if (!TextUtils.isEmpty(message)) {
            showLoadDialog();
        }
    }

    @Override
    public void completedLoad() {
        // The views are null once onDestroyView has unbound them, so a late callback only skips
        // the finish calls.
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
        // The cursor never goes below 1, so a failed refresh leaves it unchanged.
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
        // Clears the bound view fields; a second call throws, as the binding's unbind shows.
        unbinder.unbind();
    }
}
