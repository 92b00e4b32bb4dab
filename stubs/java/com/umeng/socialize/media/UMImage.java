// Stand-in for Umeng share's UMImage (see com.umeng.socialize.ShareAction): an image to share, a resource of the
// app or the address of one on the web.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
