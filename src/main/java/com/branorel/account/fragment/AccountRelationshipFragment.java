/*
 * Lets the user pick one of six relationship levels for an account and save it. initView fills the
 * six labels and maps a tapped row to a "group,level" string in levelStr. The Save button from the
 * title bar sends that string, with the fragment arguments, to the presenter. A successful save
 * ends in showGetLoad, which sets RESULT_OK and finishes the activity.
 */
package com.branorel.account.fragment;

import android.app.Activity;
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

import com.branorel.R;
import com.branorel.account.adapter.AccountRelationshipAdapter;
import com.branorel.account.centract.AccountRelationshipCenteact;
import com.branorel.common.base.BaseFragment;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

import java.util.ArrayList;
import java.util.List;

//账号 - 更改关系程度
public class AccountRelationshipFragment extends BaseFragment implements AccountRelationshipCenteact.View {
    public static final String UID = "uid";
    private AccountRelationshipCenteact.Presenter mPresenter;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    Unbinder unbinder;
    /**
     * Row labels in display order; the click switch maps row positions, so the order here and the
     * switch cases must match.
     */
    List<String> list = new ArrayList<>();
    private AccountRelationshipAdapter relationshipAdapter;
    private TextView mSave;
    /**
     * Stays empty until a row is tapped, and Save sends whatever it holds at that moment.
     */
    private String levelStr = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_relationship, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitle(view);
        initView();
        return view;
    }


    private void initView() {
        // The field outlives the view, so without this clear a recreated view would add the six
        // labels again and show twelve rows.
        list.clear();
        list.add(getString(R.string.zhanghaoziliaogaojinmiguanxi));
        list.add(getString(R.string.zhanghaoziliaozhongjinmuguanxi));
        list.add(getString(R.string.zhanghaoziliaodijinmiguanxi));
        list.add(getString(R.string.zhanghaoziliaogaoxiezuoguanxi));
        list.add(getString(R.string.zhanghaoziliaozhongxiezuoguanxi));
        list.add(getString(R.string.zhanghaoziliaodixiezuoguanxi));

        relationshipAdapter = new AccountRelationshipAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler.setLayoutManager(manager);
        recycler.setAdapter(relationshipAdapter);

        relationshipAdapter.setClickListener(new AccountRelationshipAdapter.OnSetClickListener() {
            @Override
            public void click(int position) {
                // Each tap makes Save visible.
                mSave.setVisibility(View.VISIBLE);
                // levelStr  "分组,关系程度"
                switch (position) {
                    // The first digit is 0 for the three intimacy rows and 1 for the three
                    // collaboration rows, and the second counts down 2, 1, 0 from high to low, so
                    // row 4 gives "1,1". A position outside 0 to 5 leaves levelStr unchanged.
                    case 0: //高亲密
                        levelStr = "0,2";
                        break;
                    case 1: //中亲密
                        levelStr = "0,1";
                        break;
                    case 2: //低亲密
                        levelStr = "0,0";
                        break;
                    case 3: //高协作
                        levelStr = "1,2";
                        break;
                    case 4: //中协作
                        levelStr = "1,1";
                        break;
                    case 5: //低协作
                        levelStr = "1,0";
                        break;
                }
                relationshipAdapter.clickSelect(position);
            }
        });

    }

    private void initTitle(View view) {
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.zhanghaoziliaogenggaiguanxichengdu));
        // Kept in a field because the row click handler shows it.
        mSave = ShowTitleUtlis.setRightTitle(view);
        mSave.setText(getString(R.string.baocun));
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads levelStr and the arguments at tap time, so the latest pick is sent.
                mPresenter.onGetLoad(getActivity(), getArguments(), levelStr);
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
    public void setPresenter(AccountRelationshipCenteact.Presenter presenter) {
        // A null presenter is ignored, and any earlier one is kept.
        if (presenter != null) mPresenter = presenter;
    }

    @Override
    public void showGetLoad() {
        // The result intent is empty, so the caller learns only that the save succeeded, not which
        // level was chosen.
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
        showToast(getString(remind));
    }

    @Override
    public void showException(String exception) {

        showToast(getString(R.string.system_error)+exception);
    }

    @Override
    public void isNewwork() {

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
}
