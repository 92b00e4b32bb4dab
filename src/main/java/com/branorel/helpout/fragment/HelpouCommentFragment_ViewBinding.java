/*
 * Binds the review screen's views into HelpouCommentFragment's fields and sends clicks on the
 * avatar and the submit button to the fragment's one onViewClicked handler. The constructor looks
 * up each ID in source and throws IllegalStateException on the first one that is missing or of the
 * wrong type. Fields assigned before that point stay set. unbind undoes the binding by nulling
 * every field and removing both listeners. The four checkboxes and the comment box get no
 * listeners here.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class HelpouCommentFragment_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared first in unbind; null afterwards marks this binding as
   * spent.
   */
  private HelpouCommentFragment target;

  /**
   * The clickable views are kept in their own fields so unbind can still reach them after the
   * fragment's fields are nulled.
   */
  private View view_iv_avatar;

  private View view_but_comment;

  /**
   * Must run on the UI thread, and source must already contain every ID listed below.
   */
  @UiThread
  public HelpouCommentFragment_ViewBinding(final HelpouCommentFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    view_iv_avatar = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same handler, which must tell the views apart by p0's ID.
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.checkboxPraise = Utils.findRequiredViewAsType(source, R.id.checkbox_praise, "field 'checkboxPraise'", CheckBox.class);
    target.checkboxPraiseTow = Utils.findRequiredViewAsType(source, R.id.checkbox_praise_tow, "field 'checkboxPraiseTow'", CheckBox.class);
    target.checkboxDislike = Utils.findRequiredViewAsType(source, R.id.checkbox_dislike, "field 'checkboxDislike'", CheckBox.class);
    target.checkboxDislikeTow = Utils.findRequiredViewAsType(source, R.id.checkbox_dislike_tow, "field 'checkboxDislikeTow'", CheckBox.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.but_comment, "field 'butComment' and method 'onViewClicked'");
    target.butComment = Utils.castView(view, R.id.but_comment, "field 'butComment'", Button.class);
    view_but_comment = view;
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
    HelpouCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvTitle = null;
    target.checkboxPraise = null;
    target.checkboxPraiseTow = null;
    target.checkboxDislike = null;
    target.checkboxDislikeTow = null;
    target.etComment = null;
    target.butComment = null;

    // Each listener captures target, so removing them stops the views from holding the fragment
    // after unbind.
    view_iv_avatar.setOnClickListener(null);
    view_iv_avatar = null;
    view_but_comment.setOnClickListener(null);
    view_but_comment = null;
  }
}
