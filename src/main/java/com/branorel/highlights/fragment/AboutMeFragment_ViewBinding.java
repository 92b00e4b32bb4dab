/*
 * Fills the fragment's list and refresh-layout fields from the inflated view by id and clears them
 * on unbind. The target is set to null first, so a second unbind throws IllegalStateException.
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

public class AboutMeFragment_ViewBinding implements Unbinder {
  private AboutMeFragment target;

  @UiThread
  public AboutMeFragment_ViewBinding(AboutMeFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing from the layout or the view is of a different type.
    target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
    target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTablayout = null;
    target.smartrefreslayout = null;
  }
}
