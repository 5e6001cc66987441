/*
 * Wraps the shared ImageLoader singleton and builds display options for it. getImageLoader
 * initialises the singleton with a default configuration built from the stored context and returns
 * it. buildDisplayOptions uses one resource as the placeholder, empty-URI and failure image,
 * caches in memory and on disk, stretches exactly to the target, and decodes as RGB_565.
 */
package com.selbenor.fuliduo.social;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderHelper {

	private Context context;

	public ImageLoaderHelper(Context context) {
		this.context = context;
	}

	public ImageLoader getImageLoader() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The singleton is initialised with the default configuration each time this method runs.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		return imageLoader;
	}

	/** cornerRadiusPixels 为 -1 时不使用圆角显示 */
	public DisplayImageOptions buildDisplayOptions(int resId, int cornerRadiusPixels) {
		// Any value other than -1 adds a RoundedBitmapDisplayer with that radius in pixels, so 8
		// rounds the corners by 8 px; both branches set the same options otherwise.
		return cornerRadiusPixels == -1 ? new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory()
				.cacheOnDisc() 
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build() :  new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
	}
}
