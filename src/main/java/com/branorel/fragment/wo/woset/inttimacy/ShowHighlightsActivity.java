/*
 * Shows a paged list fetched by POST from shieldUserList. Pulling down reloads page 1, swiping up
 * appends the next page, and tapping a row removes it through delShieldUser. onCreate binds the
 * views and sets the title, then initView wires the RecyclerView, the adapter and the
 * SmartRefreshLayout listeners and requests page 1. The shared field page picks which page getData
 * asks for, and list holds the rows the adapter shows. A successful delete resets page to 1 and
 * reloads, and every request carries the stored token and the device UUID.
 */
package com.branorel.fragment.wo.woset.inttimacy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.header.WaveSwipeHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.branorel.R;
import com.branorel.adapter.ShowHighlightsAdapter;
import com.branorel.bean.ResultBean;
import com.branorel.bean.ShowHighlightsBean;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏蔽用户列表
 */

public class ShowHighlightsActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through ShowHighlightsActivity_ViewBinding, and null
     * before that call.
     */
    @BindView(R.id.recycler_show_highlights)
    RecyclerView recyclerShowHighlights;
    @BindView(R.id.srl_show_highlights)
    SmartRefreshLayout srlShowHighlights;
    /**
     * A 1-based page number sent as pageNo. It is reset to 1 on refresh and after a delete, raised
     * before each load-more, and stepped back when a load-more request fails.
     */
    private int page = 1;
    /**
     * Rows handed to the adapter and read by deleteHigglights to find the id at a clicked
     * position. A refresh replaces this reference with the response's list rather than clearing
     * it.
     */
    private List<ShowHighlightsBean.DataBean> list = new ArrayList<>();
    private ShowHighlightsAdapter adapter;
    /**
     * Read once in initView from shared preferences, and an empty string when no token is stored.
     */
    private String token;
    private Gson gson;
    private DeviceUuidFactory deviceUuidFactory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_highlights);
        // Must run before initView, because initView dereferences both bound views.
        ButterKnife.bind(this);
        initTitle();
        initView();
    }


    private void initView() {
        deviceUuidFactory = new DeviceUuidFactory(this);
        token = (String) SharePreferenecsUtils.get(this, "token", "");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerShowHighlights.setLayoutManager(manager);
        adapter = new ShowHighlightsAdapter(this, list);
        recyclerShowHighlights.setAdapter(adapter);
        srlShowHighlights.setRefreshHeader(new WaveSwipeHeader(this));
        srlShowHighlights.setEnableHeaderTranslationContent(false);

        srlShowHighlights.setPrimaryColorsId(R.color.color379ab7);
        srlShowHighlights.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down always restarts from the first page, and getData(true) then replaces
                // list instead of appending.
                page = 1;
                getData(true);
            }
        });
        srlShowHighlights.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the request so getData sends the next page number, e.g. 1 becomes
                // 2. onError rolls this back if the call fails.
                page++;
                getData(false);
            }
        });
        // The first load runs as a refresh of page 1.
        getData(true);
    }


    /**
     * ifRefresh picks between replacing list with the response data (true) and appending the
     * response data to it (false).
     */
    private void getData(final boolean ifRefresh) {
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/cost/shieldUserList").tag(this).params("token", token)
                .params("device_id", deviceUuidFactory.getDeviceUuid() + "").params("pageNo", page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                ShowHighlightsBean bean = gson.fromJson(response.body(), ShowHighlightsBean.class);
                // Only result codes 1 and -1 are handled. Any other value leaves list and the
                // adapter untouched, though onFinish still stops the indicators.
                switch (bean.getResult()) {
                    case 1:
                        if (ifRefresh) {
                            // Reassigns list to the parsed list, so later appends and
                            // deleteHigglights work on this new object.
                            list = bean.getData();
                        } else {
                            list.addAll(bean.getData());
                        }
                        adapter.onRefresh(list);
                        // The listener is set again after every successful load. A click deletes
                        // the row at the reported position in list.
                        adapter.setOnShowHighlightsClick(new ShowHighlightsAdapter.OnShowHighlightsClick() {
                            @Override
                            public void onClick(int position) {
                                deleteHigglights(position);
                            }
                        });
                        break;
                    case -1:
                        Toast.makeText(ShowHighlightsActivity.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error. The connectivity check only decides whether
                // an extra toast appears.
                boolean networkConnected = NetWorkUtils.isNetworkConnected(ShowHighlightsActivity.this);
                if (networkConnected == false)
                    Toast.makeText(ShowHighlightsActivity.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
                // Both finish calls run whichever gesture started the request, so the active
                // indicator always stops.
                srlShowHighlights.finishRefresh();
                srlShowHighlights.finishLoadmore();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoes the load-more increment so the next swipe retries the same page, e.g. a
                // failed page 3 puts page back to 2. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    /**
     * Sends the id of the row at position in list. A result of 1 reloads from page 1, so the list
     * is rebuilt from the server.
     */
    private void deleteHigglights(int position) {
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/cost/delShieldUser").tag(this).params("token", token)
                .params("device_id", deviceUuidFactory.getDeviceUuid() + "").params("id", list.get(position).getId());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                gson = new Gson();
                ResultBean bean = gson.fromJson(response.body(), ResultBean.class);
                switch (bean.getResult()) {
                    case 1:
                        // Setting page to 1 before getData(true) makes the reload replace the
                        // whole list rather than append to it.
                        page = 1;
                        getData(true);
                        break;
                    case -1:
                        Toast.makeText(ShowHighlightsActivity.this, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                boolean networkConnected = NetWorkUtils.isNetworkConnected(ShowHighlightsActivity.this);
                if (networkConnected == false)
                    Toast.makeText(ShowHighlightsActivity.this, getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Sets the left title image and the middle title text from R.string.show_user.
     */
    private void initTitle() {
        ShowTitleUtlis.setImageLeftTitle(ShowHighlightsActivity.this);
        ShowTitleUtlis.setMiddle(ShowHighlightsActivity.this, getString(R.string.show_user));

    }
}
