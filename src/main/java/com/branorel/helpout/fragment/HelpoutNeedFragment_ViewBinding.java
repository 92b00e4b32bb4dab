/*
 * Looks up the fragment's list, refresh layout and prompt text by id and writes them into its
 * fields; unbind sets all three back to null and throws if called a second time.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.branorel.R;

public class HelpoutNeedFragment_ViewBinding implements Unbinder {
  private HelpoutNeedFragment target;

  @UiThread
  public HelpoutNeedFragment_ViewBinding(HelpoutNeedFragment target, View source) {
    this.target = target;

    target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
    target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
    // tv_prompt must exist in the inflated layout, because a missing required view makes the
    // lookup throw.
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpoutNeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind reaches the check above and
    // throws.
    this.target = null;

    target.recyclerTablayout = null;
    target.smartrefreslayout = null;
    target.tvPrompt = null;
  }
}
