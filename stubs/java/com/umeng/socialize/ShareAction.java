// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves: only the members the app
// calls. The share services (WeChat, QQ, Weibo) are not rebuilt on this host: share() reports onStart, then, on
// the main looper, onResult for the chosen platform when it has keys (PlatformConfig) and something to share,
// else onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA to = platform;
        final UMShareListener l = listener;
        final String problem = to == null ? "no platform chosen"
                : !PlatformConfig.KEYS.containsKey(keyOf(to)) ? "no keys for " + to
                : web == null && (text == null || text.isEmpty()) ? "nothing to share" : null;
        if (l == null) return;
        l.onStart(to);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (problem == null) l.onResult(to);
                else l.onError(to, new IllegalStateException(problem));
            }
        });
    }

    private static String keyOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "weixin";
            case QQ:
            case QZONE:
                return "qq";
            default:
                return "sina";
        }
    }
}
