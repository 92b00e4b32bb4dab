package com.branorel;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.branorel.adapter.LocaetionAdapter;
import com.branorel.bean.JhLocationBean;
import com.branorel.common.base.BaseActivity;
import com.branorel.utils.DialogDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists places within 2000 m of the current fix, or input tips for typed text. The chosen item
 * goes back to the caller as TITLE, LONGITUDE, LATITUDE and CITY.
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener
        , AMapLocationListener, Inputtips.InputtipsListener {
    private EditText mSeek;
    private RefreshLayout mRefreshLayout;
    private ImageView mReturn;
    private ListView mListView;
    private TextView mTitle;
    private JhLocationBean jhLocationBean;
    public static final String TITLE = "title";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String CITY = "city";
    private LocaetionAdapter locaetionAdapter;
    private LatLng latLng;
    private AMapLocationClientOption locationClientOption;
    private AMapLocationClient locationClient = null;
    private Dialog dialog;
    private String mCity = "";
    private int currentPage = 0;
    private ArrayList<JhLocationBean> poisAll = new ArrayList<>();
    /**
     * Starts at 1, which matches none of the states below.
     */
    private int curState = 1; //只有状态为2或3的时候才加载地址信息
    private static final int STATE_LOAD_MORE = 2; //查询状态码
    private static final int STATE_INTIT = 3; //查询状态码
    private static final int SEARCH = 4; //查询状态码
    /**
     * Sends the tapped nearby place back to the caller; positions index poisAll.
     */
    private final AdapterView.OnItemClickListener nearbyClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra(TITLE, poisAll.get(position).getTitle());
            intent.putExtra(LONGITUDE, poisAll.get(position).getLongitude());
            intent.putExtra(LATITUDE, poisAll.get(position).getLatitude());
            intent.putExtra(CITY, poisAll.get(position).getCity());
            setResult(RESULT_OK, intent);//向前一个Activity传值
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏
        setContentView(R.layout.jh_location);
        initView();
        initData();
    }

    private void initData() {
        MapsInitializer.loadWorldGridMap(true);

        // The loading dialog is dismissed in onPoiSearched, or when a location fix fails.
        dialog = DialogDisplayUtils.loadDialog(this);
        dialog.show();
        mTitle.setText(R.string.jzx_suozaiweizhi);
        mReturn.setVisibility(View.VISIBLE);
        // The keyboard is hidden only when the window has no soft-input state set yet.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            //如果是第一次进入，隐藏软键盘
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        //初始化定位
        setLocation();
        //重置页码
        currentPage = 0;

        //搜索框改变时实时查询
        mSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box shows the nearby list again.
                if (s.length() == 0) {
                    locaetionAdapter = new LocaetionAdapter(LocationActivity.this, poisAll);
                    mListView.setAdapter(locaetionAdapter);
                    mListView.setOnItemClickListener(nearbyClick);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, marks the SEARCH state and requests
                // tips.
                curState = SEARCH;
                seekLocation();
            }
        });
    }

    //获取检索地址信息
    private void seekLocation() {
        // 检索参数为关键字和城市
        InputtipsQuery inputquery = new InputtipsQuery(mSeek.getText().toString(), mCity);
        // Tips are limited to mCity, which stays "" until the first successful fix.
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(LocationActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    //检索地址信息
    private void doSearchQuery() {
        // Empty keyword and type: results come only from the area bound set below. The first page
        // is 0.
        PoiSearch.Query query = new PoiSearch.Query("", "", mCity);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(20);
        // 设置查询页码
        query.setPageNum(currentPage);

        // latLng is set only by a successful fix, so this runs only after onLocationChanged or
        // load-more.
        LatLonPoint lp = new LatLonPoint(latLng.latitude, latLng.longitude);
        PoiSearch poiSearch = new PoiSearch(this, query);
        // 设置搜索回调
        poiSearch.setOnPoiSearchListener(LocationActivity.this);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
        // 设置搜索区域为以lp点为圆心，其周围2000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    private void setLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        locationClientOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //设置高精度地位
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置地址可用
        locationClientOption.setNeedAddress(true);
        //设置定位间隔
        locationClientOption.setInterval(500000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationClientOption);
    }

    private void initView() {
        mListView = findViewById(R.id.lv_jh_lcation);
        mTitle = findViewById(R.id.tv_common_title_content);
        mReturn = findViewById(R.id.iv_common_left_title);
        mReturn.setOnClickListener(this);
        mSeek = findViewById(R.id.et_jh_lcation_sousuo);
        mRefreshLayout = findViewById(R.id.jh_location_srl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                LocationActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The header, options and load-more listener are applied again on every result.
        mRefreshLayout.setRefreshHeader(new WaveSwipeHeader(this));
        //设置listView是否跟随head一起移动（默认跟随）
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        //设置主题颜色资源id
        mRefreshLayout.setPrimaryColorsId(R.color.color379ab7);
        //禁用刷新
        mRefreshLayout.setEnableRefresh(false);

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                curState = STATE_LOAD_MORE;
                // Load-more asks for the next page around the same point.
                currentPage++;
                doSearchQuery();
            }
        });

        // curState becomes STATE_INTIT unless a load-more or a search is under way; a result
        // arriving in search mode is not shown. Both branches append the page to poisAll.
        if (curState != STATE_LOAD_MORE && curState != SEARCH) {
            curState = STATE_INTIT;
        }
        if (poiResult != null && poiResult.getQuery() != null && curState != SEARCH) {// 搜索poi的结果
            ArrayList<PoiItem> pois = poiResult.getPois();
            switch (curState) {
                case STATE_LOAD_MORE:
                    for (int m = 0; m < pois.size(); m++) {
                        jhLocationBean = new JhLocationBean();
                        jhLocationBean.setTitle(pois.get(m).getTitle());
                        // Province, city, district, business area and snippet are joined with no
                        // separator.
                        jhLocationBean.setSite(pois.get(m).getProvinceName() + pois.get(m).getCityName() + pois.get(m).getAdName() + pois.get(m).getBusinessArea() + pois.get(m).getSnippet());
                        jhLocationBean.setLongitude(pois.get(m).getLatLonPoint().getLongitude());
                        jhLocationBean.setLatitude(pois.get(m).getLatLonPoint().getLatitude());
                        jhLocationBean.setCity(pois.get(m).getCityName());
                        poisAll.add(jhLocationBean);
                    }
                    if (locaetionAdapter == null) {
                        locaetionAdapter = new LocaetionAdapter(this, poisAll);
                        mListView.setAdapter(locaetionAdapter);
                    } else {
                        locaetionAdapter.refreshLocation(poisAll);
                    }
                    break;
                case STATE_INTIT:
                    for (int m = 0; m < pois.size(); m++) {
                        jhLocationBean = new JhLocationBean();
                        jhLocationBean.setTitle(pois.get(m).getTitle());
                        jhLocationBean.setSite(pois.get(m).getProvinceName() + pois.get(m).getCityName() + pois.get(m).getAdName() + pois.get(m).getBusinessArea() + pois.get(m).getSnippet());
                        jhLocationBean.setLongitude(pois.get(m).getLatLonPoint().getLongitude());
                        jhLocationBean.setLatitude(pois.get(m).getLatLonPoint().getLatitude());
                        jhLocationBean.setCity(pois.get(m).getCityName());
                        poisAll.add(jhLocationBean);
                    }
                    if (locaetionAdapter == null) {
                        locaetionAdapter = new LocaetionAdapter(this, poisAll);
                        mListView.setAdapter(locaetionAdapter);
                    } else {
                        locaetionAdapter.refreshLocation(poisAll);
                    }
                    break;

            }
            // Positions index poisAll, which is the list the adapter above was built on.
            mListView.setOnItemClickListener(nearbyClick);
        }
        // Load-more is finished and the dialog closed even when the result or its query is null.
        mRefreshLayout.finishLoadmore();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only error code 0 updates mCity and latLng and, while poisAll is empty, starts a search
        // using the current value of currentPage. Failures are logged and close the dialog.
        if (aMapLocation != null) {
            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                aMapLocation.getAccuracy();
                mCity = aMapLocation.getCity();
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                aMapLocation.getAoiName();
                if (poisAll.isEmpty()) {
                    doSearchQuery();
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //继续定位
        locationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();

        locationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        //销毁定位
        locationClient.onDestroy();
        super.onDestroy();

    }

    /**
     * Tips go into a new list and never into poisAll, so clearing the box brings back the nearby
     * results.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        ArrayList<JhLocationBean> poisAlls = new ArrayList<>();
        // 1000 表示查询成功
        if (i == 1000) {

            // An empty tip list leaves the shown list and click handler as they were.
            if (list.size() != 0) {
                for (int m = 0; m < list.size(); m++) {
                    jhLocationBean = new JhLocationBean();
                    jhLocationBean.setTitle(list.get(m).getName());
                    jhLocationBean.setSite(list.get(m).getAddress());
                    jhLocationBean.setLongitude(list.get(m).getPoint().getLongitude());
                    jhLocationBean.setLatitude(list.get(m).getPoint().getLatitude());
                    poisAlls.add(jhLocationBean);
                }
                // The adapter is swapped only while in the SEARCH state.
                if (curState == SEARCH) {
                    if (locaetionAdapter == null) {
                        locaetionAdapter = new LocaetionAdapter(LocationActivity.this, poisAlls);
                        mListView.setAdapter(locaetionAdapter);
                    } else {
                        locaetionAdapter.refreshLocation(poisAlls);
                    }
                }
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.putExtra(TITLE, poisAlls.get(position).getTitle());
                        intent.putExtra(LONGITUDE, poisAlls.get(position).getLongitude());
                        intent.putExtra(LATITUDE, poisAlls.get(position).getLatitude());
                        // The city returned is the located city, not the city of the tip.
                        intent.putExtra(CITY, mCity);
                        setResult(RESULT_OK, intent);//向前一个Activity传值
                        finish();
                    }
                });
            }
        }
    }
}
