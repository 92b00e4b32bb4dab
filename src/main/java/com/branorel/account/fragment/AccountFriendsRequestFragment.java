/*
 * Lets the user type a message and send it as a friend request. The target id and type come in the
 * arguments under FRIENDID and FRIENDID_TYPE. The right-hand title text passes the whole arguments
 * Bundle and the typed text to the presenter. When the presenter reports success through
 * showGetLoad, the activity finishes with RESULT_OK, which the profile screen that launched it
 * uses to reload.
 */
package com.branorel.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branorel.R;
import com.branorel.account.centract.AccountFriendsRequestCentract;
import com.branorel.common.base.BaseFragment;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

public class AccountFriendsRequestFragment extends BaseFragment implements AccountFriendsRequestCentract.View {

    @BindView(R.id.tv_content)
    EditText tvContent;
    Unbinder unbinder;

    private AccountFriendsRequestCentract.Presenter mPresenter;

    /**
     * Keys the caller puts into the arguments. This fragment never reads them itself; the
     * presenter receives the whole Bundle.
     */
    public final static String FRIENDID = "friendid";
    public final static String FRIENDID_TYPE = "friendtype";

    public static AccountFriendsRequestFragment getInstacne() {
        return new AccountFriendsRequestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_request, container, false);
        unbinder = ButterKnife.bind(this, view);

        initTitle(view);
        return view;
    }

    private void initTitle(View view) {
        ShowTitleUtlis.setTitle(view, 0);
        ShowTitleUtlis.setImageLeftTitle(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ShowTitleUtlis.setMiddle(view, getString(R.string.haoyoushenqing));
        // Each tap sends whatever is currently typed, including empty text, and can be repeated
        // while a request is still running.
        ShowTitleUtlis.setRightTitle(view, getString(R.string.jzx_fasong), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行提交
                mPresenter.onGetLoad(getActivity(), getArguments(), tvContent.getText().toString());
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
    public void setPresenter(AccountFriendsRequestCentract.Presenter presenter) {
        // A null presenter is ignored, and the previously set one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showGetLoad() {
        // The result is set before finish so that it reaches the launching screen's
        // onActivityResult.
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
        showToast(getString(R.string.system_error) + exception);
    }

    @Override
    public void isNewwork() {
        if (!NetWorkUtils.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.jh_lianjiewangluo));
        }
    }

    @Override
    public boolean isActive() {
        // Reports whether the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call tvContent is null until onCreateView binds it again.
        unbinder.unbind();
    }
}
