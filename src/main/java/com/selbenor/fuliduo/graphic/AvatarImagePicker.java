/*
 * Starts picking an image for an avatar. showChooser makes a timestamped JPEG Uri on external
 * storage, shows a three-item dialog whose clicks ImageSourceListener handles, and returns that
 * Uri so the caller can keep it for the camera result. cropImage sends a crop intent for a Uri. It
 * reports when no crop activity exists, launches the single match directly, or lets the user
 * choose among several through CropAppAdapter and CropAppSelectListener. Every crop launch uses
 * request code 202.
 */
package com.selbenor.fuliduo.graphic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvatarImagePicker {

	public Uri showChooser(final Activity activity) {
		// Determine Uri of file
		final Long tsLong = System.currentTimeMillis();
		final Uri outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"tmp_avatar_" + tsLong + ".jpg"));

		final String[] items = { "拍照上传", "从相册中选择", "取消" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("上传图片");
		builder.setAdapter(adapter, new ImageSourceListener(this, outputUri, activity));
		final AlertDialog dialog = builder.create();
		dialog.show();	

		// show() does not wait for a choice, so the Uri comes back while the dialog is still open.
		return outputUri;
	}

	public Uri cropImage(Uri outputUri, Context sender, int width, int height) {

		ArrayList<CropAppInfo> cropOptions = new ArrayList<CropAppInfo>();

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = sender.getPackageManager().queryIntentActivities(intent, 0);

		int size = list.size();

		// When no activity handles the crop action, a toast is shown and null is returned, so the
		// caller can tell that nothing was launched.
		if (size == 0) {
			Toast.makeText(sender, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();
			outputUri = null;
		} else {
			intent.setData(outputUri);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			// aspectX and aspectY take the target width and height, so the crop box keeps the
			// output ratio; for example, 200 by 100 gives a 2:1 box.
			intent.putExtra("aspectX", width);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("aspectY", height);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			if (size == 1) {
				Intent cropIntent = new Intent(intent);
				ResolveInfo res = list.get(0);

				cropIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				((Activity)sender).startActivityForResult(cropIntent, 202);
			} else {
				for (ResolveInfo res : list) {
					final CropAppInfo info = new CropAppInfo();

					info.label = sender.getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					info.icon = sender.getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					info.intent = new Intent(intent);
					info.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

					cropOptions.add(info);
				}

				CropAppAdapter adapter = new CropAppAdapter(sender.getApplicationContext(), cropOptions);

				AlertDialog.Builder builder = new AlertDialog.Builder(sender);
				builder.setTitle("Choose Crop App");
				builder.setAdapter(adapter, new CropAppSelectListener(this, sender, cropOptions));
				// Cancelling the chooser asks the content resolver to delete the image at
				// outputUri.
				builder.setOnCancelListener(new TempUriCleanupListener(this, outputUri, sender));

				final AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
		return outputUri;
	}
}
