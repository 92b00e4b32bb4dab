/*
 * Shows RegiserFragment inside activity_framelayout, passes the intent's bundle extra as its
 * arguments and connects it to a RegisterPresenter.
 */
package com.branorel.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.login.data.RegisterRemoteDataSourcet;
import com.branorel.login.fragment.RegiserFragment;
import com.branorel.login.presenter.RegisterPresenter;
import com.branorel.utils.ShowTitleUtlis;

/**
 * <p>
 * 注册界面
 */

public class RegisterActivity extends BaseActivity {

	public static final String REGISTER = "register";
	/**
	 * Has the same value "forgetData" as ForgetActivity.FORGET_DATA, so both constants read the
	 * same extra.
	 */
	public static final String REGISTER_DATA ="forgetData";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framelayout);

		initTitle();
		initView();

	}

	private void initView() {
		// An existing fragment is reused, and only a newly created one receives the REGISTER_DATA
		// arguments.
		RegiserFragment registerFragment = (RegiserFragment) this.getFragmentManager().findFragmentById(R.id.fragment);
		if (registerFragment == null) {

			registerFragment = RegiserFragment.newInstance();
			registerFragment.setArguments(getIntent().getBundleExtra(REGISTER_DATA));
			ActivityUtils.addFeagmentToActivity(this.getFragmentManager(), registerFragment, R.id.fragment, REGISTER);
		}
		// Built on every onCreate, including when the fragment was restored.
		RegisterPresenter registerPresenter = new RegisterPresenter(RegisterRemoteDataSourcet.getInstance(), registerFragment, this);

	}

	private void initTitle() {
		ShowTitleUtlis.setImageLeftTitle(this);
		ShowTitleUtlis.setMiddle(this, getString(R.string.zhucegerenzhanghao));
	}


}
