/*
 * Shows a paged, pull-to-refresh list requested with the device's coordinates, with an AMap client
 * supplying those coordinates. initView builds the presenter and location client and asks for page
 * 1 while lat and lon are still 0.0. Location starts in onResume, and each successful fix reloads
 * page 1 with the new coordinates. Results pass through showGetLoad into mList and the adapter,
 * and a prompt is shown when the list is empty. A detail screen started for a result can remove
 * its row when it returns OK.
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
import com.branorel.helpout.adapter.HelpoutNeedAdapter;
import com.branorel.helpout.bean.HelpoutBean;
import com.branorel.helpout.centract.HelpoutNeedCentract;
import com.branorel.helpout.data.HelpoutRemoteSource;
import com.branorel.helpout.presenter.HelpoutNeedPresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutNeedFragment extends BaseFragment implements AMapLocationListener, HelpoutNeedCentract.View {
    Unbinder unbinder;
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;

    /**
     * Both start at 0.0 and change only on a successful fix; every load sends the latest values.
     */
    private double lat, lon;
    /**
     * Created in setLocation, started on each onResume and destroyed in onDestroy.
     */
    private AMapLocationClient locationClient;
    private HelpoutNeedCentract.Presenter mPresenter;
    private HelpoutNeedAdapter needAdapter;
    /**
     * Backing list shared with the adapter; a refresh replaces it with the delivered list object.
     */
    private List<HelpoutBean.SearchData> mList = new ArrayList<>();
    /**
     * One-based page last requested; refresh and fixes set it to 1, load-more raises it, and
     * failure lowers it.
     */
    private int page = 1;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    /**
     * Hands every received intent to the presenter; onResume registers it under "needHelp".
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
        initView();
        return view;
    }

    private void initView() {
        // The presenter is not kept; mPresenter is set only through setPresenter, which the calls
        // below depend on.
        new HelpoutNeedPresenter(HelpoutRemoteSource.getInstance(), this);
        setLocation();
        // No fix has arrived yet, so this request goes out with 0.0 for both coordinates.
        mPresenter.onGetLoad(getActivity(), true, page,lat,lon);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        page = 1;
                        mPresenter.onGetLoad(getActivity(), true, page,lat,lon);
                    }
                }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised first; showLoadFailure undoes it if the request fails.
                page++;
                mPresenter.onGetLoad(getActivity(), false, page,lat,lon);

            }
        });


    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 8);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any registration left from an earlier resume before onResume registers the
        // receiver again.
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        // Uses the options set in setLocation; each successful fix reaches onLocationChanged.
        locationClient.startLocation();
        LocalBroadcastUtils.registerReceiver(getActivity(), broadcastReceiver, "needHelp");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        // The location client is released together with the presenter and the receiver.
        locationClient.onDestroy();
        LocalBroadcastUtils.unregisterReceiver(getActivity(), broadcastReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * 设置客户端
     */
    private void setLocation() {
        locationClient = new AMapLocationClient(getActivity());
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // Asks for address data, high-accuracy mode and 500000 ms (500 seconds) between fixes.
        locationClientOption.setNeedAddress(true);
        // Listener and options are in place here, before onResume starts the client.
        locationClient.setLocationListener(this);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setInterval(500000);
        locationClient.setLocationOption(locationClientOption);
    }

    /**
     * 定位数据监听
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a successful fix. Each one stores the coordinates and
            // reloads the list as a refresh, starting again from the first page.
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                lat = aMapLocation.getLatitude();
                lon = aMapLocation.getLongitude();
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page,lat,lon);

            }
        }
    }

    @Override
    public void setPresenter(HelpoutNeedCentract.Presenter presenter) {
        // A null presenter is ignored, and any earlier one stays in place.
        if (presenter != null) {
            mPresenter = presenter;
        }

    }

    @Override
    public void showGetLoad(ArrayList<HelpoutBean.SearchData> data, boolean isRefresh) {
        // true replaces the list and false appends to it.
        if (isRefresh) {
            mList = data;
        } else {
            mList.addAll(data);
        }
        // A total of zero rows, after a replace or an append, shows the empty-data prompt; any
        // rows hide it.
        if(mList.size()==0){
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(getString(R.string.helpout_data_prompt));
        }else {
            tvPrompt.setVisibility(View.GONE);
        }
        // The adapter is built once and refreshed with mList on later deliveries.
        if (needAdapter == null) {
            needAdapter = new HelpoutNeedAdapter(getActivity(), mList);
            recyclerTablayout.setAdapter(needAdapter);
        } else {
            needAdapter.refresh(mList);
        }

        // needAdapter is non-null here, which the listener setup needs.
        showAdapter();

    }

    /**
     * 点击事件
     */
    @Override
    public void showAdapter() {
        needAdapter.setClickListerner(new HelpoutNeedAdapter.OnSetClickListerner() {
            @Override
            public void onItmeClick(Bundle bundle) {
                // Request code 2 ties this launch to onActivityResult, which drops the row on
                // RESULT_OK.
                startActivityForResult(new Intent(getActivity(), HelpoutDetailsActivity.class)
                        .putExtra("details_data",bundle),2);
            }

            @Override
            public void onAvatarClick(String uid) {
                Bundle bundle=new Bundle();
                // The tapped user's id goes in a bundle under "accountData".
                bundle.putString("uid",uid);
                startActivity(new Intent(getActivity(),AccountDataActivity.class)
                .putExtra("accountData",bundle));
            }
            @Override
            public void onImageClick(ArrayList<String> imageList, int position) {
                // The whole image list and the tapped index are sent, so browsing can start at
                // that image.
                startActivity(new Intent(getActivity(), ImageBrowse.class)
                .putExtra("imgs",imageList).putExtra("image_index",position));
            }
        });

    }

    @Override
    public void showBroadcastReceiver(int type) {
        // 0 scrolls to the top with a toast, and 1 reloads from the first page with the current coordinates.
        // Other types are ignored.
        switch (type){
            case 0:
                recyclerTablayout.smoothScrollToPosition(0);
                showToast(getString(R.string.huidaodingbu));
                break;
            case 1:
                page = 1;
                mPresenter.onGetLoad(getActivity(), true, page,lat,lon);

                break;
        }

    }

    @Override
    public void showLoad(boolean show) {

    }

    @Override
    public void completedLoad() {
        // The views are null after onDestroyView, so late callbacks skip ending the animations.
        if (smartrefreslayout != null) {
            smartrefreslayout.finishLoadmore();
            smartrefreslayout.finishRefresh();

        }

    }

    @Override
    public void showStatus(int remind) {
        // remind is a string resource id.
        showToast(getString(remind));

    }

    @Override
    public void showException(String exception) {
        // The exception text is appended to the localized system-error prefix.
        showToast(getString(R.string.system_error) + exception);

    }

    @Override
    public void showLoadFailure() {
        // Page 1 is never lowered, so a failed load-more repeats the same page next time.
        if(page>1){
            page--;

        }

    }



    @Override
    public void isNewwork() {
        // The toast appears only when no connection is reported.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }

    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled. The "position" extra, 0 if absent, is the
        // index removed from mList: position 4 removes the fifth row, and then the adapter
        // redraws.
        if (requestCode==2) {
            if(resultCode==Activity.RESULT_OK){
                mList.remove(data.getIntExtra("position",0));
                needAdapter.notifyDataSetChanged();
            }
        }

    }
}
