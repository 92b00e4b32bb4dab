/*
 * Lets the user choose who can see a post and returns that choice to the calling activity. The
 * presenter loads the user's private circles, and showPreivateSpace builds one list: three fixed
 * entries, then the circles, then a final "mention" entry. A click maps the list position to a
 * scope code from 0 to 4 and records the circle id and name or opens SocialCircleActivty to pick
 * friends. The confirm button packs the scope, the joined friend uids, the circle id and name into
 * a bundle stored under SCOPE_BUNDLE.
 */
package com.branorel.highlights.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.adapter.OpenAddSocialAdapter;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.common.base.BaseFragment;
import com.branorel.highlights.adapter.HighlightsScopeAdapter;
import com.branorel.highlights.bean.KlbbDataBean;
import com.branorel.highlights.centract.HighlightsScopeCentract;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;
import com.branorel.view.ScrollGridView;
import com.branorel.view.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精彩瞬间发布，可见范围选择
 */
public class HighlightsScopeFragment extends BaseFragment implements HighlightsScopeCentract.View {

    Unbinder unbinder;
    @BindView(R.id.recycler)
    ScrollRecyclerView recycler;
    private HighlightsScopeCentract.Presenter mPresenter;
    /**
     * Bundle keys also read by HighlightsRelesaeFragment.onActivityResult.
     */
    public static final String SCOPE = "scope";
    /**
     * Stays 0 if the user confirms without tapping an entry.
     */
    private int mScope;
    public static final String NAME = "name";
    private HighlightsScopeAdapter scopeAdapter;
    /**
     * Holds String markers and KlbbDataBean.KlbbData items together. The position of an item
     * decides its scope code.
     */
    private List<Object> list = new ArrayList<>();
    public static final String UID = "uid";
    public static final String ID = "id";
    private String mId = "";
    private String mName = "";
    @BindView(R.id.grid)
    ScrollGridView grid;
    /**
     * Friends returned by SocialCircleActivty. Their uids are joined in getUid.
     */
    private ArrayList<WoSocialDataBean> mList =new ArrayList<>();
    /**
     * Passed to SocialCircleActivty as the "limitNumber" extra.
     */
    public static final String HIGHLIGHTS = "highlights";


    public static HighlightsScopeFragment getInstance() {
        return new HighlightsScopeFragment();
    }

    public static final String SCOPE_BUNDLE = "scopeBundle";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scope, container, false);
        unbinder = ButterKnife.bind(this, root);
        initTitle(root);
        // Runs after binding because the presenter's showPreivateSpace callback writes to
        // recycler.
        initData();
        return root;
    }

    private void initTitle(View root) {
        ShowTitleUtlis.setTitle(root, 0);
        ShowTitleUtlis.setImageLeftTitle(root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(root, getString(R.string.jzx_xuanzhekejianfanwei));
        ShowTitleUtlis.setRightTitle(root, getString(R.string.jzx_queding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(SCOPE, mScope);
                // Comma-joined uids of the chosen friends, together with the id and name of the
                // last circle tapped.
                bundle.putString(UID, getUid());
                bundle.putString(ID, mId);
                bundle.putString(NAME, mName);
                getActivity().setResult(Activity.RESULT_OK, new Intent(getActivity(), HighlightsRelesaeFragment.class).putExtra(SCOPE_BUNDLE, bundle));
                getActivity().finish();
            }
        });
    }

    private void initData() {
        // Needs mPresenter to be set through setPresenter before the view is created.
        mPresenter.onPreivateSpace(getActivity());
    }

    /**
     * Joins the uids with commas and no trailing comma, so "u1" and "u2" give "u1,u2". An empty
     * list gives "".
     */
    private String getUid() {
        String one = "";
        if (mList != null) {
            for (int j = 0; j < mList.size(); j++) {
                // Only the last element is written without a comma after it.
                if (mList.size() - 1 == j) {
                    one = one + mList.get(j).getUid();
                } else {
                    one = one + mList.get(j).getUid() + ",";
                }

            }
        }
        return one;
    }

    @Override
    public void setPresenter(HighlightsScopeCentract.Presenter presenter) {
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showPreivateSpace(ArrayList<KlbbDataBean.KlbbData> data) {
        // Positions 0 to 2 are the fixed entries and the circles follow. With two circles the list
        // has 6 items and "mention" sits at index 5.
        list.add("open");
        list.add("circle");
        list.add("me");
        list.addAll(data);
        list.add("mention");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(manager);
        scopeAdapter = new HighlightsScopeAdapter(getActivity(), list);
        recycler.setAdapter(scopeAdapter);
        showAdapter(true);
    }

    //可见范围的点击选择
    @Override
    public void showAdapter(boolean move) {
        scopeAdapter.setOnClickListenet(new HighlightsScopeAdapter.OnClickListenet() {
            @Override
            public void onClick(int position) {
                // The friend grid is hidden on every click and shown again only for the last
                // entry.
                scopeAdapter.setSelectState(position);
                grid.setVisibility(View.GONE);
                if (position == 0) {
                    mScope = 0;
                } else if (position == 1) {
                    mScope = 1;
                } else if (position == 2) {
                    mScope = 2;
                } else if (list.size() - 1 == position) {
                    mScope = 4;
                    grid.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    // Passes the current joined uids and limit extras along with request code 1,
                    // which onActivityResult matches.
                    bundle.putString("uid", getUid());
                    bundle.putInt("number", 1);
                    bundle.putString("limitNumber",HIGHLIGHTS);
                    startActivityForResult(new Intent(getActivity(),SocialCircleActivty.class).putExtra("circleData",bundle),1);
                } else {
                    mScope = 3;
                    // The type check keeps mId and mName unchanged if a non-circle item is ever
                    // reached here.
                    if (list.get(position) instanceof KlbbDataBean.KlbbData) {
                        mId = ((KlbbDataBean.KlbbData) list.get(position)).getId();
                        mName = ((KlbbDataBean.KlbbData) list.get(position)).getName();
                    }

                }
            }
        });
    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public void completedLoad() {
        completedLoadDialog();
    }

    @Override
    public void showStatus(int remind) {
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error)+exception);
    }

    @Override
    public void isNewwork() {
        // A toast appears only when no network is connected.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the friend picker started with request code 1 is handled. Other results are
        // ignored.
        if (requestCode==1&&resultCode== Activity.RESULT_OK){
            final ArrayList<WoSocialDataBean> list = (ArrayList<WoSocialDataBean>) data.getSerializableExtra("data");
           // Replaces the earlier selection, and the grid shows the newly chosen friends.
           this.mList =list;
            grid.setAdapter(new OpenAddSocialAdapter(getActivity(),list));

        }
    }
}
