/*
 * A square frame holding a center-cropped image. When checked, it is drawn with a dark veil and a
 * white tick on a green circle in the top-right corner. setChecked invalidates only on a real
 * change, and dispatchDraw paints the mark over the children after they are drawn.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 可选中的图片：选中时右上角画一个勾
 */
public class CheckableImageView extends FrameLayout {

	private ImageView mImageView;

	private boolean checked = false;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The path is reset and reused on each draw, so drawing allocates no new path.
	 */
	private Path tick = new Path();

	public CheckableImageView(Context context) {
		super(context);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			invalidate();
		}
	}

	// Grid cells are square: the height follows the width the grid gives.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!checked) {
			return;
		}
		int width = getWidth();
		// The radius is an eighth of the shorter side. A 160 px cell gives radius 20 and centre
		// (130, 30), so the circle sits 10 px in from the top and right edges.
		float radius = Math.min(width, getHeight()) / 8f;
		float cx = width - radius * 1.5f;
		float cy = radius * 1.5f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(80, 0, 0, 0));
		// The veil covers the whole cell at alpha 80 of 255.
		canvas.drawRect(0, 0, width, getHeight(), paint);
		paint.setColor(Color.rgb(0x2b, 0xb2, 0x4c));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width is a quarter of the radius, so the tick keeps its proportions at any
		// cell size.
		paint.setStrokeWidth(radius / 4);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.WHITE);
		tick.reset();
		tick.moveTo(cx - radius / 2, cy);
		tick.lineTo(cx - radius / 8, cy + radius / 3);
		tick.lineTo(cx + radius / 2, cy - radius / 3);
		canvas.drawPath(tick, paint);
	}

}
