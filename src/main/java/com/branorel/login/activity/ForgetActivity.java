/*
 * Shows ForgetFragment inside activity_framelayout and connects it to a ForgetPesenter, under a
 * title with a back image and the wangjimima string.
 */
package com.branorel.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.login.data.ForgetRemoteDataSourcet;
import com.branorel.login.fragment.ForgetFragment;
import com.branorel.login.presenter.ForgetPesenter;
import com.branorel.utils.ShowTitleUtlis;

public class ForgetActivity extends BaseActivity {

	private static final String FORGET = "forget";
	/**
	 * Intent extra key whose bundle becomes the fragment's arguments.
	 */
	public static final String FORGET_DATA = "forgetData";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framelayout);

		initTitle();
		initView();


	}

	private void initView() {
		// A fragment already in R.id.fragment, for example after recreation, is reused, and only a
		// new one gets the FORGET_DATA arguments, so restored arguments are not replaced.
		ForgetFragment forgetFragment = (ForgetFragment) this.getFragmentManager().findFragmentById(R.id.fragment);
		if (forgetFragment == null) {

			forgetFragment = ForgetFragment.getInstance();
			forgetFragment.setArguments(getIntent().getBundleExtra(FORGET_DATA));
			ActivityUtils.addFeagmentToActivity(this.getFragmentManager(), forgetFragment, R.id.fragment, FORGET);
		}
		// A presenter is built on every onCreate, so a reused fragment is also paired with a new
		// one.
		ForgetPesenter forgetPesenter = new ForgetPesenter(ForgetRemoteDataSourcet.getInstance(), forgetFragment, this);

	}

	private void initTitle() {
		ShowTitleUtlis.setImageLeftTitle(this);
		ShowTitleUtlis.setMiddle(this, getString(R.string.wangjimima));
	}

}
