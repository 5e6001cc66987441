/*
 * Shows the image file named by the "path" extra, decoded straight into a bitmap. It closes on the
 * first touch down or on the back action.
 */
package com.selbenor.fuliduo.graphic;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;

public class ShowBigPicActivity extends BaseActivity {

	ImageView imageView;

	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_pic);
		imageView = (ImageView) findViewById(R.id.iv_show_big_pic);
		imagePath = getIntent().getStringExtra("path");
		// The whole file is decoded at its own resolution, with no sampling.
		imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			finish();
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void back(View v) {
		finish();
	}

}
