/*
 * Connects the views of one comment row to the fields of HelpoutGetCommentAdapter.ViewHolder and
 * later releases them. The constructor fills all fifteen fields from the row view. unbind clears
 * those same fields, and it may run only once per binding.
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

public class HelpoutGetCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which marks this binding as cleared.
   */
  private HelpoutGetCommentAdapter.ViewHolder target;

  @UiThread
  public HelpoutGetCommentAdapter$ViewHolder_ViewBinding(HelpoutGetCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id in source and casts it to the given class. The quoted field
    // name is used in the error raised when the id is missing or the view has a different type. A
    // layout without one of these ids therefore fails here, not later with a null field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNameTow = Utils.findRequiredViewAsType(source, R.id.tv_name_tow, "field 'tvNameTow'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.ivPraiseTow = Utils.findRequiredViewAsType(source, R.id.iv_praise_tow, "field 'ivPraiseTow'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.tvReplyName = Utils.findRequiredViewAsType(source, R.id.tv_reply_name, "field 'tvReplyName'", TextView.class);
    target.ivReplyPraise = Utils.findRequiredViewAsType(source, R.id.iv_reply_praise, "field 'ivReplyPraise'", ImageView.class);
    target.ivReplyPraiseTow = Utils.findRequiredViewAsType(source, R.id.iv_reply_praise_tow, "field 'ivReplyPraiseTow'", ImageView.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
    target.relativeReply = Utils.findRequiredViewAsType(source, R.id.relative_reply, "field 'relativeReply'", RelativeLayout.class);
    target.tvFollowUp = Utils.findRequiredViewAsType(source, R.id.tv_follow_up, "field 'tvFollowUp'", TextView.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    HelpoutGetCommentAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields is what the check above tests on any later
    // call.
    this.target = null;

    // Nulling each field lets the row views be released while the holder object itself stays
    // alive.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvNameTow = null;
    target.ivPraise = null;
    target.ivPraiseTow = null;
    target.tvContent = null;
    target.text = null;
    target.tvReplyName = null;
    target.ivReplyPraise = null;
    target.ivReplyPraiseTow = null;
    target.tvReplyContent = null;
    target.relativeReply = null;
    target.tvFollowUp = null;
    target.tvReplyTime = null;
  }
}
