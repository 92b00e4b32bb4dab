/*
 * Shows the user's joined entries as a paged list with pull-to-refresh and load-more, acting as
 * the view side of a presenter pair. initView builds the presenter and asks it for page 1. Results
 * come back through showGetLoad, which replaces or extends mList and then builds or refreshes the
 * adapter. The page field is shared by refresh, load-more, failure rollback and broadcast reloads,
 * and each of these sets or adjusts it before calling onGetLoad. Row taps open other screens,
 * while state taps go back to the presenter with a bundle holding the stored token and the device
 * id.
 */
package com.branorel.helpout.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.helpout.activity.HelpiutMeRelesaeActivity;
import com.branorel.helpout.activity.HelpouCommentActivity;
import com.branorel.helpout.activity.HelpoutMeDetailsActivity;
import com.branorel.helpout.activity.HelpoutTreasureActivity;
import com.branorel.helpout.adapter.HelpoutJoinedAdapter;
import com.branorel.helpout.bean.HelpoutJonedBean;
import com.branorel.helpout.centract.HelpoutJoinedCentract;
import com.branorel.helpout.data.HelpoutJoinedRemoteSource;
import com.branorel.helpout.presenter.HelpoutJoinedPresenter;
import com.branorel.utils.LocalBroadcastUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

