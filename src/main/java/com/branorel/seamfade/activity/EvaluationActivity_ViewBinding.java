/*
 * Butter Knife view binding for EvaluationActivity. The constructor looks up views by resource id
 * under a root view, casts them and assigns them to the activity's fields. For five of them it
 * also attaches a debouncing click listener that forwards to target.onViewClicked. unbind later
 * nulls those fields, detaches the listeners and may run only once per binding.
 */
package com.branorel.seamfade.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;
import com.branorel.utils.PraiseTextView;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  /**
   * These five fields hold the same views as the matching target fields, kept here so unbind can
   * remove their click listeners after the target fields are cleared.
   */
  private View viewTvCircle;

  private View viewTvContacts;

  private View viewRlXxYpSjqXianyou;

  private View viewRlXxYpSjtxlXianyou;

  private View viewTvCommonRightTitle;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(final EvaluationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_circle, "field 'tvCircle' and method 'onViewClicked'");
    target.tvCircle = Utils.castView(view, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    viewTvCircle = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked with the clicked view, so the activity
        // must tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contacts, "field 'tvContacts' and method 'onViewClicked'");
    target.tvContacts = Utils.castView(view, R.id.tv_contacts, "field 'tvContacts'", TextView.class);
    viewTvContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views get no listener, so no extra reference to them is kept.
    target.ptvXxYpName = Utils.findRequiredViewAsType(source, R.id.ptv_xx_yp_name, "field 'ptvXxYpName'", PraiseTextView.class);
    target.llXxYpName = Utils.findRequiredViewAsType(source, R.id.ll_xx_yp_name, "field 'llXxYpName'", LinearLayout.class);
    target.tvXxivniteName = Utils.findRequiredViewAsType(source, R.id.tv_xxivnite_name, "field 'tvXxivniteName'", TextView.class);
    target.tvXxivniteItem = Utils.findRequiredViewAsType(source, R.id.tv_xxivnite_item, "field 'tvXxivniteItem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_xx_yp_sjq_xianyou, "field 'rlXxYpSjqXianyou' and method 'onViewClicked'");
    // castView checks that the view is a TextView and fails, naming the field, if the layout
    // declares another class.
    target.rlXxYpSjqXianyou = Utils.castView(view, R.id.rl_xx_yp_sjq_xianyou, "field 'rlXxYpSjqXianyou'", TextView.class);
    viewRlXxYpSjqXianyou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xx_yp_sjtxl_xianyou, "field 'rlXxYpSjtxlXianyou' and method 'onViewClicked'");
    target.rlXxYpSjtxlXianyou = Utils.castView(view, R.id.rl_xx_yp_sjtxl_xianyou, "field 'rlXxYpSjtxlXianyou'", TextView.class);
    viewRlXxYpSjtxlXianyou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_common_right_title, "field 'tvCommonRightTitle' and method 'onViewClicked'");
    target.tvCommonRightTitle = Utils.castView(view, R.id.tv_common_right_title, "field 'tvCommonRightTitle'", TextView.class);
    viewTvCommonRightTitle = view;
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
    EvaluationActivity target = this.target;
    // A second unbind call fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCircle = null;
    target.tvContacts = null;
    target.ptvXxYpName = null;
    target.llXxYpName = null;
    target.tvXxivniteName = null;
    target.tvXxivniteItem = null;
    target.rlXxYpSjqXianyou = null;
    target.rlXxYpSjtxlXianyou = null;
    target.tvCommonRightTitle = null;

    // Removing the listeners drops their captured reference to the activity.
    viewTvCircle.setOnClickListener(null);
    viewTvCircle = null;
    viewTvContacts.setOnClickListener(null);
    viewTvContacts = null;
    viewRlXxYpSjqXianyou.setOnClickListener(null);
    viewRlXxYpSjqXianyou = null;
    viewRlXxYpSjtxlXianyou.setOnClickListener(null);
    viewRlXxYpSjtxlXianyou = null;
    viewTvCommonRightTitle.setOnClickListener(null);
    viewTvCommonRightTitle = null;
  }
}
