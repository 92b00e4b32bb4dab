/*
 * Binds a VerifyCodeFragment's layout. The et_code and et_ues input fields, the tv_code text view
 * and the linear_user_protocol container become fragment fields. tv_code, tv_next and
 * tv_user_protocol send taps to one onViewClicked(View). tv_code is both a field and a click
 * source, while tv_next and tv_user_protocol are click sources only. unbind nulls the four fields
 * and detaches all three listeners.
 */
package com.branorel.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  private VerifyCodeFragment target;

  private View view_tv_code;

  private View view_tv_next;

  private View view_tv_user_protocol;

  @UiThread
  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etUes = Utils.findRequiredViewAsType(source, R.id.et_ues, "field 'etUes'", EditText.class);
    // Found once and then cast, so the same view object is stored in the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    view_tv_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container is stored but gets no listener from this binding.
    target.linearUserProtocol = Utils.findRequiredViewAsType(source, R.id.linear_user_protocol, "field 'linearUserProtocol'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view_tv_next = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'onViewClicked'");
    view_tv_user_protocol = view;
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
    VerifyCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, then each listener is removed and its view reference dropped.
    target.etCode = null;
    target.etUes = null;
    target.tvCode = null;
    target.linearUserProtocol = null;

    view_tv_code.setOnClickListener(null);
    view_tv_code = null;
    view_tv_next.setOnClickListener(null);
    view_tv_next = null;
    view_tv_user_protocol.setOnClickListener(null);
    view_tv_user_protocol = null;
  }
}
