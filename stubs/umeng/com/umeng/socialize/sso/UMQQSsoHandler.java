// Stand-in for the social SDK's UMQQSsoHandler, written for this project.
package com.umeng.socialize.sso;

import android.content.Context;

/** QQ handler; request code REQUEST_CODE. The app id and key are not used. */
public class UMQQSsoHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 7101;

    public UMQQSsoHandler(Context context, String appId, String appKey) {
        super(REQUEST_CODE);
    }
}
