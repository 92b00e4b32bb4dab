/*
 * Binds sixteen fields of AccountDataFragment to views under the given root, and sends taps on
 * five views to the fragment's onViewClicked. Four of those views are also fields;
 * tv_relationship_text is a click target only. unbind must run once, before the fragment's view is
 * dropped, to null the fields and detach the listeners.
 */
package com.branorel.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branorel.R;

/**
 * Keeps the fragment until unbind, plus one view reference per click target so unbind can detach
 * exactly the listeners set here.
 */
public class AccountDataFragment_ViewBinding implements Unbinder {
  private AccountDataFragment target;

  private View view_tv_relationship_text;

  private View view_tv_highlights;

  private View view_tv_moer;

  private View view_but1;

  private View view_but2;

  /**
   * Takes the root view explicitly because a fragment has no window to search from.
   */
  @UiThread
  public AccountDataFragment_ViewBinding(final AccountDataFragment target, View source) {
    this.target = target;

    View view;
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvCertified = Utils.findRequiredViewAsType(source, R.id.tv_certified, "field 'tvCertified'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTrustNumber = Utils.findRequiredViewAsType(source, R.id.tv_trust_number, "field 'tvTrustNumber'", TextView.class);
    target.tvPopularityNumber = Utils.findRequiredViewAsType(source, R.id.tv_popularity_number, "field 'tvPopularityNumber'", TextView.class);
    target.tvFameNumber = Utils.findRequiredViewAsType(source, R.id.tv_fame_number, "field 'tvFameNumber'", TextView.class);
    // A view that is both a field and a click target is looked up once, then castView checks its
    // type before it is assigned.
    view = Utils.findRequiredView(source, R.id.tv_moer, "field 'tvMoer' and method 'onViewClicked'");
    target.tvMoer = Utils.castView(view, R.id.tv_moer, "field 'tvMoer'", TextView.class);
    view_tv_moer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_relationship is bound as a field only, while tv_relationship_text below gets a click
    // listener but no field.
    target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_highlights, "field 'tvHighlights' and method 'onViewClicked'");
    target.tvHighlights = Utils.castView(view, R.id.tv_highlights, "field 'tvHighlights'", TextView.class);
    view_tv_highlights = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.but1, "field 'but1' and method 'onViewClicked'");
    target.but1 = Utils.castView(view, R.id.but1, "field 'but1'", Button.class);
    view_but1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but2, "field 'but2' and method 'onViewClicked'");
    target.but2 = Utils.castView(view, R.id.but2, "field 'but2'", Button.class);
    view_but2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The only click target with no matching field, so this binding's own
    // view_tv_relationship_text field is its only reference.
    view = Utils.findRequiredView(source, R.id.tv_relationship_text, "method 'onViewClicked'");
    view_tv_relationship_text = view;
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
    AccountDataFragment target = this.target;
    // The check reads this.target before it is cleared, so a second unbind call throws instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after unbind.
    target.tvContext = null;
    target.tvName = null;
    target.ivSex = null;
    target.ivAvatar = null;
    target.tvCertified = null;
    target.tvAccount = null;
    target.tvLocation = null;
    target.tvTrustNumber = null;
    target.tvPopularityNumber = null;
    target.tvFameNumber = null;
    target.tvMoer = null;
    target.tvRelationship = null;
    target.tvHighlights = null;
    target.relative = null;
    target.but1 = null;
    target.but2 = null;

    // Each listener is removed before its reference is dropped, since the reference is the only
    // way to reach the view here.
    view_tv_relationship_text.setOnClickListener(null);
    view_tv_relationship_text = null;
    view_tv_highlights.setOnClickListener(null);
    view_tv_highlights = null;
    view_tv_moer.setOnClickListener(null);
    view_tv_moer = null;
    view_but1.setOnClickListener(null);
    view_but1 = null;
    view_but2.setOnClickListener(null);
    view_but2 = null;
  }
}
