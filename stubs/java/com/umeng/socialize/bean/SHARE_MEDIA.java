// Stand-in for Umeng share's platforms (see com.umeng.socialize.ShareAction).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
