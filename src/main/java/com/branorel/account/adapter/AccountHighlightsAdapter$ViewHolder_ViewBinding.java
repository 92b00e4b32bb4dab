/*
 * Wires each view field of AccountHighlightsAdapter.ViewHolder to its view inside one inflated
 * item layout, and later releases those references. The constructor searches the source view for
 * every id and stores each result, cast to the field's declared type, straight into the holder.
 * unbind reverses this by nulling the same fields. The expected order is one constructor call
 * followed by at most one unbind, since a second unbind finds the target already cleared and
 * throws.
 */
package com.branorel.account.adapter;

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

public class AccountHighlightsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it stays set until unbind, and null afterwards marks the
   * bindings as released.
   */
  private AccountHighlightsAdapter.ViewHolder target;

  @UiThread
  public AccountHighlightsAdapter$ViewHolder_ViewBinding(AccountHighlightsAdapter.ViewHolder target, View source) {
    // Kept so unbind can reach the same holder later without being handed it again.
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the source view or the view is not
    // the requested class. The quoted field name only feeds that error message, so a layout change
    // surfaces here at bind time rather than as a later null dereference.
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
    // The same lookup applies to the custom NineGridView; the layout must declare gv_image as that
    // class or a subclass for the cast to pass.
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
    // Every field annotated in ViewHolder appears once in this list, so adding a @BindView field
    // without a matching layout id fails right here.
    target.relativeDetails = Utils.findRequiredViewAsType(source, R.id.relative_details, "field 'relativeDetails'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountHighlightsAdapter.ViewHolder target = this.target;
    // Guards against double release: the target is read into a local first, and a null target
    // means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call trips the check above instead of
    // nulling again.
    this.target = null;

    // Drops each view reference so the holder no longer keeps the item's view tree reachable.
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
  }
}
