/*
 * Connects each view field of an AboutMeAdapter.ViewHolder to its view in a row layout, and later
 * lets go of those views. The constructor looks up every view by its resource id under the given
 * row view and casts it to the field's type, so the holder can be used right after it is built.
 * unbind clears the stored target and then sets every field to null, so the holder no longer keeps
 * the row's views. The two methods must be called in that order, and unbind can be called only
 * once for each binding.
 */
package com.branorel.highlights.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branorel.R;
import com.branorel.view.NineGridView;

public class AboutMeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound. It is non-null from the constructor until unbind, and unbind
   * uses null here to detect a second call.
   */
  private AboutMeAdapter.ViewHolder target;

  @UiThread
  public AboutMeAdapter$ViewHolder_ViewBinding(AboutMeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which fails at bind time if the id is
    // missing from the layout or the view has the wrong type. The quoted field name only labels
    // that failure. Each id here must match the @BindView id on the holder's field of the same
    // name.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    target.tvConten = Utils.findRequiredViewAsType(source, R.id.tv_conten, "field 'tvConten'", TextView.class);
    target.tvFullText = Utils.findRequiredViewAsType(source, R.id.tv_full_text, "field 'tvFullText'", TextView.class);
    target.llConten = Utils.findRequiredViewAsType(source, R.id.ll_conten, "field 'llConten'", LinearLayout.class);
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gvImage'", NineGridView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvForwardingName = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_name, "field 'tvForwardingName'", TextView.class);
    target.tvForwardingContent = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_content, "field 'tvForwardingContent'", TextView.class);
    target.rlForwarding = Utils.findRequiredViewAsType(source, R.id.rl_forwarding, "field 'rlForwarding'", RelativeLayout.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    target.tvLinearDisgusted = Utils.findRequiredViewAsType(source, R.id.tv_linear_disgusted, "field 'tvLinearDisgusted'", TextView.class);
    target.linearDisgusted = Utils.findRequiredViewAsType(source, R.id.linear_disgusted, "field 'linearDisgusted'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.linearComment = Utils.findRequiredViewAsType(source, R.id.linear_comment, "field 'linearComment'", LinearLayout.class);
    target.tvMeForwarding = Utils.findRequiredViewAsType(source, R.id.tv_me_forwarding, "field 'tvMeForwarding'", TextView.class);
    target.linearMeForwarding = Utils.findRequiredViewAsType(source, R.id.linear_me_forwarding, "field 'linearMeForwarding'", LinearLayout.class);
    target.relativeDetails = Utils.findRequiredViewAsType(source, R.id.relative_details, "field 'relativeDetails'", RelativeLayout.class);
    target.tvHighlightsStatus = Utils.findRequiredViewAsType(source, R.id.tv_highlights_status, "field 'tvHighlightsStatus'", TextView.class);
  }

  /**
   * Classes that extend this one must call super.unbind(), or the holder's fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutMeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a repeated unbind is reported
    // rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so no later call can reach a holder whose fields
    // are already null.
    this.target = null;

    // Nulling every field keeps the holder from holding the inflated views, so the row can be
    // garbage-collected even while the holder object is still reachable.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvLocation = null;
    target.tvTag = null;
    target.tvTitle = null;
    target.ivFollow = null;
    target.tvConten = null;
    target.tvFullText = null;
    target.llConten = null;
    target.tvUrl = null;
    target.gvImage = null;
    target.tv = null;
    target.tvForwardingName = null;
    target.tvForwardingContent = null;
    target.rlForwarding = null;
    target.tvLike = null;
    target.linearLike = null;
    target.tvLinearDisgusted = null;
    target.linearDisgusted = null;
    target.tvComment = null;
    target.linearComment = null;
    target.tvMeForwarding = null;
    target.linearMeForwarding = null;
    target.relativeDetails = null;
    target.tvHighlightsStatus = null;
  }
}
