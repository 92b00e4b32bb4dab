/*
 * Assigns AccountComplaintDetailsFeagment's etContent and tvReport fields from the given root
 * view, and unbind nulls them again. No click listeners are set here.
 */
package com.branorel.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class AccountComplaintDetailsFeagment_ViewBinding implements Unbinder {
  private AccountComplaintDetailsFeagment target;

  @UiThread
  public AccountComplaintDetailsFeagment_ViewBinding(AccountComplaintDetailsFeagment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the requested class, so a layout change shows
    // up at bind time rather than later.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountComplaintDetailsFeagment target = this.target;
    // The target is nulled before its fields, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvReport = null;
  }
}
