/*
 * Base for plain activities: onCreate initialises the shared ImageLoader singleton with a default
 * configuration and sets a slide-in transition, and onPause sets the reverse slide. The remaining
 * methods are helpers for subclasses. Dialog state is kept in fields, so each dismiss method acts
 * on whatever dialog its matching show method stored last. displayOptions holds what
 * setDisplayOptions built, for passing to imageLoader.
 */
package com.selbenor.fuliduo.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.widget.LoadingDialog;

public class BaseActivity extends Activity {
	private ProgressDialog progressDialog;
	protected LoadingDialog loadingDialog;
	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set at each pause, replacing the pending transition with the left-to-right pair, the
		// reverse of the one set in onCreate.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}


	/**
	 * 关闭
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 普通的通知
	 * 
	 * @param title
	 * @param message
	 */
	public void showAlertDialog(Activity activity, String title, String message) {
		// A null or empty message shows nothing; the title is not checked, and the dialog is built
		// on the given activity rather than on this one.
		if (message == null || "".equals(message)) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确认",
						new ActivityDismissListener(BaseActivity.this)).show();
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 */
	public void showProgressDialog(Context context, String message) {
		// Each call overwrites the field, so dismissProgressDialog reaches only the dialog from
		// the latest call.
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
		// Before any show the field is null; the resulting NullPointerException is an Exception,
		// so it is caught and printed instead of thrown.
		try {
			this.progressDialog.dismiss();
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
		if (message == null || "".equals(message)) {
			return;
		}
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingDialog(String message) {
		this.loadingDialog = LoadingDialog.show(this, message);
	}

	protected void showLoadingDialog() {
		this.loadingDialog = LoadingDialog.show(this, "正在加载...");
	}

	/***
	 * 取消加载对话框
	 */
	public void dismissLoadingDialog() {
		// Null until a showLoadingDialog call, so dismissing first does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void setDisplayOptions(int defaultImageResId,
			int cornerRadiusPixels) {
		// -1 builds the options without the RoundedBitmapDisplayer step. Any other value is passed to that
		// constructor.
		if (cornerRadiusPixels == -1) {
			// Both branches share the placeholder for loading, empty URI and failure, memory and
			// disc caching, stretched scaling and RGB_565; for example setDisplayOptions(id, 8)
			// adds rounded corners of 8 pixels.
			this.displayOptions = new DisplayImageOptions.Builder().showStubImage(defaultImageResId)
					.showImageForEmptyUri(defaultImageResId).showImageOnFail(defaultImageResId).cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		} else {
			this.displayOptions = new DisplayImageOptions.Builder().showStubImage(defaultImageResId)
					.showImageForEmptyUri(defaultImageResId).showImageOnFail(defaultImageResId).cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
					.build();
		}
	}
	
	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) BaseActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	
}
