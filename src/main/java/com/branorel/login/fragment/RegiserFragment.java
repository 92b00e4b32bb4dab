/*
 * Collects registration details and hands them, with the fragment's arguments, to a
 * RegiserCentract presenter when the register button is pressed. The details are a password typed
 * twice, a nickname, two name fields and a gender choice. The two name fields swap their hints and
 * their meaning according to a language-check string. The same check decides which field is sent
 * as last name and which as first name, so hints and values stay aligned. The presenter reports
 * results through showStatus and can call showRegiser, which restarts the main activity and closes
 * this one.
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
import com.branorel.common.utils.IntentTaskUtils;
import com.branorel.login.centract.RegiserCentract;
import com.branorel.utils.NetWorkUtils;

public class RegiserFragment extends BaseFragment implements RegiserCentract.View {
    Unbinder unbinder;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    private RegiserCentract.Presenter mPresenter;
    /**
     * Stays null until one of the gender buttons is pressed; it then holds "0" or "1", and the
     * last press wins.
     */
    private String gender;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_surname)
    EditText etSurname;

    public RegiserFragment() {
    }

    public static RegiserFragment newInstance() {
        return new RegiserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // When the check string equals "en", etName carries the mingzi hint and etSurname the
        // xinshe hint; any other value swaps them.
        if (getString(R.string.fanduanyuyan).equals("en")) {
            etName.setHint(getString(R.string.mingzi));
            etSurname.setHint(getString(R.string.xinshe));
        } else {
            etName.setHint(getString(R.string.xinshe));
            etSurname.setHint(getString(R.string.mingzi));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void setPresenter(RegiserCentract.Presenter presenter) {
        // Ignores null and keeps any earlier presenter; start in onResume needs it to be set.
        if (presenter != null) mPresenter = presenter;
    }

    @Override
    public void showRegiser() {
        // The host activity is finished after the restart request, so registration is not left on
        // the back stack.
        IntentTaskUtils.toRestartMainActvity(getActivity());
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void showStatus(int status) {
        // Status 1 only shows a toast here; leaving the screen is done by showRegiser. Codes other
        // than the six listed show nothing.
        switch (status) {
            case -12:
                showToast(getString(R.string.nvchengbukeyong));
                break;
            case -69:
                showToast(getString(R.string.nvchengyibeizhuce));
                break;
            case -79:
                showToast(getString(R.string.shoujihaomayibeizhuce));
                break;
            case -89:
                showToast(getString(R.string.youxiangbeibeizhuce));
                break;
            case -1:
                showToast(getString(R.string.shibai));
                break;
            case 1:
                showToast(getString(R.string.chenggong));
                break;
        }
    }

    @Override
    public void showEnterRemind(int remind) {
        showToast(getString(remind));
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
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.but_nan, R.id.but_nv, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.but_nan:
                gender = "0";
                break;
            case R.id.but_nv:
                gender = "1";
                break;
            case R.id.tv_register:
                String lastname, firstname;
                // Mirrors initData: with "en", etSurname is the last name and etName the first
                // name, otherwise the other way round, so each value matches the hint the user
                // saw.
                if (getString(R.string.fanduanyuyan).equals("en")) {
                    lastname = etSurname.getText().toString();
                    firstname = etName.getText().toString();
                } else {
                    lastname = etName.getText().toString();
                    firstname = etSurname.getText().toString();
                }
                // gender is sent as is, so it is null if neither button was pressed;
                // getArguments() is passed through unchanged.
                mPresenter.onRegiserClick(etPwd.getText().toString(), etConfirmPwd.getText().toString(),
                        etNickname.getText().toString(), gender, lastname, firstname, getArguments());
                break;
        }
    }
}