public class HelpoutJoinedFragmnet extends BaseFragment implements HelpoutJoinedCentract.View {
    /**
     * Set in onCreateView and released in onDestroyView; after that the bound view fields are
     * null.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_tablayout)
    RecyclerView recyclerTablayout;
    @BindView(R.id.smartrefreslayout)
    SmartRefreshLayout smartrefreslayout;
    /**
     * Backing list shared with the adapter. A refresh swaps in the list object the presenter
     * delivered, so later appends go into that object.
     */
    private  List<HelpoutJonedBean.SwopData>mList=new ArrayList<>();
    /**
     * One-based number of the last page requested: refresh sets it to 1, load-more raises it, and
     * showLoadFailure steps it back.
     */
    private  int page=1;
    private HelpoutJoinedAdapter joinedAdapter;
    /**
     * Passed as the last onGetLoad argument only on the first load, in showJoinedState and on
     * broadcast type 1; refresh and load-more pass an empty string instead.
     */
    private  static  final String JPINEDSTATE="joinedState";
    private HelpoutJoinedCentract.Presenter mPresenter;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * token and uid are read once in initView, with an empty string as the default; uid decides
     * which side of an entry is the current user.
     */
    private  String token;
    private  String uid;
    /**
     * Hands every received intent to the presenter; onResume registers it under "joinedHelp".
     */
    private  BroadcastReceiver broadcastReceiver=new  BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.onBroadcastReceiver(intent);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_tablayout_item,container,false);
        // ButterKnife fills recyclerTablayout and smartrefreslayout here, so initView must run
        // after this call.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {
        deviceUuidFactory = new DeviceUuidFactory(getActivity());
        token = (String) SharePreferenecsUtils.get(getActivity(), "token", "");
        uid = (String) SharePreferenecsUtils.get(getActivity(),"uid","");
        // The new presenter is not kept. mPresenter is assigned only in setPresenter, so the
        // onGetLoad call below relies on this constructor having called it.
        new HelpoutJoinedPresenter(HelpoutJoinedRemoteSource.getInstance(),this);
        // The first load is requested before the layout manager and listeners are set up;
        // showGetLoad attaches the adapter whenever the data arrives.
        mPresenter.onGetLoad(getActivity(),true,page,JPINEDSTATE);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTablayout.setLayoutManager(manager);
        smartrefreslayout.setEnableHeaderTranslationContent(false);
        smartrefreslayout.setPrimaryColorsId(R.color.color00b7ee);
        smartrefreslayout.setRefreshHeader(new MaterialHeader(getActivity()))
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Refresh starts again at page 1 and passes true, so showGetLoad replaces
                        // mList rather than appending to it.
                        page=1;
                        mPresenter.onGetLoad(getActivity(),true,page,"");
                    }
                }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request. If the request fails, showLoadFailure lowers
                // it again: a failed page 3 returns page to 2, and the next swipe asks for 3
                // again.
                page++;
                mPresenter.onGetLoad(getActivity(),false,page,"");

            }
        });
    }
    private  void  initTitle(View view){
        ShowTitleUtlis.setTitle(view,8);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears any registration left from an earlier resume before onResume registers the
        // receiver again.
        LocalBroadcastUtils.unregisterReceiver(getActivity(),broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
        LocalBroadcastUtils.registerReceiver(getActivity(),broadcastReceiver,"joinedHelp");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then the receiver is removed so no more intents reach it.
        mPresenter.onDestroy();
        LocalBroadcastUtils.unregisterReceiver(getActivity(),broadcastReceiver);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // With the adapter cleared, the next showGetLoad builds a new one and attaches it, with
        // its header, to the RecyclerView of the recreated view; mList is kept and handed to it.
        joinedAdapter=null;

    }

    /**
     * 设置presenter
     * @param presenter
     */
    @Override
    public void setPresenter(HelpoutJoinedCentract.Presenter presenter) {
        // A null presenter is ignored, and any earlier one stays in place.
        if(presenter!=null){
            mPresenter=presenter;

        }

    }

    /**
     * 加载数据
     * @param data
     * @param isRefresh
     */
    @Override
    public void showGetLoad(ArrayList<HelpoutJonedBean.SwopData> data, boolean isRefresh) {
        // true replaces the list and false appends to it: 10 rows plus a load-more of 10 gives 20.
        if(isRefresh){
            mList=data;

        }else {
            mList.addAll(data);

        }
        // The adapter and its header are created only on the first delivery after a view is
        // created; later deliveries just refresh it with mList.
        if(joinedAdapter==null){
            joinedAdapter = new HelpoutJoinedAdapter(getActivity(), mList);
            recyclerTablayout.setAdapter(joinedAdapter);
            joinedAdapter.addHeaderView(LayoutInflater.from(getActivity()).
                    inflate(R.layout.fragment_helpout_joined_header,recyclerTablayout,false));
        }else {
            joinedAdapter.refresh(mList);

        }
        // Closes the dialog that showLoad opens with showLoadDialog.
        completedLoadDialog();
        // Installs the click listener after each delivery; the adapter is non-null here because of
        // the block above.
        showAdapter();

    }

    /**
     * 我参与的
     */
    @Override
    public void showJoinedState() {
        // Reloads the first page with JPINEDSTATE and resets the page field.
        page=1;
        mPresenter.onGetLoad(getActivity(),true,page,JPINEDSTATE);

    }

    /**
     * 点击事件
     */
    @Override
    public void showAdapter() {
        // Needs joinedAdapter to exist, so it is only called from showGetLoad.
        joinedAdapter.onSetClick(new HelpoutJoinedAdapter.OnSetClickListener() {
            @Override
            public void onItmeClick(String eid, int position) {
                Bundle bundle=new Bundle();
                // The entry id and row position travel inside one bundle under "details_data".
                bundle.putString("eid",eid);
                bundle.putInt("position",position);
                startActivity(new Intent(getActivity(),HelpoutMeDetailsActivity.class)
                .putExtra("details_data",bundle));

            }

            @Override
            public void onTreasureClick() {
                startActivity(new Intent(getActivity(),HelpoutTreasureActivity.class));

            }

            @Override
            public void onMeReleaseClick() {
                startActivity(new Intent(getActivity(),HelpiutMeRelesaeActivity.class));
            }

            @Override
            public void onRatingClick(int position,String status) {
                Bundle bundle=new Bundle();
                // The counterpart is the other side of the entry. When the current uid owns the
                // entry, the exchangee's id, nickname and avatar are sent; otherwise the owner's
                // are sent.
                if(TextUtils.equals(uid,mList.get(position).getUid())){
                    bundle.putString("exchangee",mList.get(position).getExchangee());
                    bundle.putString("nickname",mList.get(position).getExchangee_nickname());
                    bundle.putString("avatar",mList.get(position).getExchangee_avatar());
                }else {
                    bundle.putString("exchangee",mList.get(position).getUid());
                    bundle.putString("nickname",mList.get(position).getNickname());
                    bundle.putString("avatar",mList.get(position).getAvatar());
                }
                bundle.putString("tag",mList.get(position).getTag());
                bundle.putString("title",mList.get(position).getTitle());
                bundle.putString("sid",mList.get(position).getSid());
                // position and status use the same keys that case 2 of showBroadcastReceiver
                // reads.
                bundle.putInt("position",position);
                bundle.putString("status",status);
                startActivity(new Intent(getActivity(), HelpouCommentActivity.class)
                        .putExtra("comment_data",bundle));
            }

            @Override
            public void onStateClick(String eid, int state) {
                Bundle bundle=new Bundle();
                // The state change carries the stored token and the device UUID; the numbers
                // become strings by concatenation with an empty string.
                bundle.putString("token",token);
                bundle.putString("device_id",""+deviceUuidFactory.getDeviceUuid());
                bundle.putString("eid",eid);
                bundle.putString("status",""+state);
                mPresenter.onStateLoad(bundle);
            }
        });

    }

    /**
     * 广播监听
     * @param type
     * @param bundle
     */
    @Override
    public void showBroadcastReceiver(int type, Bundle bundle) {
        switch (type){
            // Type 1 reloads page 1 with JPINEDSTATE.
            case 1:
                page=1;
                mPresenter.onGetLoad(getActivity(),true,page,JPINEDSTATE);
                break;
            // Type 0 shows a toast and scrolls back to the first row.
            case 0:
                showToast(getString(R.string.huidaodingbu));
                recyclerTablayout.smoothScrollToPosition(0);
                break;
            // Type 2 updates one row's evaluation. If the row's uid is the current user,
            // pub_evaluate is set; otherwise in_evaluate is set. Nothing happens before the
            // adapter exists, and other types are ignored.
            case 2:
                if(joinedAdapter!=null){
                    if(TextUtils.equals(mList.get(bundle.getInt("position")).getUid(),uid)){
                        mList.get(bundle.getInt("position")).setPub_evaluate(bundle.getString("status"));

                    }else {
                        mList.get(bundle.getInt("position")).setIn_evaluate(bundle.getString("status"));

                    }
                    joinedAdapter.refresh(mList);
                }
                break;
        }

    }

    /**
     * 加载中
     * @param message
     */
    @Override
    public void showLoad(String message) {
        // The dialog is shown only for a non-empty message; null or "" shows nothing.
        if(!TextUtils.isEmpty(message)){
            showLoadDialog();
        }

    }

    /**
     * 加载完成
     */
    @Override
    public void completedLoad() {
        // The views are null after onDestroyView, so a late callback skips ending the refresh and
        // load-more animations.
        if(smartrefreslayout!=null){
            smartrefreslayout.finishLoadmore();
            smartrefreslayout.finishRefresh();
        }

    }

    /**
     * 显示状态
     * @param remind
     */
    @Override
    public void showStatus(int remind) {
        // remind is a string resource id, resolved before the toast.
        showToast(getString(remind));
    }

    /**
     * 异常信息
     * @param exception
     */
    @Override
    public void showException(String exception) {
        // The exception text is appended to the localized system-error prefix.
        showToast(getString(R.string.system_error)+exception);
    }

    /**
     * 加载失败
     */
    @Override
    public void showLoadFailure() {
        // Page 1 is never lowered, so page never drops below 1.
        if(page>1){
            page--;
        }

    }

    /**
     * 检查网络
     */
    @Override
    public void isNewwork() {
        // The toast appears only when no connection is reported.
        if(!NetWorkUtils.isNetworkConnected(getActivity())){
            showToast(getString(R.string.jh_lianjiewangluo));
        }

    }

    /**
     * 判断当前活动是否存活
     * @return
     */
    @Override
    public boolean isActive() {
        // Reports whether the fragment is attached to an activity, so the view can be checked
        // before it is updated.
        return isAdded();
    }
}
