/*
 * Second step of the login chain. It receives the SDK profile map for the platform chosen at
 * authorization and forwards it, together with the OAuth bundle kept from the first step, to the
 * matching SocialLogin login method.
 */
package com.selbenor.fuliduo.social;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UserInfoCallback
  implements SocializeListeners.UMDataListener
{
  @Override
public void onStart()
  {
    Toast.makeText(this.owner.context, "获取用户信息中...", Toast.LENGTH_SHORT).show();
  }

  @Override
public void onComplete(int status, Map<String, Object> data)
  {
    // Needs status 200 and a non-null map. A platform other than QQ, WeChat or Sina gets neither a
    // request nor a toast.
    if ((status == 200) && (data != null)) {
      if (this.media == SHARE_MEDIA.QQ)
        this.owner.loginWithQq(data, this.bundle);
      else if (this.media == SHARE_MEDIA.WEIXIN)
        this.owner.loginWithWechat(data, this.bundle);
      else if (this.media == SHARE_MEDIA.SINA)
        this.owner.loginWithSina(data, this.bundle);
    }
    else {
      Toast.makeText(this.owner.context, "获取用户资料发生错误,请重新授权登录", Toast.LENGTH_SHORT).show();
    }
  }

  final SocialLogin owner;
  private final SHARE_MEDIA media;
  private final Bundle bundle;

  UserInfoCallback(SocialLogin owner, SHARE_MEDIA media, Bundle bundle)
  {
    this.owner = owner;
    this.media = media;
    this.bundle = bundle;
  }
}
