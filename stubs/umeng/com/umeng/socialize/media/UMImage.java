// Stand-in for the social SDK's UMImage, written for this project.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image attached to a share, given either as a URL or as a Bitmap. Only a URL is handed on by
 * the share (see UMSocialService.openShare); a Bitmap image is accepted and not passed further.
 */
public class UMImage {

    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.imageUrl = null;
    }

    /** The image URL, or null for a Bitmap image. */
    public String getImageUrl() {
        return imageUrl;
    }
}
