/*
 * Assigns the fragment's two bound view fields by looking up their IDs in the inflated layout, and
 * clears them again on unbind.
 */
package com.branorel.highlights.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.branorel.R;

public class HighlightsSearchFragment_ViewBinding implements Unbinder {
  private HighlightsSearchFragment target;

  @UiThread
  public HighlightsSearchFragment_ViewBinding(HighlightsSearchFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name labels the
    // error if it does not.
    target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
    target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsSearchFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTablayout = null;
    target.smartrefreslayout = null;
  }
}
