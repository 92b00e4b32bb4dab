/*
 * Sets HighlightsFragment's tab layout and view pager fields from views found by id under the
 * given root, and clears them on unbind. The fragment gets this object as its Unbinder from
 * ButterKnife.bind in onCreateView.
 */
package com.branorel.highlights.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class HighlightsFragment_ViewBinding implements Unbinder {
  private HighlightsFragment target;

  @UiThread
  public HighlightsFragment_ViewBinding(HighlightsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The message names the field.
    target.tabHighlights = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabHighlights'", TabLayout.class);
    target.vpHighlights = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'vpHighlights'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsFragment target = this.target;
    // A second unbind throws, so onDestroyView must unbind at most once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHighlights = null;
    target.vpHighlights = null;
  }
}
