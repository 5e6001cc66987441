/*
 * Lists crop activities in a chooser dialog, one row per CropAppInfo showing the app's icon and
 * label. Rows reuse a recycled view when one is passed in and inflate the selector layout
 * otherwise.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenor.fuliduo.R;

import java.util.ArrayList;

public class CropAppAdapter extends ArrayAdapter<CropAppInfo> {

	private ArrayList<CropAppInfo> items;

	private LayoutInflater inflater;

	public CropAppAdapter(Context context, ArrayList<CropAppInfo> objects) {
		super(context, R.layout.inflate_crop_selector, objects);
		// Keeps the same list that CropAppSelectListener indexes by position, so a tapped row maps
		// to the matching intent.
		items = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView; 
		if (v == null) { 
			v = inflater.inflate( R.layout.inflate_crop_selector, null );
		} 
		CropAppInfo cropApp = items.get(position);
		// A null entry gives a null row instead of a bound one.
		if (cropApp != null) {
			((ImageView)v.findViewById(R.id.iv_upload_icon)).setImageDrawable(cropApp.icon);
			((TextView)v.findViewById(R.id.tv_upload_name)).setText(cropApp.label);
		} 
		else {
			v = null;
		} 
		return v;
	}
}
