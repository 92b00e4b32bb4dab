/*
 * Connects HelpoutCommitmentFragment to its inflated layout: the constructor finds nine TextViews
 * by id, stores them in the fragment's fields, and attaches click listeners to the time view and
 * the four row containers, each forwarding to onViewClicked. Every lookup is required, so a layout
 * missing any of these ids fails at bind time with an error naming the quoted field or method.
 * unbind undoes all of it and may run only once.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class HelpoutCommitmentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks bindings as already released.
   */
  private HelpoutCommitmentFragment target;

  /**
   * The five clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131297327;

  private View view2131296970;

  private View view2131296971;

  private View view2131296972;

  private View view2131296973;

  @UiThread
  public HelpoutCommitmentFragment_ViewBinding(final HelpoutCommitmentFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvCommitment = Utils.findRequiredViewAsType(source, R.id.tv_commitment, "field 'tvCommitment'", TextView.class);
    target.tvCommitment2 = Utils.findRequiredViewAsType(source, R.id.tv_commitment2, "field 'tvCommitment2'", TextView.class);
    target.tvCommitment3 = Utils.findRequiredViewAsType(source, R.id.tv_commitment3, "field 'tvCommitment3'", TextView.class);
    target.tvCommitment4 = Utils.findRequiredViewAsType(source, R.id.tv_commitment4, "field 'tvCommitment4'", TextView.class);
    target.tvCommitmentText = Utils.findRequiredViewAsType(source, R.id.tv_commitment_text, "field 'tvCommitmentText'", TextView.class);
    target.tvCommitmentText2 = Utils.findRequiredViewAsType(source, R.id.tv_commitment_text2, "field 'tvCommitmentText2'", TextView.class);
    target.tvCommitmentText3 = Utils.findRequiredViewAsType(source, R.id.tv_commitment_text3, "field 'tvCommitmentText3'", TextView.class);
    target.tvCommitmentText4 = Utils.findRequiredViewAsType(source, R.id.tv_commitment_text4, "field 'tvCommitmentText4'", TextView.class);
    // One lookup serves both as the tvCommitemtTime field and as a click target; castView checks
    // that the view really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_commitemt_time, "field 'tvCommitemtTime' and method 'onViewClicked'");
    target.tvCommitemtTime = Utils.castView(view, R.id.tv_commitemt_time, "field 'tvCommitemtTime'", TextView.class);
    view2131297327 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that come in quickly after
    // one it has just accepted, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row containers have no fields in the fragment; they are found only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.relative_commitment, "method 'onViewClicked'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_commitment2, "method 'onViewClicked'");
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_commitment3, "method 'onViewClicked'");
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_commitment4, "method 'onViewClicked'");
    view2131296973 = view;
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
    HelpoutCommitmentFragment target = this.target;
    // A second unbind throws instead of doing nothing; target is cleared before the fields so this
    // check trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommitment = null;
    target.tvCommitment2 = null;
    target.tvCommitment3 = null;
    target.tvCommitment4 = null;
    target.tvCommitmentText = null;
    target.tvCommitmentText2 = null;
    target.tvCommitmentText3 = null;
    target.tvCommitmentText4 = null;
    target.tvCommitemtTime = null;

    // Removing each listener drops its reference to the fragment, so the views can no longer keep
    // the fragment alive or call into it.
    view2131297327.setOnClickListener(null);
    view2131297327 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
  }
}
