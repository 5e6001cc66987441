/*
 * A dialog with no title that shows a spinner beside a message, built in code, and is not
 * dismissed by outside touches. The constructor is private, so instances come from show or create.
 * Both put the dialog on screen at once and return it.
 */
package com.selbenor.fuliduo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

	private LoadingDialog(Context context, String message) {
		super(context);
		// The no-title feature must be requested before content is set, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Padding and margin are in dp: on a density-2 screen the 20 dp padding is 40 px and the
		// 12 dp gap is 24 px.
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (12 * density);
		layout.addView(text, params);
		setContentView(layout);
		// Outside touches do not dismiss it; Back still can, because cancelable keeps its default
		// of true.
		setCanceledOnTouchOutside(false);
	}

	// Both names build the dialog and put it on screen; the caller dismisses it.
	public static LoadingDialog show(Context context, String message) {
		LoadingDialog dialog = new LoadingDialog(context, message);
		dialog.show();
		return dialog;
	}

	public static LoadingDialog create(Context context, String message) {
		return show(context, message);
	}

}
