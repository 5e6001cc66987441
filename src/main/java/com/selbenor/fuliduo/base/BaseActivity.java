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

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.widget.LoadingDialog;

/**
 * Base for plain activities. It adds slide transitions and dialog, toast and keyboard helpers.
 */
public class BaseActivity extends Activity {
	private ProgressDialog progressDialog;
	protected LoadingDialog loadingDialog;
	protected c_2 displayOptions;
	protected d_2 imageLoader = d_2.a();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageLoader is set up in onCreate here. BaseFragmentActivity does this only in
		// setDisplayOptions.
		imageLoader.a(e_2.a(this));
		// Entering screen slides in from the right.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause runs when another screen comes up or this one finishes, so the reverse slide is
		// applied here.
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
		// A null or empty message shows no dialog.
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
		// Each call replaces the stored dialog, so only the latest one can be closed by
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
		// Any exception from dismissing is printed and swallowed, including the one thrown when no
		// dialog was ever shown.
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

	public void showLoadingDialog(String string) {
		this.loadingDialog = LoadingDialog.show(this, string);
	}

	protected void showLoadingDialog() {
		this.loadingDialog = LoadingDialog.show(this, "正在加载...");
	}

	/***
	 * 取消加载对话框
	 */
	public void dismissLoadingDialog() {
		// Does nothing if no loading dialog was ever shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void setDisplayOptions(int defaultImageResId,
			int displayerParam) {
		// -1 builds the options without the com.a.a.b.c.d step. Any other value is passed to that
		// constructor.
		if (displayerParam == -1) {
			this.displayOptions = new c_2.a_2().a(defaultImageResId)
					.b(defaultImageResId).c(defaultImageResId).b().c()
					.a(com.a.a.b.a.e.EXACTLY_STRETCHED)
					.a(Bitmap.Config.RGB_565).d();

		} else {
			this.displayOptions = new c_2.a_2().a(defaultImageResId)
					.b(defaultImageResId).c(defaultImageResId).b().c()
					.a(com.a.a.b.a.e.EXACTLY_STRETCHED)
					.a(Bitmap.Config.RGB_565)
					.a(new com.a.a.b.c.d(displayerParam))
					.d();
		}
	}
	
	protected void hideKeyboard(View v) {
		InputMethodManager img = (InputMethodManager) BaseActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
		img.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	
}
