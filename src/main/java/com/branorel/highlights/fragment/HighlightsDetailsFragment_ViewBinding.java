/*
 * Connects a HighlightsDetailsFragment to its layout. The constructor looks up each view by id in
 * source, casts it and stores it in the fragment's field. For eight views it also sets a click
 * listener that forwards to the single target.onViewClicked(View), so that method must tell the
 * clicks apart by the view it receives. The view_* fields keep the clickable views so unbind can
 * remove their listeners. unbind clears the fragment's fields, then detaches the listeners, and
 * throws if called twice.
 */
package com.branorel.highlights.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.branorel.utils.PraiseTextView;
import com.branorel.view.NineGridView;
import com.branorel.view.ScrollRecyclerView;

import com.branorel.R;

public class HighlightsDetailsFragment_ViewBinding implements Unbinder {
  private HighlightsDetailsFragment target;

  /**
   * Clickable views are kept here, apart from the fragment fields, because unbind nulls those
   * fields before it removes the listeners.
   */
  private View view_iv_avatar;

  private View view_linear_comment;

  private View view_tv_send;

  private View view_linear_me_forwarding;

  private View view_linear_like;

  private View view_linear_disgusted;

  private View view_tv_url;

  private View view_relative_forwarding;

  @UiThread
  public HighlightsDetailsFragment_ViewBinding(final HighlightsDetailsFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view, between its lookup and its listener setup.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws if the id is absent; the string names both the field and the method,
    // so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    view_iv_avatar = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and turns it back
    // on in the next main-thread pass. A second tap on any of these eight views within that window
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the fragment can branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvDisgusted = Utils.findRequiredViewAsType(source, R.id.tv_disgusted, "field 'tvDisgusted'", TextView.class);
    target.tvMeForwarding = Utils.findRequiredViewAsType(source, R.id.tv_me_forwarding, "field 'tvMeForwarding'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_url, "field 'tvUrl' and method 'onViewClicked'");
    target.tvUrl = Utils.castView(view, R.id.tv_url, "field 'tvUrl'", TextView.class);
    view_tv_url = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ScrollRecyclerView and NineGridView are app classes from com.branorel.view; the cast fails
    // if the layout uses another class at these ids.
    target.recyclerComment = Utils.findRequiredViewAsType(source, R.id.recycler_comment, "field 'recyclerComment'", ScrollRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.linear_like, "field 'linearLike' and method 'onViewClicked'");
    target.linearLike = Utils.castView(view, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    view_linear_like = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_disgusted, "field 'linearDisgusted' and method 'onViewClicked'");
    target.linearDisgusted = Utils.castView(view, R.id.linear_disgusted, "field 'linearDisgusted'", LinearLayout.class);
    view_linear_disgusted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_me_forwarding, "field 'linearMeForwarding' and method 'onViewClicked'");
    target.linearMeForwarding = Utils.castView(view, R.id.linear_me_forwarding, "field 'linearMeForwarding'", LinearLayout.class);
    view_linear_me_forwarding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_comment, "field 'linearComment' and method 'onViewClicked'");
    target.linearComment = Utils.castView(view, R.id.linear_comment, "field 'linearComment'", LinearLayout.class);
    view_linear_comment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearCommentcontent = Utils.findRequiredViewAsType(source, R.id.linear_comment_content, "field 'linearCommentcontent'", LinearLayout.class);
    target.etCommentConent = Utils.findRequiredViewAsType(source, R.id.et_comment_conent, "field 'etCommentConent'", EditText.class);
    target.tvConten = Utils.findRequiredViewAsType(source, R.id.tv_conten, "field 'tvConten'", TextView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gvImage'", NineGridView.class);
    target.tvForwardingName = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_name, "field 'tvForwardingName'", TextView.class);
    target.tvForwardingContent = Utils.findRequiredViewAsType(source, R.id.tv_forwarding_content, "field 'tvForwardingContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_forwarding, "field 'relativeForwarding' and method 'onViewClicked'");
    target.relativeForwarding = Utils.castView(view, R.id.relative_forwarding, "field 'relativeForwarding'", RelativeLayout.class);
    view_relative_forwarding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDeleteOrFollow = Utils.findRequiredViewAsType(source, R.id.iv_delete_or_follow, "field 'ivDeleteOrFollow'", ImageView.class);
    target.ivGetLikeNumber = Utils.findRequiredViewAsType(source, R.id.iv_get_like_number, "field 'ivGetLikeNumber'", ImageView.class);
    // PraiseTextView comes from com.branorel.utils; the layout must use that type at this id or
    // the lookup throws.
    target.ptvGetLikeNumber = Utils.findRequiredViewAsType(source, R.id.ptv_get_like_number, "field 'ptvGetLikeNumber'", PraiseTextView.class);
    target.linearGetLikeNumber = Utils.findRequiredViewAsType(source, R.id.linear_get_like_number, "field 'linearGetLikeNumber'", LinearLayout.class);
    // tv_send gets only a listener: its description names a method but no field, and the view is
    // stored only in view_tv_send.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    view_tv_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightsDetailsFragment target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it holding views from a layout that is no longer in use.
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvComment = null;
    target.tvTag = null;
    target.tvLocation = null;
    target.tvLike = null;
    target.tvDisgusted = null;
    target.tvMeForwarding = null;
    target.tvUrl = null;
    target.recyclerComment = null;
    target.linearLike = null;
    target.linearDisgusted = null;
    target.linearMeForwarding = null;
    target.linearComment = null;
    target.linearCommentcontent = null;
    target.etCommentConent = null;
    target.tvConten = null;
    target.gvImage = null;
    target.tvForwardingName = null;
    target.tvForwardingContent = null;
    target.relativeForwarding = null;
    target.ivDeleteOrFollow = null;
    target.ivGetLikeNumber = null;
    target.ptvGetLikeNumber = null;
    target.linearGetLikeNumber = null;

    // Each listener references the fragment through target, so detaching them stops any view kept
    // elsewhere from calling back into it.
    view_iv_avatar.setOnClickListener(null);
    view_iv_avatar = null;
    view_linear_comment.setOnClickListener(null);
    view_linear_comment = null;
    // This field is the only route to tv_send, since the fragment has no field for it.
    view_tv_send.setOnClickListener(null);
    view_tv_send = null;
    view_linear_me_forwarding.setOnClickListener(null);
    view_linear_me_forwarding = null;
    view_linear_like.setOnClickListener(null);
    view_linear_like = null;
    view_linear_disgusted.setOnClickListener(null);
    view_linear_disgusted = null;
    view_tv_url.setOnClickListener(null);
    view_tv_url = null;
    view_relative_forwarding.setOnClickListener(null);
    view_relative_forwarding = null;
  }
}
