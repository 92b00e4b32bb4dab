/*
 * Butter Knife binding for SincereTalkActivity. It finds each annotated view in the source view
 * and stores it in the matching activity field, failing with a message naming that field if a view
 * is missing or of the wrong type. unbind nulls every field, and a second unbind throws because
 * target is already null.
 */
package com.branorel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SincereTalkActivity_ViewBinding implements Unbinder {
  private SincereTalkActivity target;

  @UiThread
  public SincereTalkActivity_ViewBinding(SincereTalkActivity target) {
    // Uses the window's decor view as the source, so setContentView must run first, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SincereTalkActivity_ViewBinding(SincereTalkActivity target, View source) {
    this.target = target;

    target.mScrollRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sinceretalk, "field 'mScrollRecyclerView'", RecyclerView.class);
    target.mContentLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_sinceretalk, "field 'mContentLinearLayout'", LinearLayout.class);
    target.mReturn = Utils.findRequiredViewAsType(source, R.id.iv_common_left_title, "field 'mReturn'", ImageView.class);
    target.mBarter = Utils.findRequiredViewAsType(source, R.id.tv_common_right_title, "field 'mBarter'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title_content, "field 'mTitle'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.tv_zhxmx_cancel, "field 'mCancel'", TextView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.tv_zhxmx_guanka, "field 'mClose'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_zhxmx_content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SincereTalkActivity target = this.target;
    // Clearing target first makes any repeat call fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollRecyclerView = null;
    target.mContentLinearLayout = null;
    target.mReturn = null;
    target.mBarter = null;
    target.mTitle = null;
    target.mCancel = null;
    target.mClose = null;
    target.mContent = null;
  }
}
