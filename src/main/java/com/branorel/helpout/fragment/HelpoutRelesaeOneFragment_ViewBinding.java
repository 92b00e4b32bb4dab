/*
 * Binds eight category check boxes of HelpoutRelesaeOneFragment. Each box is looked up once,
 * type-checked into a fragment field and given a debounced click listener. Every listener forwards
 * to the fragment's shared onViewClicked. unbind runs once, clearing the fragment fields and then
 * the listeners; a second call throws.
 */
package com.branorel.helpout.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

public class HelpoutRelesaeOneFragment_ViewBinding implements Unbinder {
  private HelpoutRelesaeOneFragment target;

  /**
   * Each view_* field is kept only so unbind can detach the listener set on that box.
   */
  private View view_checkbok_advice;

  private View view_checkbox_with_me;

  private View view_checkbox_borrow;

  private View view_checkbox_guide;

  private View view_checkbox_easy;

  private View view_checkbox_recruit;

  private View view_checkbox_charity;

  private View view_checkbox_share;

  @UiThread
  public HelpoutRelesaeOneFragment_ViewBinding(final HelpoutRelesaeOneFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, and the description names both so a
    // missing id reports everything that depended on it.
    view = Utils.findRequiredView(source, R.id.checkbok_advice, "field 'checkbokAdvice' and method 'onViewClicked'");
    // castView throws if the view found under this id is not a CheckBox.
    target.checkbokAdvice = Utils.castView(view, R.id.checkbok_advice, "field 'checkbokAdvice'", CheckBox.class);
    view_checkbok_advice = view;
    // A CheckBox toggles its checked state before the click listener runs. onViewClicked therefore
    // sees the new state, and a debounced repeat tap still toggles the box but skips
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight boxes share this handler, so it must tell them apart by the id of p0, for
        // example to keep only one category checked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_with_me, "field 'checkboxWithMe' and method 'onViewClicked'");
    target.checkboxWithMe = Utils.castView(view, R.id.checkbox_with_me, "field 'checkboxWithMe'", CheckBox.class);
    view_checkbox_with_me = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_borrow, "field 'checkboxBorrow' and method 'onViewClicked'");
    target.checkboxBorrow = Utils.castView(view, R.id.checkbox_borrow, "field 'checkboxBorrow'", CheckBox.class);
    view_checkbox_borrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_guide, "field 'checkboxGuide' and method 'onViewClicked'");
    target.checkboxGuide = Utils.castView(view, R.id.checkbox_guide, "field 'checkboxGuide'", CheckBox.class);
    view_checkbox_guide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_easy, "field 'checkboxEasy' and method 'onViewClicked'");
    target.checkboxEasy = Utils.castView(view, R.id.checkbox_easy, "field 'checkboxEasy'", CheckBox.class);
    view_checkbox_easy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_recruit, "field 'checkboxRecruit' and method 'onViewClicked'");
    target.checkboxRecruit = Utils.castView(view, R.id.checkbox_recruit, "field 'checkboxRecruit'", CheckBox.class);
    view_checkbox_recruit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_charity, "field 'checkboxCharity' and method 'onViewClicked'");
    target.checkboxCharity = Utils.castView(view, R.id.checkbox_charity, "field 'checkboxCharity'", CheckBox.class);
    view_checkbox_charity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_share, "field 'checkboxShare' and method 'onViewClicked'");
    target.checkboxShare = Utils.castView(view, R.id.checkbox_share, "field 'checkboxShare'", CheckBox.class);
    view_checkbox_share = view;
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
    HelpoutRelesaeOneFragment target = this.target;
    // this.target doubles as the released flag, so calling unbind twice fails here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared before the listeners; both must happen so that neither the
    // fragment nor the views keep the other alive.
    target.checkbokAdvice = null;
    target.checkboxWithMe = null;
    target.checkboxBorrow = null;
    target.checkboxGuide = null;
    target.checkboxEasy = null;
    target.checkboxRecruit = null;
    target.checkboxCharity = null;
    target.checkboxShare = null;

    // Detaching the listener removes the view's reference to the anonymous listener, which
    // captures the fragment.
    view_checkbok_advice.setOnClickListener(null);
    view_checkbok_advice = null;
    view_checkbox_with_me.setOnClickListener(null);
    view_checkbox_with_me = null;
    view_checkbox_borrow.setOnClickListener(null);
    view_checkbox_borrow = null;
    view_checkbox_guide.setOnClickListener(null);
    view_checkbox_guide = null;
    view_checkbox_easy.setOnClickListener(null);
    view_checkbox_easy = null;
    view_checkbox_recruit.setOnClickListener(null);
    view_checkbox_recruit = null;
    view_checkbox_charity.setOnClickListener(null);
    view_checkbox_charity = null;
    view_checkbox_share.setOnClickListener(null);
    view_checkbox_share = null;
  }
}
