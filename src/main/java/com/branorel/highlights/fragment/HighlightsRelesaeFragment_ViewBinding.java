/*
 * Wires a HighlightsRelesaeFragment to its layout: seven views become fields of the fragment, and
 * five views forward taps to the single onViewClicked(View). The handler receives the tapped view
 * and must branch on its id. The tag text view is both a field and a click source. The four image
 * views for scope, image, location and url are click sources only and are never stored on the
 * fragment. unbind clears the fields, then detaches every listener.
 */
package com.branorel.highlights.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.branorel.view.ScrollGridView;

import com.branorel.R;

public class HighlightsRelesaeFragment_ViewBinding implements Unbinder {
  private HighlightsRelesaeFragment target;

  private View view_tv_tag;

  /**
   * Kept only so unbind can detach its listener; the fragment itself holds no reference to this
   * view.
   */
  private View view_iv_scope;

  private View view_iv_iamge;

  private View view_iv_location;

  private View view_iv_url;

  @UiThread
  public HighlightsRelesaeFragment_ViewBinding(final HighlightsRelesaeFragment target, View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_tag, "field 'tvTag' and method 'onViewClicked'");
    target.tvTag = Utils.castView(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view_tv_tag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvScope is stored for display and gets no listener; scope taps arrive through iv_scope
    // below.
    target.tvScope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tvScope'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.gvIamge = Utils.findRequiredViewAsType(source, R.id.gv_iamge, "field 'gvIamge'", ScrollGridView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.etUrls = Utils.findRequiredViewAsType(source, R.id.et_urls, "field 'etUrls'", EditText.class);
    // The description names only the method, so if iv_scope is missing the bind fails with that
    // text in the exception.
    view = Utils.findRequiredView(source, R.id.iv_scope, "method 'onViewClicked'");
    view_iv_scope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iamge, "method 'onViewClicked'");
    view_iv_iamge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    view_iv_location = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_url, "method 'onViewClicked'");
    view_iv_url = view;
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
    HighlightsRelesaeFragment target = this.target;
    // A second unbind call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.tvTag = null;
    target.tvScope = null;
    target.etContent = null;
    target.gvIamge = null;
    target.tvLocation = null;
    target.etUrls = null;

    // Each of the five listeners set in the constructor is removed here, matching the five kept
    // view fields.
    view_tv_tag.setOnClickListener(null);
    view_tv_tag = null;
    view_iv_scope.setOnClickListener(null);
    view_iv_scope = null;
    view_iv_iamge.setOnClickListener(null);
    view_iv_iamge = null;
    view_iv_location.setOnClickListener(null);
    view_iv_location = null;
    view_iv_url.setOnClickListener(null);
    view_iv_url = null;
  }
}
