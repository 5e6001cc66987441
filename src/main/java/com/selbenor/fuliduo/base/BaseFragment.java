/*
 * Base for support-library fragments: onCreate builds square display options with the launcher
 * icon as placeholder, initialising the shared ImageLoader with the host activity on the way.
 * Dialog and toast helpers follow. progressDialog is written by showProgressDialog and read by
 * dismissProgressDialog, and displayOptions is for subclasses to pass to imageLoader.
 */
package com.selbenor.fuliduo.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selbenor.fuliduo.R;

public class BaseFragment extends Fragment {
	private ProgressDialog progressDialog;
	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 picks the branch without rounded corners; subclasses can call setDisplayOptions again
		// to replace these options.
		setDisplayOptions(R.drawable.ic_launcher, -1);
	}

	/**
	 * 普通的通知
	 * 
	 * @param title
	 * @param message
	 */
	protected void showAlertDialog(Activity activity, String title,
			String message) {
		// A null or empty message shows nothing; the dialog is attached to the activity passed in.
		if (message == null || "".equals(message)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确认",
						new FragmentDismissListener(BaseFragment.this)).show();
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 */
	public void showProgressDialog(Context context, String message) {
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setMessage(message);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(true);
		this.progressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	public void dismissProgressDialog() {
		try {
			// The null check makes a dismiss before any show a no-op; other exceptions from
			// dismiss are printed.
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	public void showToast(String message) {

		// Unlike the activity versions, null or empty messages are passed on unchecked.
		Toast.makeText(BaseFragment.this.getActivity(), message,
				Toast.LENGTH_SHORT).show();
	}

	protected void setDisplayOptions(int defaultImageResId,
			int cornerRadiusPixels) {
		try{
			// Init runs on every call, and any exception it throws is swallowed so the options
			// below are still built.
			this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.getActivity()));
		}catch(Exception e){
			// failures while initialising the loader are ignored
		}
		// Same two branches as in BaseActivity: -1 means no RoundedBitmapDisplayer.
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

	
}
