/*
 * Shows LoginFragment inside activity_framelayout and connects it to a LoginPresenter from the
 * shared LoginRemoteDataSourcet.
 */
package com.branorel.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.login.data.LoginRemoteDataSourcet;
import com.branorel.login.fragment.LoginFragment;
import com.branorel.login.presenter.LoginPresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

	public static final String LOGIN_TAB ="login";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout);



        initTitle();
        initView();
    }

    private void initView() {
        // The fragment is looked up first so that a fragment restored after recreation is not
        // added a second time.
        LoginFragment loginFragment =(LoginFragment) this.getFragmentManager().findFragmentById(R.id.fragment);
        if (loginFragment==null){

            loginFragment = LoginFragment.newInstance();
            ActivityUtils.addFeagmentToActivity(this.getFragmentManager(),loginFragment,R.id.fragment,LOGIN_TAB);
        }
        // Built on each onCreate, so a restored fragment is paired with a new presenter too.
        LoginPresenter loginPresenter = new LoginPresenter(LoginRemoteDataSourcet.getInstance(), loginFragment,this);

    }

    private void initTitle() {
        // Only the middle title is set here; unlike the other login screens, no left image is
        // added.
        ShowTitleUtlis.setMiddle(this, getString(R.string.denglu));
    }


}
