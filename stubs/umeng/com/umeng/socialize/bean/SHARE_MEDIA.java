// Stand-in for the social SDK's SHARE_MEDIA, written for this project.
package com.umeng.socialize.bean;

/** The platforms the app names. */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    TENCENT,
    SINA,
    WEIXIN
}
