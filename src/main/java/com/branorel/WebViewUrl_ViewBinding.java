/*
 * Butter Knife binding for WebViewUrl. It finds the back icon, the progress bar and the WebView in
 * the source view and stores them in the activity's fields. It also sends clicks on the back icon
 * to onViewClicked. unbind clears the fields and detaches the click listener.
 */
package com.branorel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewUrl_ViewBinding implements Unbinder {
  private WebViewUrl target;

  /**
   * Kept so unbind can detach the click listener after the activity's field is nulled.
   */
  private View ivCommonLeftTitleView;

  @UiThread
  public WebViewUrl_ViewBinding(WebViewUrl target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewUrl_ViewBinding(final WebViewUrl target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_common_left_title, "field 'ivCommonLeftTitle' and method 'onViewClicked'");
    target.ivCommonLeftTitle = Utils.castView(view, R.id.iv_common_left_title, "field 'ivCommonLeftTitle'", ImageView.class);
    ivCommonLeftTitleView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbWebUrlJindutiao = Utils.findRequiredViewAsType(source, R.id.pb_web_url_jindutiao, "field 'pbWebUrlJindutiao'", ProgressBar.class);
    target.wvWebUrl = Utils.findRequiredViewAsType(source, R.id.wv_web_url, "field 'wvWebUrl'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewUrl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommonLeftTitle = null;
    target.pbWebUrlJindutiao = null;
    target.wvWebUrl = null;

    // Removing the listener stops it from holding the final target reference after unbinding.
    ivCommonLeftTitleView.setOnClickListener(null);
    ivCommonLeftTitleView = null;
  }
}
