/*
 * Binds a WoBirthRedact activity's area field, birthday text and blood type text. Each view is
 * stored on the activity and also wired to its onViewClicked(View). All three taps reach the same
 * handler, so it must branch on the view id. The one-argument constructor searches the window's
 * decor view, while the other takes any root. unbind nulls the three fields and detaches the three
 * listeners.
 */
package com.branorel.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class WoBirthRedact_ViewBinding implements Unbinder {
  private WoBirthRedact target;

  private View view_tv_birthday;

  private View view_et_area;

  private View view_tv_bloodtype;

  @UiThread
  public WoBirthRedact_ViewBinding(WoBirthRedact target) {
    // Views are found here only if setContentView has already run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WoBirthRedact_ViewBinding(final WoBirthRedact target, View source) {
    this.target = target;

    View view;
    // The lookup order differs from the field order but has no effect, since each view is found by
    // its own id.
    view = Utils.findRequiredView(source, R.id.et_area, "field 'etArea' and method 'onViewClicked'");
    target.etArea = Utils.castView(view, R.id.et_area, "field 'etArea'", EditText.class);
    view_et_area = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view_tv_birthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bloodtype, "field 'tvBloodtype' and method 'onViewClicked'");
    target.tvBloodtype = Utils.castView(view, R.id.tv_bloodtype, "field 'tvBloodtype'", TextView.class);
    view_tv_bloodtype = view;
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
    WoBirthRedact target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etArea = null;
    target.tvBirthday = null;
    target.tvBloodtype = null;

    // Each kept view loses its listener, so it no longer holds the activity through the click
    // closure.
    view_tv_birthday.setOnClickListener(null);
    view_tv_birthday = null;
    view_et_area.setOnClickListener(null);
    view_et_area = null;
    view_tv_bloodtype.setOnClickListener(null);
    view_tv_bloodtype = null;
  }
}
