/*
 * Shows VerifyCodeFragment inside activity_framelayout and connects it to a VerifyCodePresenter.
 * The FORGET_ACCOUNT intent extra is copied into the fragment's arguments, and whether that extra
 * is present also decides the title.
 */
package com.branorel.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.branorel.R;
import com.branorel.common.base.BaseActivity;
import com.branorel.common.utils.ActivityUtils;
import com.branorel.login.data.VerifyCodeRemoteDataSourcet;
import com.branorel.login.fragment.VerifyCodeFragment;
import com.branorel.login.presenter.VerifyCodePresenter;
import com.branorel.utils.ShowTitleUtlis;

/****
 * <p>
 * 验证码界面
 */
public class VerifyCodeActivity extends BaseActivity {


	public static final String VERIFY_CODE_TAB = "verify";
	/**
	 * Used as the key both for the intent extra and inside the fragment's argument bundle.
	 */
	public static final String FORGET_ACCOUNT = "forgetPasswordVerify";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_framelayout);

		initTitle();
		initView();
	}

	private void initView() {
		VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment) this.getFragmentManager().findFragmentById(R.id.fragment);
		// Arguments are built only for a newly created fragment, while a restored one keeps the
		// arguments it already had.
		if (verifyCodeFragment == null) {

			verifyCodeFragment = VerifyCodeFragment.getInstance();
			// The bundle holds only the one value, and if the extra is missing, a null string is
			// stored under the key.
			Bundle bundle = new Bundle();
			//向下一个Fragment传值
			bundle.putString(FORGET_ACCOUNT, getIntent().getStringExtra(FORGET_ACCOUNT));
			verifyCodeFragment.setArguments(bundle);
			ActivityUtils.addFeagmentToActivity(this.getFragmentManager(), verifyCodeFragment, R.id.fragment, VERIFY_CODE_TAB);
		}
		// Built on every onCreate, including when the fragment was restored.
		VerifyCodePresenter verifyCodePresenter = new VerifyCodePresenter(VerifyCodeRemoteDataSourcet.getInstance(), verifyCodeFragment, this);
	}

	private void initTitle() {
		ShowTitleUtlis.setImageLeftTitle(this);
		// A missing extra gives the zhucegerenzhanghao title, the same one RegisterActivity uses,
		// while any value gives wangjimima, the same one ForgetActivity uses.
		if (getIntent().getStringExtra(FORGET_ACCOUNT)==null){
			ShowTitleUtlis.setMiddle(this, getString(R.string.zhucegerenzhanghao));
		}else {
			ShowTitleUtlis.setMiddle(this, getString(R.string.wangjimima));
		}
	}


}
