/*
 * Binds the user agreement text view of a UserAgreementActivity, found either in the activity's
 * window or under a given root view, and clears it again on unbind.
 */
package com.branorel.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  private UserAgreementActivity target;

  @UiThread
  public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
    // With only the activity given, the search starts at the window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAgreementActivity_ViewBinding(final UserAgreementActivity target, View source) {
    this.target = target;

    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserAgreement = null;
  }
}
