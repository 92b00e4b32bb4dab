/*
 * Shows a paged, pull-to-refresh list of help-offer entries near the device's location, and opens
 * detail, profile or image screens on taps. On creation it builds the presenter, configures a
 * location client and requests page 1. Each location fix, pull-down refresh or broadcast value of
 * 1 reloads page 1, while pull-up requests the next page. Results return through showGetLoad,
 * which replaces or extends mList and hands it to an adapter created on the first result. The
 * page, lat and lon fields are shared by every load request, and showLoadFailure rolls page back
 * after a failed request.
 */
package com.branorel.helpout.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.branorel.helpout.adapter.HelpoutOfferAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpoutOfferCentract;
import com.branorel.helpout.data.HelpoutRemoteSource;
import com.branorel.helpout.presenter.HelpoutOfferPresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutOfferFragment extends BaseFragment implements AMapLocationListener, HelpoutOfferCentract.View {

    Unbinder unbinder;
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;

    /**
     * Assigned only through setPresenter, so it stays null until the presenter built in initView
     * hands itself back.
     */
    private HelpoutOfferCentract.Presenter mPresenter;
    private AMapLocationClient locationClient;
    private List<HelpoutBean.SearchData> mList = new ArrayList<>();
    private HelpoutOfferAdapter offerAdapter;
    /**
     * One-based page number sent with each load; reset to 1 for full reloads and raised by one for
     * each pull-up.
     */
    private int page = 1;

    /**
     * Latitude and longitude from the latest successful fix; until the first fix arrives they
     * still hold their field defaults.
     */
    private double lat;
    private double lon;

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
        initView();
        return view;
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views. The first request goes out
     * before any location fix, and onLocationChanged reloads page 1 once coordinates exist.
     */
    private void initView() {
        // the presenter hands itself back through setPresenter
        new HelpoutOfferPresenter(HelpoutRemoteSource.getInstance(), this);
        setLocation();
        mPresenter.onGetLoad(getActivity(), true, page, lat, lon);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);
        // The adapter is created in showGetLoad, so it exists here only when the view is rebuilt
        // after earlier results arrived; reattaching it restores the list at once.
        if (offerAdapter != null) {
            recyclerTablayout.setAdapter(offerAdapter);
        }

        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity())).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page, lat, lon);
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; if the request fails, showLoadFailure steps it back
                // so the next pull-up asks for the same page again.
                page += 1;
                mPresenter.onGetLoad(getActivity(), false, page, lat, lon);
            }
        });
    }

    private void setLocation() {
        //初始化定位
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setNeedAddress(true);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setInterval(500000);
        //设置定位参数
        locationClient.setLocationOption(locationClientOption);
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 8);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any registration left from an earlier resume, since nothing unregisters on pause;
        // this way the registration in onResume never adds a duplicate receiver.
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        // Depends on setLocation having run in initView; each fix reaches onLocationChanged.
        locationClient.startLocation();
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver, "offerHelp");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // Stops the location client so no further fixes trigger loads after the fragment is gone.
        locationClient.onDestroy();
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; later presenter callbacks therefore null-check tvPrompt and
        // smartrefreslayout.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the detail screen opened in showAdapter; on success the entry
        // at the returned position is removed, with index 0 if the extra is absent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mList.remove(data.getIntExtra("position", 0));
            offerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // 定位成功回调信息，设置相关消息
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                lat = aMapLocation.getLatitude();//获取纬度
                lon = aMapLocation.getLongitude();//获取经度
                // Reloads from page 1 with refresh set to true.
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page, lat, lon);
            }
        }
    }

    @Override
    public void setPresenter(HelpoutOfferCentract.Presenter presenter) {
        // A null argument is ignored, so an existing presenter is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(ArrayList<HelpoutBean.SearchData> dataArrayList, boolean hasRefresh) {
        // A refresh swaps in the incoming list, while a page load appends to it; for example, 10
        // items on page 1 plus 10 on page 2 give 20 entries.
        if (hasRefresh) {
            mList = dataArrayList;
        } else {
            mList.addAll(dataArrayList);
        }
        if (tvPrompt != null) {
            // The empty prompt depends on the whole list, so a page load that adds nothing to an
            // already filled list leaves the prompt hidden.
            if (mList.size() == 0) {
                tvPrompt.setVisibility(View.VISIBLE);
                tvPrompt.setText(getString(R.string.helpout_data_prompt));
            } else {
                tvPrompt.setVisibility(View.GONE);
            }
        }

        // The first result creates and attaches the adapter; later results pass the current list
        // to refresh.
        if (offerAdapter == null) {
            offerAdapter = new HelpoutOfferAdapter(getActivity(), mList);
            recyclerTablayout.setAdapter(offerAdapter);
        } else {
            offerAdapter.refresh(mList);
        }
        showAdapter();
    }

    @Override
    public void showAdapter() {
        // Runs after every result, so the click listener is set again each time.
        offerAdapter.setClickListerner(new HelpoutOfferAdapter.OnSetClickListerner() {
            @Override
            public void onItmeClick(Bundle bundle) {
                // Request code 1 routes the detail screen's result back to onActivityResult, which
                // removes the entry.
                startActivityForResult(new Intent(getActivity(), HelpoutDetailsActivity.class).
                        putExtra("details_data", bundle), 1);
            }

            @Override
            public void onAvatarClick(String uid) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                startActivity(new Intent(getActivity(),AccountDataActivity.class).putExtra("accountData",bundle));
            }

            @Override
            public void onImageClick(ArrayList<String> imageList, int position) {
                startActivity(new Intent(getActivity(), ImageBrowse.class).putExtra("imgs",
                        imageList).putExtra("image_index", position));
            }
        });
    }

    @Override
    public void showBroadcastReceiver(int isPage) {
        // 0 scrolls to the top with a toast, 1 reloads from page 1 with replacement, and
        // other values are ignored.
        switch (isPage) {
            case 0:
                showToast(getString(R.string.huidaodingbu));
                recyclerTablayout.smoothScrollToPosition(0);
                break;
            case 1:
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page, lat, lon);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoad(boolean loading) {

    }

    @Override
    public void completedLoad() {
        // Finishes both the load-more and refresh indicators, since either one may have started
        // the request.
        if (smartrefreslayout != null) {
            smartrefreslayout.finishLoadmore();
            smartrefreslayout.finishRefresh();
        }
    }

    @Override
    public void showStatus(int status) {
        // The status value is used as a string resource id.
        showToast(getString(status));
    }

    @Override
    public void showException(String msg) {
        showToast(getString(R.string.system_error) + msg);
    }

    @Override
    public void showLoadFailure() {
        // Only pages above 1 are stepped back, so a failed first-page load keeps page at 1.
        if (page > 1) {
            page -= 1;
        }
    }

    @Override
    public void isNewwork() {
        // Shows a toast only when no connection is found; it does nothing otherwise.
        if (!NetWorkUtils.isNetworkConnected(getActivity()))
            showToast(getString(R.string.jh_lianjiewangluo));
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached, so callers can skip view updates after
        // it has left its activity.
        return isAdded();
    }

}
