/*
 * Portrait-only screen that binds its text view with ButterKnife, posts one OkGo request for the
 * agreement and, on result 1, shows the content parsed with Gson. A loading dialog is shown when
 * the request starts and dismissed on error or finish. Pending requests are cancelled and the
 * binding is released in onDestroy.
 */
package com.branorel.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.branorel.R;
import com.branorel.login.bean.UserAgreementBean;
import com.branorel.utils.DialogDisplayUtils;
import com.branorel.utils.NetWorkUtils;
import com.branorel.utils.ShowTitleUtlis;

public class UserAgreementActivity extends Activity {


	@BindView(R.id.tv_user_agreement)
	TextView tvUserAgreement;
	/**
	 * Kept so that onDestroy can release the ButterKnife binding.
	 */
	private Unbinder bind;
	/**
	 * Created in initView before the request starts, because onStart, onError and onFinish all use
	 * it directly.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.user_agreement);
		bind = ButterKnife.bind(this);
		// initView must run before anything uses the dialog, since it creates the dialog and then
		// starts the request.
		initView();
		initTitle();
	}

	private void initTitle() {
		ShowTitleUtlis.setImageLeftTitle(this);
		ShowTitleUtlis.setMiddle(this, getString(R.string.yonghuxieyi));
	}

	private void getUserAgreementService() {
		// Tagging with this activity lets onDestroy cancel the request through cancelTag.
		OkGo.<String>post("https://app-server.example/app/userset/getProtocol").tag(this)
				.params("", "")
				.execute(new StringCallback() {
					private Gson gson;

					@Override
					public void onSuccess(Response<String> response) {
						gson = new Gson();
						UserAgreementBean agreementBean = gson.fromJson(response.body(), UserAgreementBean.class);
						// -1002 and -2 each show a toast, 1 fills the text view, and any other
						// code leaves the screen unchanged.
						switch (agreementBean.getResult()) {
							case -1002:
								Toast.makeText(UserAgreementActivity.this,UserAgreementActivity.this.getString( R.string.jh_dengluchaoshi),Toast.LENGTH_SHORT).show();
								break;
							case -2:
								Toast.makeText(UserAgreementActivity.this,UserAgreementActivity.this.getString( R.string.huoqushibai),Toast.LENGTH_SHORT).show();
								break;
							case 1:
								tvUserAgreement.setText(agreementBean.getData().getContent());
								break;
						}
					}

					@Override
					public void onStart(Request<String, ? extends Request> request) {
						super.onStart(request);
						dialog.show();
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// The isShowing checks here and in onFinish stop a second dismiss when
						// both callbacks run.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after every outcome and adds the connection toast whenever no
						// network is present.
						if (!NetWorkUtils.isNetworkConnected(UserAgreementActivity.this)) {
							Toast.makeText(UserAgreementActivity.this,UserAgreementActivity.this.getString(R.string.jh_lianjiewangluo), Toast.LENGTH_SHORT).show();
						}
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	private void initView() {
		dialog = DialogDisplayUtils.loadDialog(this);
		getUserAgreementService();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bind.unbind();
		// Cancels any request still tagged with this activity, so no callback runs against the
		// destroyed screen.
		OkGo.getInstance().cancelTag(this);
	}
}
