// Stand-in for the social SDK's UMSsoHandler, written for this project.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.controller.SocializeConfig;

/**
 * Base of the platform handlers. Each handler type has a fixed request code, by which
 * getConfig().getSsoHandler(requestCode) finds the handler again once it has been registered
 * (getConfig().setSsoHandler(handler) or handler.addToSocialSDK(); both register SDK-wide).
 */
public abstract class UMSsoHandler {

    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    /** Registers this handler SDK-wide, replacing an earlier handler of the same kind. */
    public void addToSocialSDK() {
        SocializeConfig.shared().setSsoHandler(this);
    }

    /** Result of a platform activity. Nothing to finish here: the stand-in's flow is already done. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
