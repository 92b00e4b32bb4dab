/*
 * Binds the release fragment's views and clicks to a HelpoutRelesaeFragment. The constructor looks
 * up seventeen views from the inflated source and stores them in the fragment's fields. It then
 * attaches a debounced click listener to six image views, and every one of those listeners
 * forwards to the fragment's single onViewClicked. unbind reverses all of this exactly once: it
 * clears the fragment fields, detaches the listeners and drops the stored views. It must be called
 * before the view tree goes away, and a second call throws.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.branorel.utils.PraiseTextView;
import com.branorel.view.ScrollGridView;

import com.branorel.R;

/**
 * Holds the fragment and the six clickable views between construction and unbind; unbind needs
 * nothing else.
 */
public class HelpoutRelesaeFragment_ViewBinding implements Unbinder {
  private HelpoutRelesaeFragment target;

  /**
   * Each view_iv_* field keeps a clickable view only so unbind can detach its listener later,
   * because the fragment itself gets no field for these six views.
   */
  private View view_iv_address;

  private View view_iv_commtiment;

  private View view_iv_date;

  private View view_iv_iamge;

  private View view_iv_money;

  private View view_iv_people;

  @UiThread
  public HelpoutRelesaeFragment_ViewBinding(final HelpoutRelesaeFragment target, View source) {
    // Kept so unbind can clear the fields of this same fragment; its being null also marks the
    // binding as already released.
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent from source
    // or is of another type, so the layout must contain all seventeen views with matching types.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.ptvGetLikeNumber = Utils.findRequiredViewAsType(source, R.id.ptv_get_like_number, "field 'ptvGetLikeNumber'", PraiseTextView.class);
    target.linearPeople = Utils.findRequiredViewAsType(source, R.id.linear_people, "field 'linearPeople'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.gridIamge = Utils.findRequiredViewAsType(source, R.id.grid_iamge, "field 'gridIamge'", ScrollGridView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvTitleOrTag = Utils.findRequiredViewAsType(source, R.id.tv_title_or_tag, "field 'tvTitleOrTag'", TextView.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
    target.linearMoney = Utils.findRequiredViewAsType(source, R.id.linear_money, "field 'linearMoney'", LinearLayout.class);
    target.tvCommitmentText = Utils.findRequiredViewAsType(source, R.id.tv_commitment_text, "field 'tvCommitmentText'", TextView.class);
    target.tvCommitmentContent = Utils.findRequiredViewAsType(source, R.id.tv_commitment_content, "field 'tvCommitmentContent'", TextView.class);
    target.tvCommtimentTime = Utils.findRequiredViewAsType(source, R.id.tv_commtiment_time, "field 'tvCommtimentTime'", TextView.class);
    target.relativeCommitment = Utils.findRequiredViewAsType(source, R.id.relative_commitment, "field 'relativeCommitment'", RelativeLayout.class);
    target.relativeAwardColumn = Utils.findRequiredViewAsType(source, R.id.relative_award_column, "field 'relativeAwardColumn'", RelativeLayout.class);
    target.linearIamgeOrAddress = Utils.findRequiredViewAsType(source, R.id.linear_iamge_or_address, "field 'linearIamgeOrAddress'", LinearLayout.class);
    // Only a plain View is needed here because the view is used just as a click target; the
    // description string appears in the failure message if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_address, "method 'onViewClicked'");
    view_iv_address = view;
    // DebouncingOnClickListener drops further clicks until its re-enable step has run on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share this handler, so onViewClicked has to tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_commtiment, "method 'onViewClicked'");
    view_iv_commtiment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_date, "method 'onViewClicked'");
    view_iv_date = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iamge, "method 'onViewClicked'");
    view_iv_iamge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_money, "method 'onViewClicked'");
    view_iv_money = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_people, "method 'onViewClicked'");
    view_iv_people = view;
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
    // A local copy is taken so the fields can still be cleared after this.target is nulled;
    // nulling first is what makes a second call reach the exception.
    HelpoutRelesaeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to a view tree that is being destroyed.
    target.tvAddress = null;
    target.etMoney = null;
    target.ptvGetLikeNumber = null;
    target.linearPeople = null;
    target.tvTime = null;
    target.gridIamge = null;
    target.etTitle = null;
    target.etContent = null;
    target.tvTitleOrTag = null;
    target.tvAward = null;
    target.linearMoney = null;
    target.tvCommitmentText = null;
    target.tvCommitmentContent = null;
    target.tvCommtimentTime = null;
    target.relativeCommitment = null;
    target.relativeAwardColumn = null;
    target.linearIamgeOrAddress = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the fragment.
    view_iv_address.setOnClickListener(null);
    view_iv_address = null;
    view_iv_commtiment.setOnClickListener(null);
    view_iv_commtiment = null;
    view_iv_date.setOnClickListener(null);
    view_iv_date = null;
    view_iv_iamge.setOnClickListener(null);
    view_iv_iamge = null;
    view_iv_money.setOnClickListener(null);
    view_iv_money = null;
    view_iv_people.setOnClickListener(null);
    view_iv_people = null;
  }
}
