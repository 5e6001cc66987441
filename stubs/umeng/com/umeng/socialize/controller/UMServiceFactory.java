// Stand-in for the social SDK's UMServiceFactory, written for this project.
package com.umeng.socialize.controller;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands out one UMSocialService per descriptor, and holds the accounts the services answer from.
 *
 * Giving an account (from a test or a run):
 *
 *   UMServiceFactory.setAccount(SHARE_MEDIA platform, Bundle authResult, Map<String, Object> profile)
 *
 * authResult is the Bundle the authorize listener's onComplete gets (the app reads "uid", and for
 * QQ also "openid" and "access_token"); profile is the Map the info listener's onComplete gets
 * with status 200 (QQ and WeChat keys are passed to the server as they are; for Sina the app reads
 * "uid", "screen_name", "profile_image_url", "access_token", "gender"; every value must be
 * non-null). Both are copied. A null authResult is delivered as null; a null profile makes the
 * profile fetch answer a non-200 status with null data.
 *
 *   UMServiceFactory.clearAccount(SHARE_MEDIA platform)   - authorization is then cancelled
 *   UMServiceFactory.reset()   - clears all accounts, services and registered handlers
 *
 * With no account for a platform, authorization calls onStart then onCancel.
 */
public final class UMServiceFactory {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();
    private static final Map<SHARE_MEDIA, Bundle> AUTH_RESULTS =
            new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> PROFILES =
            new EnumMap<SHARE_MEDIA, Map<String, Object>>(SHARE_MEDIA.class);

    private UMServiceFactory() {
    }

    /** The same service for the same descriptor. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }

    public static synchronized void setAccount(SHARE_MEDIA platform, Bundle authResult,
            Map<String, Object> profile) {
        if (platform == null) {
            throw new IllegalArgumentException("platform is null");
        }
        AUTH_RESULTS.put(platform, authResult == null ? null : new Bundle(authResult));
        PROFILES.put(platform, profile == null ? null : new LinkedHashMap<String, Object>(profile));
    }

    public static synchronized void clearAccount(SHARE_MEDIA platform) {
        AUTH_RESULTS.remove(platform);
        PROFILES.remove(platform);
    }

    public static synchronized void reset() {
        AUTH_RESULTS.clear();
        PROFILES.clear();
        SERVICES.clear();
        SocializeConfig.shared().clear();
    }

    static synchronized boolean hasAccount(SHARE_MEDIA platform) {
        return platform != null && AUTH_RESULTS.containsKey(platform);
    }

    /** A copy of the platform's authorize Bundle (null if none). */
    static synchronized Bundle authResult(SHARE_MEDIA platform) {
        Bundle given = platform == null ? null : AUTH_RESULTS.get(platform);
        return given == null ? null : new Bundle(given);
    }

    /** A copy of the platform's profile (null if none). */
    static synchronized Map<String, Object> profile(SHARE_MEDIA platform) {
        Map<String, Object> given = platform == null ? null : PROFILES.get(platform);
        return given == null ? null : new LinkedHashMap<String, Object>(given);
    }
}
