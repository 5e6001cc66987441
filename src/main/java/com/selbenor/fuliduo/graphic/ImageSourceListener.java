/*
 * Acts on the image-source dialog of AvatarImagePicker by item index. Index 0 launches the camera
 * writing to outputUri with request code 200. Index 1 opens PhotoAlbumActivity with request code
 * 201 and passes this activity's class as "className". Any other index just dismisses the dialog.
 */
package com.selbenor.fuliduo.graphic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

class ImageSourceListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	private final Uri outputUri;

	final AvatarImagePicker owner;

	ImageSourceListener(AvatarImagePicker picker, Uri outputUri,
			Activity activity){
		this.owner = picker;
		this.outputUri = outputUri;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

			// If no camera app exists, ActivityNotFoundException is thrown here; it is caught and
			// reported with a toast.
			try {
				cameraIntent.putExtra("return-data", false);

				activity.startActivityForResult(cameraIntent, 200);
			} 
			catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(activity, "Can not find camera app", Toast.LENGTH_SHORT).show();
			}
		} 
		else if (which == 1) {
			final Intent intent = new Intent(activity, PhotoAlbumActivity.class);
			intent.putExtra("className",activity.getClass());
			activity.startActivityForResult(intent, 201);
		} 
		else{
			dialog.dismiss();
		}
	}
}
