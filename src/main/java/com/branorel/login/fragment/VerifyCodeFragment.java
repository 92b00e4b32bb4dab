/*
 * Drives the verification-code step shared by registration and password recovery: the user enters
 * an account, requests a code, then moves on with that code. The mode comes from the fragment's
 * arguments. When the FORGET_ACCOUNT argument equals its own key, the user protocol row is hidden;
 * otherwise it shows. Every request forwards that argument to the presenter. The presenter answers
 * through three callbacks. showVerifyCode starts the resend countdown, and showStatus toasts per
 * request type. showNextStep passes code and account to the register or recovery screen and closes
 * this one.
 */
package com.branorel.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.common.base.BaseFragment;
import com.branorel.login.activity.ForgetActivity;
import com.branorel.login.activity.RegisterActivity;
import com.branorel.login.activity.UserAgreementActivity;
import com.branorel.login.centract.VerifyCodeCentract;
import com.branorel.utils.CountDownButtonHelper;
import com.branorel.utils.NetWorkUtils;

public class VerifyCodeFragment extends BaseFragment implements VerifyCodeCentract.View {
    Unbinder unbinder;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_ues)
    EditText etUes;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.linear_user_protocol)
    LinearLayout linearUserProtocol;
    /**
     * Used as both argument key and expected value; LoginFragment sends the same text on its
     * forgot-password path.
     */
    public static final String FORGET_ACCOUNT = "forgetPasswordVerify";
    private VerifyCodeCentract.Persenter mPresenter;
    private CountDownButtonHelper helper;
    public static final String VERIFY_CODE_TIME = "seconds";
    /**
     * VCODE and EMAIL are the keys of the bundle sent to the next screen under the forgetData
     * extra.
     */
    public static final String VCODE = "vcode";
    public static final String EMAIL = "email";

    public VerifyCodeFragment(){}

    public static VerifyCodeFragment getInstance() {
        return new VerifyCodeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        showTitle(); //根据是否是忘记密码，显示或隐藏用户协议
        initView();
        return view;
    }

    private void initView() {
        // Created with each new view, since it is given tvCode, which belongs to that view.
        helper = new CountDownButtonHelper(getActivity(), tvCode, 60, 1, VERIFY_CODE_TIME);
    }

    @Override
    public void setPresenter(VerifyCodeCentract.Persenter presenter) {
        if (presenter != null) mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void showTitle() {
        // getArguments() is read without a null check, so the fragment must be created with
        // arguments; a missing key yields null, which shows the protocol row.
        if (TextUtils.equals(FORGET_ACCOUNT, getArguments().getString(FORGET_ACCOUNT))) {
            linearUserProtocol.setVisibility(View.GONE);
        } else {
            linearUserProtocol.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEnterRemind(int remind) {
        showToast(getString(remind));
    }

    @Override
    public void showVerifyCode() {
        // The finish listener is set after start and replaced on each call; when the countdown
        // ends, it puts the zhongxinhuoq text back on tvCode.
        helper.start();
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                tvCode.setText(getString(R.string.zhongxinhuoq));
            }
        });
    }

    @Override
    public void showNextStep(String forget) {
        Bundle bundle = new Bundle();
        bundle.putString(VCODE, etCode.getText().toString());
        bundle.putString(EMAIL, etUes.getText().toString());
        // A null or empty forget value opens RegisterActivity, and any other value opens
        // ForgetActivity. Both get the entered code and account under forgetData, and the host
        // activity then finishes.
        if (TextUtils.isEmpty(forget)) {
            startActivity(new Intent(getActivity(), RegisterActivity.class).putExtra("forgetData", bundle));
        } else {
            startActivity(new Intent(getActivity(), ForgetActivity.class).putExtra("forgetData", bundle));
        }
        getActivity().finish();
    }

    @Override
    public void showProtocol() {
        startActivity(new Intent(getActivity(), UserAgreementActivity.class));
    }


    @Override
    public void showStatus(int status, String type) {
        // The same status means different things per type: -3 shows gaihaomayijingzhuce when
        // getting a code but zhanghaobucunzai in the recovery branch. Any non-empty type other
        // than "next" lands in the last branch. Unlisted statuses, including 1 after "next", show
        // nothing.
        if (TextUtils.isEmpty(type)) {//获取验证码
            switch (status) {
                case -11:
                    showToast(getString(R.string.send_frequently));
                    break;
                case -3:
                    showToast(getString(R.string.gaihaomayijingzhuce));
                    break;
                case -2:
                    showToast(getString(R.string.zhengquegeshi));
                    break;
                case -1:
                    showToast(getString(R.string.cishuyongwan));
                    break;
                case 1:
                    showToast(getString(R.string.huoquchenggong));
                    break;
            }
        } else if (TextUtils.equals(type, "next")) {//下一步
            switch (status) {
                case -11:
                    showToast(getString(R.string.yanzhengmacuowu));
                    break;
                case -1:
                    showToast(getString(R.string.huoqushibai));
                    break;
            }
        } else {//忘记密码，判断是否注册
            switch (status) {
                case -11:
                    showToast(getString(R.string.send_frequently));
                    break;
                case -3:
                    showToast(getString(R.string.zhanghaobucunzai));
                    break;
                case -2:
                    showToast(getString(R.string.zhengquegeshi));
                    break;
                case -1:
                    showToast(getString(R.string.cishuyongwan));
                    break;
                case 1:
                    showToast(getString(R.string.huoquchenggong));
                    break;
            }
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
    public void completedLoad() {
        completedLoadDialog();
    }

    @Override
    public void showLoad() {
        showLoadDialog();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        helper.cancel();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled in onDestroyView before the views are unbound, and again
        // here before the presenter is released.
        helper.cancel();
        mPresenter.onDestroy();
    }

    @OnClick({R.id.tv_code, R.id.tv_next, R.id.tv_user_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // The mode argument is forwarded unchanged with the account text; the next button
                // also adds the entered code.
                mPresenter.onVerifyCode(etUes.getText().toString(), getArguments().getString(FORGET_ACCOUNT));
                break;
            case R.id.tv_next:
                mPresenter.onNextStep(etUes.getText().toString(), etCode.getText().toString(), getArguments().getString(FORGET_ACCOUNT));
                break;
            case R.id.tv_user_protocol:
                mPresenter.onProtocol();
                break;
        }
    }
}
