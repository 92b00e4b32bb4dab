/*
 * Looks up the recycler and grid views of a HighlightsScopeFragment and stores them in its fields;
 * no click handling is wired. Both lookups throw if the view is missing or has another type.
 * unbind nulls the two fields and refuses a second call.
 */
package com.branorel.highlights.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.branorel.view.ScrollGridView;
import com.branorel.view.ScrollRecyclerView;

import com.branorel.R;

public class HighlightsScopeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated call is detected.
   */
  private HighlightsScopeFragment target;

  @UiThread
  public HighlightsScopeFragment_ViewBinding(final HighlightsScopeFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", ScrollRecyclerView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", ScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsScopeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.grid = null;
  }
}
