/*
 * Runs a paged keyword search over helpout posts and lists the results. Tapping the right-hand
 * search icon stores the typed keyword, resets the page to 1 and asks the presenter for a fresh
 * load. Reaching the bottom of the list asks for the next page using the stored keyword. The
 * presenter replies through `showLoad`, `showGetLoad` (which replaces or appends results),
 * `completedLoad`, and `showLoadFailure` (which rolls back the page counter that both listeners
 * share). Pull-to-refresh is off, so more results arrive only through load-more; tapping a row
 * opens its details and closes this screen, while tapping an avatar opens that user's account
 * page.
 */
package com.branorel.helpout.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.base.BaseFragment;
import com.branorel.helpout.activity.HelpoutDetailsActivity;
import com.branorel.helpout.adapter.HelpoutSearchAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpoutSearchCentract;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * 往来互助，搜索
 */

public class HelpoutSearchFragment extends BaseFragment implements HelpoutSearchCentract.View {

    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;
    Unbinder unbinder;
    private HelpoutSearchCentract.Presenter mPresenter;
    /**
     * Number of the last page requested; it starts at 1 and is reset to 1 by each new search.
     */
    private int page = 1;
    /**
     * Search box created inside the title bar by `ShowTitleUtlis`; it is read only when the search
     * icon is tapped.
     */
    private EditText context;
    private String keyword = "";//当前搜索的关键字
    private HelpoutSearchAdapter searchAdapter;
    /**
     * After a fresh load this field points at the presenter's own list, so later pages are
     * appended into that same list.
     */
    private List<HelpoutBean.SearchData> list = new ArrayList<>();

    public static HelpoutSearchFragment getInstance() {
        return new HelpoutSearchFragment();
    }

    @Override
    public void setPresenter(HelpoutSearchCentract.Presenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initData();
        return view;
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 0);
        ShowTitleUtlis.setMiddle(view);
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        context = ShowTitleUtlis.setEditText(view, R.string.jh_sousuo);
        ShowTitleUtlis.setImageRightTitle(view, R.mipmap.sousuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a new search starts from the first page
                page = 1;
                keyword = context.getText().toString();
                // `true` marks a fresh search, so the reply replaces the current results and shows
                // the loading dialog.
                mPresenter.onGetLoad(getActivity(), true, page, keyword, 0.0, 0.0);
            }
        });
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);

        smartrefreslayout.setEnableRefresh(false);//禁用刷新
        // Keeps the list content from shifting when the header moves.
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request. showLoadFailure rolls it back, so the next attempt
                // asks for the same page. The keyword is the last search's, not the box's text.
                page++;
                mPresenter.onGetLoad(getActivity(), false, page, keyword, 0.0, 0.0);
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
    public void showGetLoad(ArrayList<HelpoutBean.SearchData> data, boolean isFresh) {
        // A fresh result replaces the whole list; a load-more result is appended to it. For
        // example, 10 rows followed by a page of 10 gives 20.
        if (isFresh) {
            list = data;
        } else {
            list.addAll(data);
        }
        // The adapter is created only on the first result; after that it is only handed the
        // current list.
        if (searchAdapter == null) {
            searchAdapter = new HelpoutSearchAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(searchAdapter);
        } else {
            searchAdapter.refresh(list);
        }

        // Runs after every result, so the adapter's click listener is set again each time.
        showAdapter();
    }

    @Override
    public void showAdapter() {
        searchAdapter.setClickListerner(new HelpoutSearchAdapter.OnSetClickListerner() {
            @Override
            public void onItmeClick(Bundle bundle) {
                // Passes the adapter's bundle under `details_data`, then finishes this screen so
                // going back skips the search.
                startActivity(new Intent(getActivity(), HelpoutDetailsActivity.class).putExtra
                        ("details_data", bundle));
                getActivity().finish();
            }

            @Override
            public void onAvatarClick(String uid) {
                // Passes only the `uid` under `accountData`; this screen stays open underneath.
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                startActivity(new Intent(getActivity(), AccountDataActivity.class)
                        .putExtra("accountData", bundle));
            }
        });
    }

    @Override
    public void showLoad(boolean isFresh) {
        // Only fresh searches show the blocking dialog; load-more relies on the list footer
        // instead.
        if (isFresh)
            showLoadDialog();
    }

    @Override
    public void completedLoad() {
        // Checked for null because the reply can arrive after `onDestroyView` has cleared the
        // bound views. `finishLoadmore` stops the footer's loading state.
        if (smartrefreslayout != null)
            smartrefreslayout.finishLoadmore();
        completedLoadDialog();
    }

    @Override
    public void showStatus(int str) {
        showToast(getString(str));
    }

    @Override
    public void showException(String str) {
        showToast(getString(R.string.system_error) + str);
    }

    @Override
    public void showLoadFailure() {
        // The page never drops below 1, so a failed first-page search leaves the next attempt on
        // page 1.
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
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
