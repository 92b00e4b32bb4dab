/*
 * Shows the page whose address arrives in the "url" intent extra inside a WebView with JavaScript
 * enabled. Link taps load in the same view instead of leaving the app. A progress bar tracks
 * loading and hides at 100. The back icon, wired through the generated binding, closes the screen.
 */
package com.branorel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WebViewUrl extends Activity {
    @BindView(R.id.iv_common_left_title)
    ImageView ivCommonLeftTitle;
    @BindView(R.id.pb_web_url_jindutiao)
    ProgressBar pbWebUrlJindutiao;
    @BindView(R.id.wv_web_url)
    WebView wvWebUrl;
    /**
     * Intent extra key that callers must set; its value is passed straight to loadUrl.
     */
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_url);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        ivCommonLeftTitle.setVisibility(View.VISIBLE);
        wvWebUrl.loadUrl(getIntent().getStringExtra(URL));
        // Loading the URL into the same view and returning true keeps followed links inside this
        // WebView.
        wvWebUrl.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvWebUrl.getSettings().setJavaScriptEnabled(true);
        wvWebUrl.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears with the new value when a later page reports
                // less than 100.
                if (newProgress == 100) {
                    pbWebUrlJindutiao.setVisibility(View.GONE);
                } else {
                    pbWebUrlJindutiao.setVisibility(View.VISIBLE);
                    pbWebUrlJindutiao.setProgress(newProgress);
                }
            }
        });


    }

    @OnClick(R.id.iv_common_left_title)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
        }
    }
}
