// Stand-in for Umeng share's SHARE_MEDIA (not served): the platforms a share or sign-in is meant for.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
