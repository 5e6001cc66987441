/*
 * Receives the result of the OAuth step that SocialLogin.authorize starts, and reports each stage
 * with a short toast on the owner's context. A successful result hands the platform and the
 * returned bundle to SocialLogin.fetchUserInfo, which is the second step of the login chain.
 */
package com.selbenor.fuliduo.social;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Only a non-null bundle with a non-empty "uid" moves on to the profile fetch. Every other outcome
 * just shows a toast.
 */
class AuthCallback implements SocializeListeners.UMAuthListener {
    final SocialLogin owner;

    AuthCallback(SocialLogin owner) {
        this.owner = owner;
    }

    public void onStart(SHARE_MEDIA platform) {
        Toast.makeText(this.owner.context, "授权开始", Toast.LENGTH_SHORT).show();
    }

    public void onError(SocializeException exception, SHARE_MEDIA platform) {
        Toast.makeText(this.owner.context, "授权中发生错误", Toast.LENGTH_SHORT).show();
    }

    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        if ((bundle == null) || (TextUtils.isEmpty(bundle.getString("uid")))) {
            Toast.makeText(this.owner.context, "授权失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole bundle is passed on so that later steps can read token fields such as openid
        // or access_token from it.
        this.owner.fetchUserInfo(platform, bundle);
    }

    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(this.owner.context, "授权取消", Toast.LENGTH_SHORT).show();
    }
}
