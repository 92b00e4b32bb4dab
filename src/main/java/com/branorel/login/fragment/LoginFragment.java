/*
 * Shows the login screen as the view half of a LoginCentract pair: clicks and typed text go to the
 * presenter, and the presenter calls back into the show methods to toast results, open other
 * screens or toggle the load dialog. setPresenter must run before onCreateView, because view
 * creation already asks the presenter about a login on another device. onResume calls start each
 * time the fragment returns.
 */
package com.branorel.login.fragment;

import android.content.Intent;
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
import com.branorel.login.activity.VerifyCodeActivity;
import com.branorel.login.centract.LoginCentract;
import com.branorel.mainframe.MainActivity;
import com.branorel.service.MyService;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.ShowAlertDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 登录界面Fragment
 */

public class LoginFragment extends BaseFragment implements LoginCentract.View {
    /**
     * Set in onCreateView and released in onDestroyView, so bound views are usable only between
     * those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    private LoginCentract.Presenter mPresenter;
    /**
     * Sent as both key and value of the extra, matching the constant of the same name in
     * VerifyCodeFragment, whose argument check compares against this text.
     */
    private static final String FORGET_ACCOUNT = "forgetPasswordVerify";

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        mPresenter.onOtherDeviceLogin();
        return view;
    }

    @Override
    public void setPresenter(LoginCentract.Presenter presenter) {
        // A null presenter is ignored, so any earlier presenter stays in place.
        if (presenter != null) mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_forget_password, R.id.tv_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                mPresenter.onForgetClick();
                break;
            case R.id.tv_login:
                // Both field texts are sent exactly as typed, with no trimming.
                mPresenter.onLoginClick(etAccount.getText().toString(), etPassword.getText().toString());
                break;
            case R.id.tv_register:
                mPresenter.onRegisterClick();
                break;
        }
    }

    @Override
    public void showEnterRemind(int account) {
        showToast(getString(account));
    }

    @Override
    public void showStatus(int status) {
        // Only -106, -1 and 1 are handled; any other status shows nothing. Status 1 also opens
        // MainActivity and finishes the host activity, so going back does not return to login.
        switch (status) {
            case -106:
                showToast(getString(R.string.mimacuowuchaoguo6ci));
                break;
            case -1:
                showToast(getString(R.string.zhanghaohuomimacuowu));
                break;
            case 1:
                showToast(getString(R.string.denglichenggong));
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void showForget() {
        startActivity(new Intent(getActivity(), VerifyCodeActivity.class).putExtra(FORGET_ACCOUNT, FORGET_ACCOUNT));
    }

    @Override
    public void showRegister() {
        startActivity(new Intent(getActivity(), VerifyCodeActivity.class));
    }

    @Override
    public void showServer() {
        getActivity().startService(new Intent(getActivity(), MyService.class));
    }

    @Override
    public void showOtherDeviceLogin() {
        // The stored closesTime value must match the first pattern; it is reparsed and shown as
        // hour and minute only, so a stored time part of 14:05:30 appears as 14:05 after the first
        // message string. If parsing fails, the stack trace is printed and no dialog appears.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        try {
            ShowAlertDialogUtils.showAertDialog(getActivity(), getString(R.string.dangqianzhanghaoyu) + formatter.format(myFormatter.parse(SharePreferenecsUtils.getContent(getActivity(), "closesTime"))), getString(R.string.lingyitai), null, getString(R.string.queding), null, null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showException(String exception) {
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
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
    public boolean isActive() {
        // True only while the fragment is added to an activity, which the presenter can check
        // before calling back into it.
        return isAdded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released when the fragment itself is destroyed, not when its view is.
        mPresenter.onDestroy();
    }

}
