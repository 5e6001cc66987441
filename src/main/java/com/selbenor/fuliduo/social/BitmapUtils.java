/*
 * Builds bitmaps from existing ones: tiling a bitmap across or down to a target size and clipping
 * it to rounded corners, each by drawing into a new ARGB_8888 bitmap through a Canvas. It also
 * converts between Bitmap and BitmapDrawable. The tiling and rounding methods can hand back the
 * input bitmap itself, when no tiling is needed or when memory runs out.
 */
package com.selbenor.fuliduo.social;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	/***
	 * 将 bitmap对象进行平铺填充大小
	 * 
	 * @param width
	 * @param bitmap
	 * @return
	 */
	public static Bitmap repeatToWidth(int width, Bitmap bitmap) {
		// The source comes back unchanged when the target is not positive or not wider than it.
		// The tile count rounds up: width 250 with a 100 px tile gives (250 + 99) / 100 = 3, and
		// the third tile is cut off at the canvas edge.
		if (width <= 0 || width <= bitmap.getWidth())
			return bitmap;
		int repeat = (width + bitmap.getWidth() - 1) / bitmap.getWidth();
		Bitmap dstBm = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dstBm);
		for (int i = 0; i < repeat; i++) {
			canvas.drawBitmap(bitmap, i * bitmap.getWidth(), 0, null);
		}
		return dstBm;
	}

	/**
	 * Vertical form of repeatToWidth, with the same early return and the same rounding up of the
	 * tile count.
	 */
	public static Bitmap repeatToHeight(int height, Bitmap bitmap) {
		if (height <= 0 || height <= bitmap.getHeight())
			return bitmap;
		int repeat = (height + bitmap.getHeight() - 1) / bitmap.getHeight();
		Bitmap dstBm = Bitmap.createBitmap(bitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dstBm);
		for (int i = 0; i < repeat; i++) {
			canvas.drawBitmap(bitmap, 0, i * bitmap.getHeight(), null);
		}
		return dstBm;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Works only for a BitmapDrawable; any other Drawable throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/****
	 * 将图片返回为圆角图片，传入圆角半径（像素）
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
		Bitmap output;

		try {
			// If allocating the output runs out of memory, the original bitmap is returned without
			// rounded corners.
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			try {
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				final float roundPx = pixels;

				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				// The rounded rectangle is painted first as a mask; SRC_IN then keeps the source
				// pixels only where the mask is opaque, which leaves the corners transparent.
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			} catch (OutOfMemoryError memError) {
				memError.printStackTrace();
			}
		} catch (OutOfMemoryError memError) {
			output = bitmap;
			memError.printStackTrace();
		}

		return output;
	}

}
