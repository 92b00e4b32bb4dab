/*
 * Screen where the user enters a new password twice; it is the view side of ForgetCentract and
 * leaves every decision to the presenter. The presenter arrives through setPresenter and is
 * started on every resume. When complete is tapped it receives both entries plus the fragment
 * arguments, and it is destroyed with the fragment. The presenter answers through the show
 * methods, which either toast a message or close the activity.
 */
package com.branorel.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.login.centract.ForgetCentract;
import com.branorel.utils.NetWorkUtils;

/**
 * 忘记密码：输入两次新密码
 */
public class ForgetFragment extends BaseFragment implements ForgetCentract.View {

    Unbinder unbinder;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    private ForgetCentract.Presenter mPresenter;

    public ForgetFragment() {
    }

    public static ForgetFragment getInstance() {
        return new ForgetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setPresenter(ForgetCentract.Presenter presenter) {
        // A null presenter is ignored and any earlier one is kept. A presenter must be set before
        // onResume, which calls it without a check.
        if (presenter != null) mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @OnClick(R.id.tv_complete)
    public void onViewClicked() {
        // The raw text is passed on unchecked; comparing the two entries is left to the presenter,
        // which answers through showEnterRemind or showStatus.
        mPresenter.onCompleteClick(etPwd.getText().toString(), etConfirmPwd.getText().toString(), getArguments());
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view updates once the fragment is no longer attached to its
        // activity.
        return isAdded();
    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public void completedLoad() {
        completedLoadDialog();
    }

    /**
     * 显示结果，status 是字符串资源
     */
    @Override
    public void showStatus(int status) {
        showToast(getString(status));
    }

    @Override
    public void showException(String err) {
        showToast(getString(R.string.system_error) + err);
    }

    @Override
    public void showEnterRemind(int remind) {
        showToast(getString(remind));
    }

    /**
     * 密码已重置，回到登录
     */
    @Override
    public void showCompleterClick() {
        // Finishing the host activity ends the whole reset flow, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls etPwd and etConfirmPwd, while the presenter stays alive until onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
