/*
 * Fills the ten view fields of a HelpoutJoinedAdapter row holder from the row view and clears them
 * on unbind, following ButterKnife's Unbinder contract. The constructor must run on the UI thread
 * with a view that contains every listed id, since each lookup is required. unbind may be called
 * once, after which the holder's fields are null.
 */
package com.branorel.helpout.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;

public class HelpoutJoinedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between bind and unbind; null marks bindings already cleared.
   */
  private HelpoutJoinedAdapter.ViewHolder target;

  @UiThread
  public HelpoutJoinedAdapter$ViewHolder_ViewBinding(final HelpoutJoinedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup checks both presence and type, so a layout change that renames an id or swaps a
    // widget class fails here rather than at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvAnnouncerName = Utils.findRequiredViewAsType(source, R.id.tv_announcer_name, "field 'tvAnnouncerName'", TextView.class);
    target.tvStateRight = Utils.findRequiredViewAsType(source, R.id.tv_state_right, "field 'tvStateRight'", TextView.class);
    target.tvStateMiddle = Utils.findRequiredViewAsType(source, R.id.tv_state_middle, "field 'tvStateMiddle'", TextView.class);
    target.tvStateLeft = Utils.findRequiredViewAsType(source, R.id.tv_state_left, "field 'tvStateLeft'", TextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    target.tvParticipateName = Utils.findRequiredViewAsType(source, R.id.tv_participate_name, "field 'tvParticipateName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpoutJoinedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so a repeat call throws at the check above.
    this.target = null;

    target.tvTitle = null;
    target.tvTag = null;
    target.tvTime = null;
    target.ivImage = null;
    target.tvAnnouncerName = null;
    target.tvStateRight = null;
    target.tvStateMiddle = null;
    target.tvStateLeft = null;
    target.relative = null;
    target.tvParticipateName = null;
  }
}
