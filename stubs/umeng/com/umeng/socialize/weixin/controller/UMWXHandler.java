// Stand-in for the social SDK's UMWXHandler, written for this project.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * WeChat handler; request code REQUEST_CODE. The title and target URL set here are what the share
 * panel (UMSocialService.openShare) sends. A chat handler and a Moments (toCircle) handler are
 * registered side by side; registering another of the same kind replaces the earlier one. The app
 * id and secret are not used.
 */
public class UMWXHandler extends UMSsoHandler {

    public static final int REQUEST_CODE = 7103;

    private String targetUrl;
    private String title;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(REQUEST_CODE);
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public boolean isToCircle() {
        return toCircle;
    }
}
