/*
 * Shows a vertical list of editable items supplied by a presenter and, when the save button is
 * pressed, sends the items' values back through the same presenter. The presenter must be handed
 * in through setPresenter before the view is created, because onCreateView asks it to load at once
 * and onResume calls start on it. The presenter answers through showGetLoad, which builds the
 * adapter, and through showSaveLoad, which returns RESULT_OK to the host activity and closes it.
 * The loading, status and error callbacks map onto the base fragment's dialog and toast helpers.
 */
package com.branorel.mine.fragment;

import android.app.Activity;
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

import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.mine.adapter.MineAbilityUniversalAdapter;
import com.branorel.mine.bean.MineUniversalBean;
import com.branorel.mine.centract.AbilityUniversalCentract;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.Map;

public class MineAbilityUniversalFragment extends BaseFragment implements AbilityUniversalCentract.View {

    /**
     * Set in onCreateView by ButterKnife.bind and used in onDestroyView to clear recycler when the
     * view goes away.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Replaced only by a non-null value in setPresenter; every lifecycle method here dereferences
     * it without a check.
     */
    private AbilityUniversalCentract.Presenter mPresenter;
    /**
     * Null until showGetLoad runs; the save handler reads getData from it at click time.
     */
    private MineAbilityUniversalAdapter universalAdapter;

    public static MineAbilityUniversalFragment getInstance() {
        return new MineAbilityUniversalFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_ability_universal, container, false);
        // Binding comes before initTitle and initView so the bound views exist by the time either
        // of them uses the views or the presenter answers.
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }

    private void initView() {
        // Starts the load; the result arrives through showGetLoad, which needs recycler to be
        // bound already.
        mPresenter.onGetLoad(getActivity());
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the host activity without setting a result, so the caller
                // gets the default RESULT_CANCELED.
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.wo_jinengyutezhang_bianjitongyongjineng));
        ShowTitleUtlis.setRightTitle(view, getString(R.string.baocun), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (universalAdapter == null) {
                    return;
                }
                // Each value is followed by a comma, so two items named a and b give name "a,b,".
                // With no items, or with only empty maps, all three strings stay empty and are
                // still sent.
                String level = "";
                String name = "";
                String sid = "";

                // Join each item's name, level and sid values into comma-separated strings
                for (int i = 0; i < universalAdapter.getData().size(); i++) {
                    // Empty maps are skipped. Keys other than name, level and sid are ignored, and
                    // a map that lacks one of them adds nothing to that string.
                    if (universalAdapter.getData().get(i).size() != 0) {
                        for (Map.Entry<String, String> entry : universalAdapter.getData().get(i).entrySet()) {
                            if (TextUtils.equals("name", entry.getKey())) {
                                name = name + entry.getValue() + ",";
                            }
                            if (TextUtils.equals("level", entry.getKey())) {
                                level = level + entry.getValue() + ",";
                            }
                            if (TextUtils.equals("sid", entry.getKey())) {
                                sid = sid + entry.getValue() + ",";
                            }
                        }
                    }


                }

                // universalAdapter is only assigned in showGetLoad, so this handler does nothing
                // until data has loaded.
                mPresenter.onSaveLoad(getActivity(), level, name, sid);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, including the first, after onCreateView has already called
        // onGetLoad.
        mPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work once the fragment is finally destroyed, which
        // happens after onDestroyView has unbound the views.
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(AbilityUniversalCentract.Presenter presenter) {
        // A null argument is ignored and any earlier presenter is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad(ArrayList<MineUniversalBean.UniversalData> data) {
        // A new layout manager and adapter are made on each call, so a second load replaces the
        // list instead of adding to it.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        universalAdapter = new MineAbilityUniversalAdapter(getActivity(), data);
        recycler.setAdapter(universalAdapter);
    }

    @Override
    public void showSaveLoad() {
        // RESULT_OK with an empty intent tells the caller only that saving succeeded; no data
        // travels back.
        getActivity().setResult(Activity.RESULT_OK, new Intent());
        getActivity().finish();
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
        // remind is a string resource id, not text.
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {
        // The exception text is appended directly after the localized system error string.
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        // A toast appears only when offline; nothing is shown when connected.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity, so callers can tell whether
        // view callbacks still have a host.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call recycler is null until onCreateView binds again.
        unbinder.unbind();
    }

}
