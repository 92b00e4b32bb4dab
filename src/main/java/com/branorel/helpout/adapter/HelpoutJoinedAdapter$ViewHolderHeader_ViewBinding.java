/*
 * Looks up the two header TextViews of a HelpoutJoinedAdapter header holder, assigns them to its
 * fields and clears them on unbind. findRequiredViewAsType fails at bind time if either id is
 * absent from the view or of another type.
 */
package com.branorel.helpout.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class HelpoutJoinedAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private HelpoutJoinedAdapter.ViewHolderHeader target;

  @UiThread
  public HelpoutJoinedAdapter$ViewHolderHeader_ViewBinding(final HelpoutJoinedAdapter.ViewHolderHeader target, View source) {
    this.target = target;

    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tvRelease'", TextView.class);
    target.tvTreasure = Utils.findRequiredViewAsType(source, R.id.tv_treasure, "field 'tvTreasure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpoutJoinedAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    this.target = null;

    target.tvRelease = null;
    target.tvTreasure = null;
  }
}
