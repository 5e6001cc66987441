/*
 * Base for FragmentActivity screens, with the same transition, dialog, toast, loading-dialog,
 * image-option and keyboard helpers as BaseActivity. Unlike BaseActivity, onCreate does not
 * initialise the ImageLoader; setDisplayOptions does, so a subclass calls it before loading images
 * through imageLoader. Shared fields link each show and dismiss pair by holding the latest dialog,
 * and displayOptions keeps the options last built.
 */
package com.selbenor.fuliduo.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

public class BaseFragmentActivity extends FragmentActivity {
	private ProgressDialog progressDialog;
	protected LoadingDialog loadingDialog;
	protected DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set on every pause, replacing the pending transition with the left-to-right pair, the
		// reverse of the one set in onCreate.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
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
	protected void showAlertDialog(String title, String message) {
		if (message == null || "".equals(message)) {
			return;
		}
		// Alerts always use this activity as their context, unlike BaseActivity's version, which
		// takes one as a parameter; null or empty messages show nothing.
		new AlertDialog.Builder(BaseFragmentActivity.this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确认", new FragmentActivityDismissListener(BaseFragmentActivity.this))
				.show();
	}

	/**
	 * 显示进度条
	 * 
	 * @param message
	 */
	public void showProgressDialog(Context context, String message) {
		// Replaces any earlier dialog reference, so only the newest one can be dismissed through
		// dismissProgressDialog.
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
		// With no dialog shown yet the field is null; the NullPointerException is caught and
		// printed.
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
		Toast.makeText(BaseFragmentActivity.this, message, Toast.LENGTH_SHORT)
				.show();
	}

	protected void showLoadingDialog(String message) {
		this.loadingDialog = LoadingDialog
				.show(BaseFragmentActivity.this, message);
	}

	protected void showLoadingDialog() {
		this.loadingDialog = LoadingDialog.show(BaseFragmentActivity.this,
				"正在加载...");
	}

	/***
	 * 取消加载对话框
	 */
	protected void dismissLoadingDialog() {
		// Null until a showLoadingDialog overload runs, so an early dismiss does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void setDisplayOptions(int defaultImageResId, int cornerRadiusPixels) {
		// Unlike the fragment versions this init has no try, so any exception from it reaches the
		// caller and displayOptions is left unchanged.
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// For example, (id, -1) gives square images and (id, 12) adds a RoundedBitmapDisplayer
		// with 12-pixel corners; both use id for stub, empty URI and failure, and cache in memory
		// and on disc.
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
	
	protected void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) BaseFragmentActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
