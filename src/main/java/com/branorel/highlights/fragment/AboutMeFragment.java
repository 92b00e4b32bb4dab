/*
 * Shows a paged, pull-to-refresh list of circle posts and opens detail, link, profile and image
 * screens from row clicks. Loading runs through an AboutMePresenter built in initData: it
 * registers itself through setPresenter, and its results come back through the View methods
 * showGetLoad, completedLoad, showLoadFailure and showException. The page counter is shared by the
 * refresh and load-more listeners, the failure handler and broadcast reloads. Local broadcasts
 * under "aboutMe" go to the presenter, which answers by calling showBroadcastReceiver to change
 * the shown list in place. mPresenter must be set before the first onGetLoad call and before
 * onResume.
 */
package com.branorel.highlights.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.branorel.WebViewUrl;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.adapter.AboutMeAdapter;
import com.branorel.highlights.bean.HighlightsBean;
import com.branorel.highlights.centract.AboutMeCentract;
import com.branorel.highlights.data.HighlightsRemoteSource;
import com.branorel.highlights.presenter.AboutMePresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class AboutMeFragment extends BaseFragment implements AboutMeCentract.View {
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;

    Unbinder unbinder;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;

    /**
     * One-based page of the latest request. Load more raises it before asking, and showLoadFailure
     * lowers it, so a failed page is asked for again: at page 2, load more asks for 3, and a
     * failure puts it back to 2.
     */
    private int page = 1;
    private AboutMeCentract.Presenter mPresenter;
    private AboutMeAdapter aboutMeAdapter;
    /**
     * Rows on screen. A refresh replaces it with the list handed in by the presenter, load more
     * appends to it, and broadcasts edit it by index.
     */
    private List<HighlightsBean.Circle> list = new ArrayList<>();
    /**
     * Hands every intent straight to the presenter, which decides what it means.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.onBroadcastReceiver(intent);
        }
    };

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
        ShowTitleUtlis.setTitle(view, 8);
    }

    private void initData() {
        // the presenter hands itself back through setPresenter
        new AboutMePresenter(HighlightsRemoteSource.getInstance(), this, getActivity());
        // Needs mPresenter set by the constructor call above; setPresenter ignores null, so
        // without a presenter this line throws NullPointerException.
        mPresenter.onGetLoad(getActivity(), true, page);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(linearLayoutManager);

        // The refresh header draws over the list instead of pushing it down.
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity())).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refresh restarts at page 1 and passes true, so showGetLoad replaces the
                // rows instead of appending.
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page);
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before asking; showLoadFailure undoes this step if the load fails.
                page += 1;
                mPresenter.onGetLoad(getActivity(), false, page);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why completedLoad checks smartrefreslayout for
        // null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        // Registered once and kept while stopped: the detail, forward and release screens opened
        // from here send "aboutMe" while this screen is paused. onDestroy unregisters.
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver, "aboutMe");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down before the receiver is removed.
        mPresenter.onDestroy();
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void setPresenter(AboutMeCentract.Presenter presenter) {
        // A null presenter is ignored and the earlier one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(List<HighlightsBean.Circle> data, boolean refresh) {
        if (refresh) {
            // The fragment now holds the same list object as the presenter, so later edits here
            // change that list too.
            list = data;
        } else {
            list.addAll(data);
        }

        // The adapter is built on the first result only; later results reuse it through onRefresh.
        if (aboutMeAdapter == null) {
            aboutMeAdapter = new AboutMeAdapter(getActivity(), list);
            recyclerTablayout.setAdapter(aboutMeAdapter);
        } else {
            aboutMeAdapter.onRefresh(list);
        }

        // The click listener is set again after every load.
        showAdapter();
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void showAdapter() {
        aboutMeAdapter.setCircleClick(new AboutMeAdapter.SetOnCircleClick() {
            @Override
            public void onDetailsClick(int position) {
                Bundle bundle = new Bundle();
                // Looks the jid up from the row, while the forwarded-post click below gets its jid
                // from the adapter.
                bundle.putString("jid", list.get(position).getJid());
                bundle.putInt("position", position);
                // Position and the "aboutMe" source travel with the detail request; cases 1 and 2
                // of showBroadcastReceiver index the list by a position read from the broadcast
                // bundle.
                bundle.putString("from", "aboutMe");
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class)
                        .putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onUrlClick(String url) {
                startActivity(new Intent(getActivity(), WebViewUrl.class)
                        .putExtra("url", url));
            }

            @Override
            public void onAvatarClick(String uid) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                startActivity(new Intent(getActivity(), AccountDataActivity.class)
                        .putExtra("accountData", bundle));
            }

            @Override
            public void onForwardingDetailsClick(String jid, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("jid", jid);
                bundle.putInt("position", position);
                bundle.putString("from", "aboutMe");
                startActivity(new Intent(getActivity(), HighlightsDetailsActivity.class)
                        .putExtra("highlightsDetailsData", bundle));
            }

            @Override
            public void onImageClick(ArrayList<String> circle_img, int position) {
                // The image viewer gets the whole image list and the index of the tapped image.
                startActivity(new Intent(getActivity(), ImageBrowse.class)
                        .putExtra("imgs", circle_img)
                        .putExtra("image_index", position));
            }
        });
    }

    @Override
    public void showBroadcastReceiver(int type, Bundle bundle) {
        // Type codes: 0 scrolls to the top, 1 changes one row's comment count, 2 removes a row, 3
        // reloads from the first page as a refresh. Other types are ignored.
        switch (type) {
            case 0:
                recyclerTablayout.smoothScrollToPosition(0);
                showToast(getString(R.string.huidaodingbu));
                break;
            case 1:
                // The comment count is kept as a string, so it is parsed, moved by one and stored
                // back: "5" becomes "6" when the flag is true and "4" when it is false. A count
                // that is not a number throws NumberFormatException.
                if (bundle.getBoolean("deleteoraddcommnet")) {
                    list.get(bundle.getInt("position"))
                            .setPinglun((Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) + 1) + "");
                } else {
                    list.get(bundle.getInt("position"))
                            .setPinglun((Integer.parseInt(list.get(bundle.getInt("position")).getPinglun()) - 1) + "");
                }
                aboutMeAdapter.onRefresh(list);
                break;
            case 2:
                // Removing by index shifts every later row up by one.
                list.remove(bundle.getInt("position"));
                aboutMeAdapter.onRefresh(list);
                break;
            case 3:
                // Same reload as a pull refresh, so the list is replaced from page 1.
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page);
                break;
        }
    }

    @Override
    public void completedLoad() {
        // May run after onDestroyView has nulled the view; then there is nothing to stop.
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
        // Never goes below 1, so a failed first page or refresh leaves page at 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void isNewwork() {
        // Only warns when there is no connection; a connected device gets no message.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view calls once the fragment is no longer attached to its
        // activity.
        return isAdded();
    }

}
