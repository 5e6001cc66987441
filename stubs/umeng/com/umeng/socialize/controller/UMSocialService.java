// Stand-in for the social SDK's UMSocialService, written for this project.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

/**
 * Authorization and profile fetch answer from the account given with
 * UMServiceFactory.setAccount, calling the listener straight away on the calling thread. The share
 * panel is a system chooser over an ACTION_SEND text intent. No network is used.
 */
public class UMSocialService {

    /** String extra on the ACTION_SEND intent: the share image's URL, when the image is a URL. */
    public static final String EXTRA_IMAGE_URL = "com.umeng.socialize.extra.IMAGE_URL";

    private static final int STATUS_OK = 200;
    private static final int STATUS_NO_PROFILE = 404;

    private String shareContent;
    private UMImage shareMedia;

    protected UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.shared();
    }

    /** onStart, then onComplete with the platform's authorize Bundle, or onCancel if none given. */
    public void doOauthVerify(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!UMServiceFactory.hasAccount(platform)) {
            listener.onCancel(platform);
            return;
        }
        listener.onComplete(UMServiceFactory.authResult(platform), platform);
    }

    /** onStart, then onComplete(200, profile), or onComplete(404, null) if no profile given. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMDataListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        Map<String, Object> profile = UMServiceFactory.profile(platform);
        if (profile == null) {
            listener.onComplete(STATUS_NO_PROFILE, null);
        } else {
            listener.onComplete(STATUS_OK, profile);
        }
    }

    public void setShareContent(String text) {
        this.shareContent = text;
    }

    public void setShareMedia(UMImage image) {
        this.shareMedia = image;
    }

    /**
     * Starts Intent.createChooser over an ACTION_SEND "text/plain" intent from the activity.
     * EXTRA_TEXT is the share content followed by the target URL (separated by a space, either may
     * be absent); EXTRA_SUBJECT is the title. Title and URL are those set on the registered WeChat
     * handler (chat, else Moments). An image URL goes in EXTRA_IMAGE_URL. forceLogin is ignored.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        if (activity == null) {
            return;
        }
        UMWXHandler wx = getConfig().shareHandler();
        String title = wx == null ? null : wx.getTitle();
        String url = wx == null ? null : wx.getTargetUrl();

        StringBuilder text = new StringBuilder();
        if (!isEmpty(shareContent)) {
            text.append(shareContent);
        }
        if (!isEmpty(url)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (shareMedia != null && !isEmpty(shareMedia.getImageUrl())) {
            send.putExtra(EXTRA_IMAGE_URL, shareMedia.getImageUrl());
        }
        activity.startActivity(Intent.createChooser(send, isEmpty(title) ? null : title));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
