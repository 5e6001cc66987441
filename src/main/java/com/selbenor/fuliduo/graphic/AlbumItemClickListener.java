/*
 * Opens PhotoActivity for the tapped album, passing the Album under "aibum" and the caller class
 * under "className". Request code 100 is the one PhotoAlbumActivity.onActivityResult handles to
 * pass the picked images back.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener{

	final PhotoAlbumActivity activity;
	
	AlbumItemClickListener(PhotoAlbumActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PhotoActivity.class);
		intent.putExtra("aibum", activity.albums.get(position));
		intent.putExtra("className",activity.className);
		activity.startActivityForResult(intent, 100);
	}

}
