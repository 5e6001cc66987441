/*
 * Abstract fragment that defers loading until a pager marks it visible. setUserVisibleHint records
 * the state in userVisible and calls either onVisibleToUser, which by default calls the subclass's
 * loadData, or the empty onInvisibleToUser. Since every change to visible runs loadData, paging
 * away and back loads again. Image options and a toast helper work as in BaseFragment, but nothing
 * here sets displayOptions, so a subclass calls setDisplayOptions first.
 */
package com.selbenor.fuliduo.base;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class LazyLoadFragment extends Fragment {
	protected boolean userVisible;
	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	public void showToast(String message) {

		Toast.makeText(this.getActivity(), message,
				Toast.LENGTH_SHORT).show();
	}
	
	protected void setDisplayOptions(int defaultImageResId,
			int cornerRadiusPixels) {
		try{
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.getActivity()));
		}catch(Exception e){
			// failures while initialising the loader are ignored
		}
		if (cornerRadiusPixels == -1) {

			this.displayOptions = new DisplayImageOptions.Builder()
					.showStubImage(defaultImageResId).showImageForEmptyUri(defaultImageResId)
					.showImageOnFail(defaultImageResId).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

		} else {
			this.displayOptions = new DisplayImageOptions.Builder()
					.showStubImage(defaultImageResId).showImageForEmptyUri(defaultImageResId)
					.showImageOnFail(defaultImageResId).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels)).build();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back from super, which holds the value just passed in, so userVisible
		// matches it.
		if (getUserVisibleHint()) {
			this.userVisible = true;
			onVisibleToUser();
		} else {
			this.userVisible = false;
			onInvisibleToUser();
		}
	}

	protected void onVisibleToUser() {
		loadData();
	}

	protected void onInvisibleToUser() {

	}

	/**
	 * Subclasses fetch their content here, once per switch to visible unless onVisibleToUser is
	 * overridden.
	 */
	protected abstract void loadData();
}
