// Stand-in for the social SDK's SinaSsoHandler, written for this project.
package com.umeng.socialize.sso;

/** Sina Weibo handler; request code REQUEST_CODE. */
public class SinaSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 7102;

    public SinaSsoHandler() {
        super(REQUEST_CODE);
    }
}
