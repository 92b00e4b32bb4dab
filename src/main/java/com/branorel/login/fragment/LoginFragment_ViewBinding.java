/*
 * Binds the account and password fields of a LoginFragment. Taps on three text views (forget
 * password, login and register) go to one onViewClicked(View), so the fragment must switch on the
 * view id to tell them apart. None of the three is stored on the fragment. Their views stay here
 * so unbind can detach the listeners after nulling the fields.
 */
package com.branorel.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view_tv_forget_password;

  private View view_tv_login;

  private View view_tv_register;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Each lookup throws if the id is absent from the layout, naming the method the view was meant
    // for.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    view_tv_forget_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    view_tv_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    view_tv_register = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;

    // Removing each listener means the views no longer hold the fragment through the click
    // closure.
    view_tv_forget_password.setOnClickListener(null);
    view_tv_forget_password = null;
    view_tv_login.setOnClickListener(null);
    view_tv_login = null;
    view_tv_register.setOnClickListener(null);
    view_tv_register = null;
  }
}
