/*
 * Connects HelpoutTreasueCommitmentFragment to its layout: the constructor fills the list and
 * refresh view fields from the source view, and unbind clears them so the fragment holds no views
 * after its view is destroyed.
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

public class HelpoutTreasueCommitmentFragment_ViewBinding implements Unbinder {
  private HelpoutTreasueCommitmentFragment target;

  @UiThread
  public HelpoutTreasueCommitmentFragment_ViewBinding(HelpoutTreasueCommitmentFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // message names the field.
    target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
    target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpoutTreasueCommitmentFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTablayout = null;
    target.smartrefreslayout = null;
  }
}
