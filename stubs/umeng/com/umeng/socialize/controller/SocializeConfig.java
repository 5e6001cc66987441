// Stand-in for the social SDK's service configuration, written for this project.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SDK-wide configuration, returned by every service's getConfig(), so a handler added with
 * addToSocialSDK() is found from any service. Handlers are kept one per kind (class, and for
 * WeChat chat or Moments); a newer one of the same kind replaces the older.
 * UMServiceFactory.reset() empties it.
 */
public class SocializeConfig {

    private static final SocializeConfig SHARED = new SocializeConfig();

    // kind -> handler, oldest registration first
    private final Map<String, UMSsoHandler> handlers = new LinkedHashMap<String, UMSsoHandler>();

    private SocializeConfig() {
    }

    /** The SDK-wide configuration (used by the handlers' addToSocialSDK). */
    public static SocializeConfig shared() {
        return SHARED;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler == null) {
            return;
        }
        String kind = kindOf(handler);
        handlers.remove(kind);
        handlers.put(kind, handler);
    }

    /** The most recently registered handler with this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        UMSsoHandler found = null;
        for (UMSsoHandler handler : handlers.values()) {
            if (handler.getRequestCode() == requestCode) {
                found = handler;
            }
        }
        return found;
    }

    /** Accepted and ignored: the stand-in's share is a system chooser with no platform list. */
    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    /** The WeChat handler whose title and URL a share uses: the chat one, else the Moments one. */
    synchronized UMWXHandler shareHandler() {
        UMWXHandler chat = null;
        UMWXHandler circle = null;
        for (UMSsoHandler handler : handlers.values()) {
            if (handler instanceof UMWXHandler) {
                UMWXHandler wx = (UMWXHandler) handler;
                if (wx.isToCircle()) {
                    circle = wx;
                } else {
                    chat = wx;
                }
            }
        }
        return chat != null ? chat : circle;
    }

    synchronized void clear() {
        handlers.clear();
    }

    private static String kindOf(UMSsoHandler handler) {
        String kind = handler.getClass().getName();
        if (handler instanceof UMWXHandler && ((UMWXHandler) handler).isToCircle()) {
            kind += "#circle";
        }
        return kind;
    }
}
