/*
 * Holder for one crop activity: its label and icon for display and an intent ready to start.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropAppInfo {

		public CharSequence label;
		public Drawable icon;
		public Intent intent;

}
