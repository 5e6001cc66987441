/*
 * Sets up the SDK share service for WeChat chat and WeChat Moments and then opens its share panel.
 * The constructor must run first. It registers two WeChat handlers that share the same app id,
 * secret, link and title, flags the second one for Moments, and removes QQ, Qzone, Tencent Weibo
 * and Sina from the panel. After that, share sets the text and image and opens the panel.
 */
package com.selbenor.fuliduo.social;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareHelper {

    public String wechatAppId ="YOUR_WECHAT_APP_ID";
    public String wechatAppSecret ="YOUR_WECHAT_APP_SECRET";

    public String qqAppId = "YOUR_QQ_APP_ID";
    public String qqAppKey = "YOUR_QQ_APP_KEY";

    private Context context;
    private UMSocialService shareService;

    public ShareHelper(Context context, String wechatTargetUrl, String wechatTitle) {

        this.context = context;
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

        UMWXHandler wxHandler = new UMWXHandler(context, wechatAppId, wechatAppSecret);
        wxHandler.setTargetUrl(wechatTargetUrl);
        wxHandler.setTitle(wechatTitle);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(context, wechatAppId, wechatAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTargetUrl(wechatTargetUrl);
        wxCircleHandler.setTitle(wechatTitle);
        wxCircleHandler.addToSocialSDK();

        shareService.getConfig().removePlatform(
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.TENCENT,
                SHARE_MEDIA.SINA);
    }

    public void share(String text, UMImage image)
    {
        shareService.setShareContent(text);
        shareService.setShareMedia(image);
        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        shareService.openShare((Activity) context, false);
    }
}
