/*
 * Binds five text fields of a RegiserFragment: password, its confirmation, nickname, given name
 * and surname. Taps on the buttons but_nan and but_nv and on the register view go to one
 * onViewClicked(View). None of these three is a field of the fragment, so it sees them only as
 * that handler's argument and must branch on the id. unbind nulls the five fields and removes the
 * three listeners.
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

public class RegiserFragment_ViewBinding implements Unbinder {
  private RegiserFragment target;

  /**
   * Held until unbind so the listener can be removed; the fragment never stores this view.
   */
  private View view_but_nan;

  private View view_but_nv;

  private View view_tv_register;

  @UiThread
  public RegiserFragment_ViewBinding(final RegiserFragment target, View source) {
    this.target = target;

    View view;
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etSurname = Utils.findRequiredViewAsType(source, R.id.et_surname, "field 'etSurname'", EditText.class);
    // Both buttons and tv_register share one handler; the view passed in is the only way to know
    // which was tapped.
    view = Utils.findRequiredView(source, R.id.but_nan, "method 'onViewClicked'");
    view_but_nan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_nv, "method 'onViewClicked'");
    view_but_nv = view;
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
    // Reading and then nulling the field makes a second call fail at once with a clear message.
    RegiserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.etConfirmPwd = null;
    target.etNickname = null;
    target.etName = null;
    target.etSurname = null;

    view_but_nan.setOnClickListener(null);
    view_but_nan = null;
    view_but_nv.setOnClickListener(null);
    view_but_nv = null;
    view_tv_register.setOnClickListener(null);
    view_tv_register = null;
  }
}
