// Stand-in for the social SDK's SocializeListeners, written for this project.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/** Listener types for authorization and profile fetch. */
public final class SocializeListeners {

    private SocializeListeners() {
    }

    /** Authorization: onStart, then one of onComplete, onCancel or onError. */
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onError(SocializeException error, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** Profile fetch: onStart, then onComplete with a status (200 on success) and the profile. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
