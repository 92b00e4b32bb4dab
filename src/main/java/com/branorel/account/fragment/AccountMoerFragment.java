/*
 * Shows a read-only profile for the account named in the fragment arguments. initView asks the
 * presenter to load it, and the result arrives in showGetLoad as one AccountMoerBean. The bean's
 * contact, birth and other-name sections fill the text views, and each of its five list sections
 * gets a fresh adapter in its own RecyclerView. Four lists stack vertically, and the family list
 * is a two-column grid. setPresenter must run before onCreateView, since initView calls the
 * presenter at once.
 */
package com.branorel.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.branorel.account.adapter.AccountMoerFamilyAdapter;
import com.branorel.account.adapter.AccountMoerJobsAdapter;
import com.branorel.account.adapter.AccountMoerLearnAdapter;
import com.branorel.account.adapter.AccountMoerLifeAdapter;
import com.branorel.account.adapter.AccountMoerNicknameAdapter;
import com.branorel.account.bean.AccountMoerBean;
import com.branorel.account.centract.AccountMoerCentarct;
import com.branorel.common.base.BaseFragment;
import com.branorel.utils.NetWorkUtils;

//账号 - 个人资料
public class AccountMoerFragment extends BaseFragment implements AccountMoerCentarct.View {
    public static final String F_UID = "fuid";
    private AccountMoerCentarct.Presenter mPresenter;
    @BindView(R.id.tv_mailbox)
    TextView tvMailbox;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_blood_type)
    TextView tvBloodType;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.recycler_nickname)
    RecyclerView recyclerNickname;
    @BindView(R.id.recycler_jobs)
    RecyclerView recyclerJobs;
    @BindView(R.id.recycler_learn)
    RecyclerView recyclerLearn;
    @BindView(R.id.recycler_life)
    RecyclerView recyclerLife;
    @BindView(R.id.recycler_family)
    RecyclerView recyclerFamily;

    Unbinder unbinder;
    /**
     * Holds only the most recent linear manager, because each list gets a new one; after
     * showGetLoad it refers to the life list's manager.
     */
    private LinearLayoutManager manager;

    public static AccountMoerFragment getInstacne() {
        return new AccountMoerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_moer, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {

        // Loading starts as soon as the views are bound, and nothing is shown until showGetLoad
        // runs.
        mPresenter.onGetLoad(getActivity(), getArguments());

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
    public void setPresenter(AccountMoerCentarct.Presenter presenter) {
        // A null presenter is ignored, and any earlier one is kept.
        if (presenter != null) mPresenter = presenter;
    }

    /**
     * Every section getter used here must return non-null, or the chained call throws
     * NullPointerException. The texts are filled first, then the five lists.
     */
    @Override
    public void showGetLoad(AccountMoerBean data) {
        //contactWayData - 联系方式
        tvMailbox.setText(data.getContactWayData().getEmail());
        tvPhone.setText(data.getContactWayData().getPhone());

        //birthRelatedData - 个人信息
        tvArea.setText(data.getBirthRelatedData().getGuo());
        tvBloodType.setText(data.getBirthRelatedData().getXuexing());
        tvBirthday.setText(data.getBirthRelatedData().getBirthday());

        // The nickname text comes from the other-name section, whose name2 list also feeds the
        // nickname RecyclerView in showNickname.
        tvNickname.setText(data.getOtherNameData().getNickname());

        //otherNameData - 别称

        showNickname(data); //别称

        //workData - 职业信息
        showJobs(data);//职业信息
        //studyData - 学习历程
        showLearn(data);
        //liveData - 生活轨迹
        showLife(data);
        //familyMemberData - 家庭成员
        showFamily(data);
    }

    private void showFamily(AccountMoerBean data) {
        // With two columns, family members fill rows of two, so five members take three rows and
        // leave one cell empty.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        AccountMoerFamilyAdapter familyAdapter = new AccountMoerFamilyAdapter(getActivity(), data.getFamilyMemberData());

        recyclerFamily.setLayoutManager(gridLayoutManager);
        recyclerFamily.setAdapter(familyAdapter);

    }

    private void showLife(AccountMoerBean data) {
        // A new manager is needed each time because RecyclerView rejects a LayoutManager that is
        // already attached to another RecyclerView; reusing the previous one would throw.
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        AccountMoerLifeAdapter lifeAdapter = new AccountMoerLifeAdapter(getActivity(), data.getLiveData());

        recyclerLife.setLayoutManager(manager);
        recyclerLife.setAdapter(lifeAdapter);
    }

    private void showLearn(AccountMoerBean data) {
        // As in showLife, this RecyclerView needs a manager of its own.
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        AccountMoerLearnAdapter learnAdapter = new AccountMoerLearnAdapter(getActivity(), data.getStudyData());

        recyclerLearn.setLayoutManager(manager);
        recyclerLearn.setAdapter(learnAdapter);

    }

    private void showJobs(AccountMoerBean data) {
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        AccountMoerJobsAdapter moerJobsAdapter = new AccountMoerJobsAdapter(getActivity(), data.getWorkData());

        recyclerJobs.setLayoutManager(manager);
        recyclerJobs.setAdapter(moerJobsAdapter);
    }

    private void showNickname(AccountMoerBean data) {
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // Only the name2 list of the other-name section is shown here.
        AccountMoerNicknameAdapter nicknameAdapter = new AccountMoerNicknameAdapter(getActivity(), data.getOtherNameData().getName2());

        recyclerNickname.setLayoutManager(manager);
        recyclerNickname.setAdapter(nicknameAdapter);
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
        // The reconnect toast shows only when no network is connected; nothing else happens here.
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
        // Nulls the bound view fields through the binding's unbind.
        unbinder.unbind();
    }
}
