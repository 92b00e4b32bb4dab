/*
 * Wires five complaint-reason views in AccountComplaintActivity so a tap on any of them calls the
 * activity's onViewClicked with the tapped view. The constructor looks each view up by id, keeps a
 * reference to it and attaches a debouncing click listener. unbind must be called once, at
 * teardown, to detach those listeners and drop the references.
 */
package com.branorel.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

/**
 * Holds the activity until unbind, and one view reference per click target so unbind can detach
 * exactly the listeners it set.
 */
public class AccountComplaintActivity_ViewBinding implements Unbinder {
  private AccountComplaintActivity target;

  private View view_tv_fake_an_exaggerated_information;

  private View view_tv_others;

  private View view_tv_fraud;

  private View view_tv_infringement;

  private View view_tv_privac_collection;

  @UiThread
  public AccountComplaintActivity_ViewBinding(AccountComplaintActivity target) {
    // Uses the window's decor view as the lookup root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountComplaintActivity_ViewBinding(final AccountComplaintActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the error text names the
    // onViewClicked binding that needed it.
    view = Utils.findRequiredView(source, R.id.tv_fake_an_exaggerated_information, "method 'onViewClicked'");
    view_tv_fake_an_exaggerated_information = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method with the tapped view, so onViewClicked must tell
        // the reasons apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_others, "method 'onViewClicked'");
    view_tv_others = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fraud, "method 'onViewClicked'");
    view_tv_fraud = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_infringement, "method 'onViewClicked'");
    view_tv_infringement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privac_collection, "method 'onViewClicked'");
    view_tv_privac_collection = view;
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
    AccountComplaintActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener breaks the view's link back to this binding and the activity it
    // holds.
    view_tv_fake_an_exaggerated_information.setOnClickListener(null);
    view_tv_fake_an_exaggerated_information = null;
    view_tv_others.setOnClickListener(null);
    view_tv_others = null;
    view_tv_fraud.setOnClickListener(null);
    view_tv_fraud = null;
    view_tv_infringement.setOnClickListener(null);
    view_tv_infringement = null;
    view_tv_privac_collection.setOnClickListener(null);
    view_tv_privac_collection = null;
  }
}
