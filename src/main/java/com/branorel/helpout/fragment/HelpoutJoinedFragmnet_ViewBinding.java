/*
 * Looks up the fragment's list and refresh layout by id and writes them into its fields, then sets
 * them back to null on unbind.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.branorel.R;

public class HelpoutJoinedFragmnet_ViewBinding implements Unbinder {
  private HelpoutJoinedFragmnet target;

  @UiThread
  public HelpoutJoinedFragmnet_ViewBinding(HelpoutJoinedFragmnet target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class; the
    // quoted field name goes into that error.
    target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
    target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpoutJoinedFragmnet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind reaches the check above and throws.
    this.target = null;

    target.recyclerTablayout = null;
    target.smartrefreslayout = null;
  }
}
