/*
 * Binds the "my exchange" detail screen's views into HelpoutMeDetailsFragment and sends clicks on
 * four views to onViewClicked: the message and phone icons and the two action buttons. It differs
 * from the exchange-detail binding in two ways: the avatar is bound with no listener, and there is
 * an extra tvLike view. The constructor throws IllegalStateException on the first missing or
 * mistyped ID, leaving the earlier fields set. unbind nulls all 24 fields, then removes the four
 * listeners.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.branorel.utils.PraiseTextView;
import com.branorel.view.NineGridView;

import com.branorel.R;

public class HelpoutMeDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; null afterwards marks the binding as
   * spent.
   */
  private HelpoutMeDetailsFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View view_but_one;

  private View view_but_tow;

  private View view_iv_phone;

  private View view_iv_message;

  /**
   * Must run on the UI thread, and source must contain every ID bound below.
   */
  @UiThread
  public HelpoutMeDetailsFragment_ViewBinding(final HelpoutMeDetailsFragment target, View source) {
    this.target = target;

    // A scratch reference reused for each clickable lookup; after the constructor it has no
    // further use.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    view_iv_message = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners share this handler, which must tell them apart by p0's ID.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = Utils.castView(view, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    view_iv_phone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvConten = Utils.findRequiredViewAsType(source, R.id.tv_conten, "field 'tvConten'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.linearMoney = Utils.findRequiredViewAsType(source, R.id.linear_money, "field 'linearMoney'", LinearLayout.class);
    target.relativeCommitment = Utils.findRequiredViewAsType(source, R.id.relative_commitment, "field 'relativeCommitment'", RelativeLayout.class);
    target.tvAwardsg = Utils.findRequiredViewAsType(source, R.id.tv_awardsg, "field 'tvAwardsg'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    // Bound without a listener, so tapping the avatar on this screen does nothing unless the
    // fragment adds its own handler.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvFullText = Utils.findRequiredViewAsType(source, R.id.tv_full_text, "field 'tvFullText'", TextView.class);
    target.tvCommitmentText = Utils.findRequiredViewAsType(source, R.id.tv_commitment_text, "field 'tvCommitmentText'", TextView.class);
    target.tvCommitment = Utils.findRequiredViewAsType(source, R.id.tv_commitment, "field 'tvCommitment'", TextView.class);
    target.tvCommitmentTime = Utils.findRequiredViewAsType(source, R.id.tv_commitment_time, "field 'tvCommitmentTime'", TextView.class);
    target.praiseTextView = Utils.findRequiredViewAsType(source, R.id.praise_text_view, "field 'praiseTextView'", PraiseTextView.class);
    target.linearPraiseTextView = Utils.findRequiredViewAsType(source, R.id.linear_praise_text_view, "field 'linearPraiseTextView'", LinearLayout.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gvImage'", NineGridView.class);
    // Only the reference is bound; the fragment must give it an adapter and layout manager.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.but_one, "field 'butOne' and method 'onViewClicked'");
    target.butOne = Utils.castView(view, R.id.but_one, "field 'butOne'", Button.class);
    view_but_one = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_tow, "field 'butTow' and method 'onViewClicked'");
    target.butTow = Utils.castView(view, R.id.but_tow, "field 'butTow'", Button.class);
    view_but_tow = view;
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
    HelpoutMeDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvTag = null;
    target.ivMessage = null;
    target.ivPhone = null;
    target.tvConten = null;
    target.tvLike = null;
    target.tvMoney = null;
    target.linearMoney = null;
    target.relativeCommitment = null;
    target.tvAwardsg = null;
    target.tvLocation = null;
    target.ivAvatar = null;
    target.tvFullText = null;
    target.tvCommitmentText = null;
    target.tvCommitment = null;
    target.tvCommitmentTime = null;
    target.praiseTextView = null;
    target.linearPraiseTextView = null;
    target.gvImage = null;
    target.recycler = null;
    target.butOne = null;
    target.butTow = null;

    // Each listener captures target, so they are removed to stop the views from holding the
    // fragment after unbind.
    view_but_one.setOnClickListener(null);
    view_but_one = null;
    view_but_tow.setOnClickListener(null);
    view_but_tow = null;
    view_iv_phone.setOnClickListener(null);
    view_iv_phone = null;
    view_iv_message.setOnClickListener(null);
    view_iv_message = null;
  }
}
