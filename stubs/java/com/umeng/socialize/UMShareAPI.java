// Stand-in for Umeng share's UMShareAPI (see com.umeng.socialize.ShareAction): the share services are not rebuilt,
// so there is nothing held to release.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}
