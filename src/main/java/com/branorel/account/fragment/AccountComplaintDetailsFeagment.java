/*
 * Shows a text box for a complaint and, when the right title action is pressed, passes the typed
 * text and the fragment arguments to a presenter. The arguments choose the route: a "complaint"
 * value of "1" goes to onHighlightsGetLoad, and anything else goes to onUserGetLoad. The presenter
 * answers through the View methods, which show or hide a loading dialog, toast status and error
 * messages, and on success close the host activity with RESULT_OK. setPresenter must be called
 * before the fragment resumes, because onResume calls start on the presenter.
 */
package com.branorel.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.account.centract.AccountComplaintDetailsCentract;
import com.branorel.common.base.BaseFragment;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

public class AccountComplaintDetailsFeagment extends BaseFragment implements AccountComplaintDetailsCentract.View {

    Unbinder unbinder;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_report)
    TextView tvReport;

    private AccountComplaintDetailsCentract.Presenter mPresenter;

    public static AccountComplaintDetailsFeagment getInstance() {
        return new AccountComplaintDetailsFeagment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_complaint_details, container, false);

        unbinder = ButterKnife.bind(this, view);

        initTitle(view);

        initView();

        return view;
    }

    private void initTitle(View view) {

        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        ShowTitleUtlis.setMiddle(view, getString(R.string.toushuxiangqing));

        ShowTitleUtlis.setRightTitle(view, getString(R.string.tijiao), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // TextUtils.equals accepts null, so a missing "complaint" argument falls to the
                // onUserGetLoad branch; the typed text is sent without any check, even when it is
                // empty.
                Bundle arguments = getArguments();

                if (TextUtils.equals("1", arguments.getString("complaint"))) {
                    mPresenter.onHighlightsGetLoad(getActivity(), arguments, etContent.getText().toString());
                } else {
                    mPresenter.onUserGetLoad(getActivity(), arguments, etContent.getText().toString());
                }

            }
        });

    }

    private void initView() {

        // Builds the heading from two string resources placed around the "type" argument, with a
        // full-width colon after the first one; if type is missing, string concatenation adds the
        // text "null".
        tvReport.setText(getString(R.string.toushu) + "：" + getArguments().getString("type") + getString(R.string.miaoshu));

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
    public void setPresenter(AccountComplaintDetailsCentract.Presenter presenter) {
        // A null presenter is ignored and the one set earlier is kept.
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad() {
        getActivity().setResult(Activity.RESULT_OK);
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
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        // Shows the connection toast only when no network is reported; otherwise it does nothing.
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Returns isAdded, so the presenter can check that the fragment is still attached before
        // it calls back into it.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
