/*
 * Connects the three views the fragment uses, looking each up by id in the inflated layout and
 * storing it in the matching fragment field. unbind later clears those fields and refuses a second
 * call.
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

public class HelpoutOfferFragment_ViewBinding implements Unbinder {
  private HelpoutOfferFragment target;

  @UiThread
  public HelpoutOfferFragment_ViewBinding(HelpoutOfferFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or the
    // view has the wrong type.
    target.recyclerTablayout = Utils.findRequiredViewAsType(source, R.id.recycler_tablayout, "field 'recyclerTablayout'", RecyclerView.class);
    target.smartrefreslayout = Utils.findRequiredViewAsType(source, R.id.smartrefreslayout, "field 'smartrefreslayout'", SmartRefreshLayout.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpoutOfferFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerTablayout = null;
    target.smartrefreslayout = null;
    target.tvPrompt = null;
  }
}
