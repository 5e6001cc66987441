package com.selbenor.fuliduo.graphic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped photo from the bottom strip at full size. position indexes selectedPhotos.
 */
class PreviewClickListener implements AdapterView.OnItemClickListener{

	final PhotoActivity activity;
	
	PreviewClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		String imagePath = activity.selectedAdapter.getPhoto(position).getPath();
		final Intent intent = new Intent(activity, ShowBigPicActivity.class);
		intent.putExtra("path", imagePath);
		activity.startActivity(intent);
	}

}
