/*
 * Shows the current user's released help posts in a pull-to-refresh list backed by a presenter.
 * The presenter must be injected through setPresenter before the view is created, since view setup
 * immediately requests page 1. Refresh resets paging and load-more advances it. Results come back
 * through showGetLoad, which replaces or extends the shared list and rebinds the adapter. Item
 * taps open a details screen for result, and a returned position removes that item. Loading, error
 * and network callbacks from the presenter drive the dialog, the toasts and the refresh layout's
 * indicators.
 */
package com.branorel.helpout.fragment;

import android.app.Activity;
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
import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.base.BaseFragment;
import com.branorel.helpout.activity.HelpoutDetailsActivity;
import com.branorel.helpout.adapter.HelpoutMeRelesaeAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpiutMeRelesaeCentract;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpiutMeRelesaeFragment extends BaseFragment implements HelpiutMeRelesaeCentract.View {
    Unbinder unbinder;
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;


    private HelpiutMeRelesaeCentract.Presenter mPresenter;

    private HelpoutMeRelesaeAdapter relesaeAdapter;
    /**
     * Page of the last request: reset to 1 on refresh, incremented on load-more and stepped back
     * by showLoadFailure.
     */
    private int page = 1;
    private List<HelpoutBean.SearchData> list = new ArrayList<>();
    /**
     * Timestamps of the last two title taps, oldest first, used to detect a double tap.
     */
    private long[] mHits = new long[2];

    public static HelpiutMeRelesaeFragment getInstance() {
        return new HelpiutMeRelesaeFragment();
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

    private void initTitle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.jh_wodefabu));
        // Double tap on the title scrolls back to the top
        ShowTitleUtlis.setTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the older tap out and records the new one. For example, taps at 10000 and
                // 10300 ms uptime differ by 300, which is under 500, so the list scrolls to the
                // top; a first tap is compared against the initial 0.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[mHits.length - 1] - mHits[0] < 500) {
                    showToast(getString(R.string.huidaodingbu));
                    recyclerTablayout.smoothScrollToPosition(0);
                }
            }
        });
    }


    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The first load passes "me" while refresh and load-more pass an empty string; mPresenter
        // must already be set here or this throws a NullPointerException.
        mPresenter.onGetLoad(getActivity(), true, page, "me");
        recyclerTablayout.setLayoutManager(manager);

        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        page = 1;
                        mPresenter.onGetLoad(getActivity(), true, page, "");
                    }
                }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                mPresenter.onGetLoad(getActivity(), false, page, "");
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
    public void setPresenter(HelpiutMeRelesaeCentract.Presenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(ArrayList<HelpoutBean.SearchData> data, boolean isRefresh) {
        if (isRefresh) {
            // On refresh the fragment keeps the presenter's list object itself, so later appends
            // modify that same list.
            list = data;
        } else {
            list.addAll(data);
        }

        // The adapter is created on the first result and afterwards is only given the updated
        // list.
        if (relesaeAdapter == null) {
            relesaeAdapter = new HelpoutMeRelesaeAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(relesaeAdapter);
        } else {
            relesaeAdapter.refresh(list);
        }
        // Reattaches the click listener after every result; showAdapter relies on relesaeAdapter
        // being non-null, which the branch above guarantees.
        showAdapter();
    }


    @Override
    public void showAdapter() {
        relesaeAdapter.setClickListerner(new HelpoutMeRelesaeAdapter.OnSetClickListerner() {
            @Override
            public void onItmeClick(Bundle bundle) {
                // onActivityResult matches request code 1 to remove the item when the details
                // screen returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), HelpoutDetailsActivity.class).putExtra("details_data", bundle), 1);
            }

            @Override
            public void onAvatarClick(String uid) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                startActivity(new Intent(getActivity(), AccountDataActivity.class).putExtra("accountData", bundle));
            }


            @Override
            public void onImageClick(ArrayList<String> imageList, int position) {
                startActivity(new Intent(getActivity(), ImageBrowse.class).putExtra("imgs", imageList).putExtra("image_index", position));
            }
        });
    }


    @Override
    public void showLoad(String message) {
        // A null or empty message shows no dialog.
        if (!TextUtils.isEmpty(message)) {
            showLoadDialog();
        }
    }

    @Override
    public void completedLoad() {
        // The layout can be null after onDestroyView, because unbinding clears the bound fields.
        if (smartrefreslayout != null) {
            smartrefreslayout.finishLoadmore();
            smartrefreslayout.finishRefresh();
        }
        completedLoadDialog();
    }

    @Override
    public void showStatus(int remind) {
        showToast(getString(remind));
    }

    @Override
    public void showException(String e) {
        showToast(getString(R.string.system_error) + e);
    }

    @Override
    public void showLoadFailure() {
        // Undoes the load-more increment so the failed page is requested again. For example, a
        // failure on page 3 sets page to 2, and the next load-more asks for 3 again. Page 1 is
        // never decremented.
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
        // True only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The position defaults to 0 when the extra is absent; that item is removed from the
            // list and the adapter redrawn.
            int position = data.getIntExtra("position", 0);
            list.remove(position);
            relesaeAdapter.notifyDataSetChanged();
        }
    }
}
