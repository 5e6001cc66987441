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

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.widget.LoadingDialog;

/**
 * Same helpers as BaseActivity for support-library activities.
 */
public class BaseFragmentActivity extends FragmentActivity {
	private ProgressDialog progressDialog;
	protected LoadingDialog loadingDialog;
	protected c_2 displayOptions;
	protected d_2 imageLoader = d_2.a();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entering screen slides in from the right. onPause applies the reverse slide.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
		// The dialog is always built on this activity, unlike BaseFragment, which takes the
		// activity as an argument.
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
		// Each call replaces the stored dialog, so only the latest one can be closed.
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

	protected void showLoadingDialog(String string) {
		this.loadingDialog = LoadingDialog
				.show(BaseFragmentActivity.this, string);
	}

	protected void showLoadingDialog() {
		this.loadingDialog = LoadingDialog.show(BaseFragmentActivity.this,
				"正在加载...");
	}

	/***
	 * 取消加载对话框
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void setDisplayOptions(int defaultImageResId, int displayerParam) {
		// imageLoader is set up here, not in onCreate, so it is set up only once this method has
		// been called.
		this.imageLoader.a(e_2.a(this));
		if (displayerParam == -1) {

			this.displayOptions = new c_2.a_2()
					.a(defaultImageResId).b(defaultImageResId)
					.c(defaultImageResId).b().c().a(com.a.a.b.a.e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).d();

		} else {
			this.displayOptions = new c_2.a_2()
					.a(defaultImageResId).b(defaultImageResId)
					.c(defaultImageResId).b().c().a(com.a.a.b.a.e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
					.a(new com.a.a.b.c.d(displayerParam)).d();
		}
	}
	
	protected void hideKeyboard(View v) {
		InputMethodManager img = (InputMethodManager) BaseFragmentActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
		img.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
