/*
 * Binds and releases the three views that SocialCircleFragment marks with BindView;
 * ButterKnife.bind creates this object for that fragment. The constructor looks up each view by id
 * in source and casts it to the field's type, and unbind clears those fields and allows only one
 * call.
 */
package com.branorel.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.branorel.R;

public class SocialCircleFragment_ViewBinding implements Unbinder {
  private SocialCircleFragment target;

  @UiThread
  public SocialCircleFragment_ViewBinding(SocialCircleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and it names the field in the message.
    target.recyclerCircle = Utils.findRequiredViewAsType(source, R.id.recycler_circle, "field 'recyclerCircle'", RecyclerView.class);
    target.quickSideBarTipsView = Utils.findRequiredViewAsType(source, R.id.quick_side_bar_tips_view, "field 'quickSideBarTipsView'", QuickSideBarTipsView.class);
    target.quickSideBarView = Utils.findRequiredViewAsType(source, R.id.quick_side_bar_view, "field 'quickSideBarView'", QuickSideBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialCircleFragment target = this.target;
    // Nulling target first makes a second unbind fail at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerCircle = null;
    target.quickSideBarTipsView = null;
    target.quickSideBarView = null;
  }
}
