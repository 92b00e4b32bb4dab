/*
 * Connects a HighlightsForwardingFragment to its inflated layout. The constructor looks up five
 * views under the given root and stores them in the fragment's fields. Taps on the scope and
 * position text views go to the fragment's onViewClicked, which receives the tapped view and so
 * can tell the two apart by id. unbind reverses all of this and can run only once per binding.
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

import com.branorel.R;

public class HighlightsForwardingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private HighlightsForwardingFragment target;

  private View view_tv_position;

  private View view_tv_scope;

  @UiThread
  public HighlightsForwardingFragment_ViewBinding(final HighlightsForwardingFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // This view is both a field and a click source, so it is looked up once and then cast. A
    // missing or wrongly typed view throws here rather than failing later.
    view = Utils.findRequiredView(source, R.id.tv_scope, "field 'tvScope' and method 'onViewClicked'");
    target.tvScope = Utils.castView(view, R.id.tv_scope, "field 'tvScope'", TextView.class);
    view_tv_scope = view;
    // The debouncing listener drops rapid repeat taps, so one tap leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'tvPosition' and method 'onViewClicked'");
    target.tvPosition = Utils.castView(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
    view_tv_position = view;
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
    HighlightsForwardingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.etContent = null;
    target.tvScope = null;
    target.tvPosition = null;

    // Listeners are removed through the kept view references, because the fragment fields are
    // already null at this point.
    view_tv_position.setOnClickListener(null);
    view_tv_position = null;
    view_tv_scope.setOnClickListener(null);
    view_tv_scope = null;
  }
}
