/*
 * Binds the two password fields of a ForgetFragment and routes taps on the complete button to its
 * no-argument onViewClicked. The button is not stored on the fragment; its view is kept here only
 * so unbind can remove the listener.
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

public class ForgetFragment_ViewBinding implements Unbinder {
  private ForgetFragment target;

  private View view_tv_complete;

  @UiThread
  public ForgetFragment_ViewBinding(final ForgetFragment target, View source) {
    this.target = target;

    View view;
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
    view_tv_complete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is dropped because the handler takes no argument; the button is its only
        // source.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.etConfirmPwd = null;

    view_tv_complete.setOnClickListener(null);
    view_tv_complete = null;
  }
}
