package com.selbenor.fuliduo.graphic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped photo from the bottom strip at full size. position indexes selectedPhotos, and
 * the photo's title holds its file path.
 */
class PreviewClickListener implements AdapterView.OnItemClickListener{

	final PhotoActivity activity;
	
	PreviewClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		String imagePath = activity.selectedAdapter.getPhoto(position).getTitle();
		final Intent intent = new Intent(activity, ShowBigPicActivity.class);
		intent.putExtra("path", imagePath);
		activity.startActivity(intent);
	}

}
