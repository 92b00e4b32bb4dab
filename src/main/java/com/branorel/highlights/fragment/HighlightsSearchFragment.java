/*
 * Shows paged search results in a vertical list. Tapping the right title icon starts a new search
 * from page 1 with the typed text, and pulling up at the list end loads the next page with the
 * same keyword. Both paths ask the presenter for data, which answers through showGetLoad to
 * replace or extend the shared list, and through showLoadFailure, completedLoad and the status
 * methods. The page counter is state shared by search, load-more and failure rollback.
 * setPresenter must supply a presenter before either path runs, and views must be bound before
 * initData uses them.
 */
package com.branorel.highlights.fragment;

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
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.adapter.HighlihtsSearchAdapter;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.HighlightsSearchCentract;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用的页面
 */
public class HighlightsSearchFragment extends BaseFragment
        implements HighlightsSearchCentract.View {

    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;//recycler列表

    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;//刷新加载


    /**
     * Page last requested. A load-more raises it before asking, and showLoadFailure lowers it
     * again if that request fails.
     */
    private int page = 1;//默认加载第一页

    private HighlightsSearchCentract.Presenter mPresenter;

    private HighlihtsSearchAdapter searchAdapter;

    private EditText context;

    private String keyword = "";//当前搜索的关键字

    /**
     * Backs both the adapter and click lookups. On a refresh it becomes the very list the
     * presenter passed in, so later appends go into that object.
     */
    private List<HighlightsBean.Circle> list = new ArrayList<>();

    Unbinder unbinder;


    public static HighlightsSearchFragment getInstance() {
        HighlightsSearchFragment fragment = new HighlightsSearchFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_tablayout_item, container, false);

        // Binding comes first because initData and initTitle use the bound RecyclerView and
        // refresh layout; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);

        initData();

        initTitle(inflate);

        return inflate;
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

        // The text is read only when the search icon is tapped, so typing alone never sends a
        // request.
        context = ShowTitleUtlis.setEditText(view, R.string.jzx_sousuojiazhiquan);

        ShowTitleUtlis.setImageRightTitle(view, R.mipmap.sousuo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新的搜索从第一页开始
                page = 1;
                keyword = context.getText().toString();
                mPresenter.onGetLoad(getActivity(), true, page, keyword);
            }
        });
    }

    /**
     * 初始化数据信息
     */
    private void initData() {

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(recyclerLayoutManager);


        // With refresh off, load-more at the list end is the only pull gesture left; new searches
        // come only from the title icon.
        smartrefreslayout.setEnableRefresh(false);//关闭刷新功能
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);//样式改变颜色
        smartrefreslayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;//自增操作
                // Load-more reuses the text of the last search, not the current text in the box.
                mPresenter.onGetLoad(getActivity(), false, page, keyword);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs here, after the views were already unbound in onDestroyView.
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(HighlightsSearchCentract.Presenter presenter) {
        // A null argument is ignored, so any presenter set earlier stays in place.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    /**
     * 获取加载的数据
     */
    @Override
    public void showGetLoad(List<HighlightsBean.Circle> data, boolean refresh) {
        // Example: a search returning 10 items makes list that 10-item list; a following load-more
        // of 10 appends to reach 20 before the adapter is updated.
        if (refresh) {
            list = data;
        } else {
            list.addAll(data);
        }

        // The adapter is created once, on the first result, and later results are pushed into it
        // with onRefresh.
        if (searchAdapter == null) {
            //初始化适配器
            searchAdapter = new HighlihtsSearchAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(searchAdapter);
        } else {
            searchAdapter.onRefresh(list);
        }

        //点击条目后的操作
        showAdapter();
    }

    //点击条目后的操作
    @Override
    public void showAdapter() {
        // A new listener is set after every result. It reads list at click time, so the position
        // is looked up in whatever list holds then.
        searchAdapter.setCircleClick(new HighlihtsSearchAdapter.SetOnCircleClick() {
            @Override
            public void onDetailsClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", list.get(position).getJid());
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class)
                        .putExtra("highlightsDetailsData", bundle));
                // The search screen is closed once details open, so going back skips it.
                getActivity().finish();
            }
        });
    }

    @Override
    public void showLoad(boolean show) {
        // A false value does nothing here; the dialog is closed by completedLoad.
        if (show) {
            showLoadDialog();
        }
    }

    @Override
    public void completedLoad() {
        // Unbind sets this field to null, so a callback arriving after onDestroyView would
        // otherwise fail here.
        if (smartrefreslayout != null) {
            smartrefreslayout.finishLoadmore();
        }

        completedLoadDialog();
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
        // Example: load-more moves page from 2 to 3; if it fails, page returns to 2, so the next
        // pull asks for 3 again. Page never drops below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void isNewwork() {
        // A toast appears only when no network is connected; a connected device gets no message.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

}
