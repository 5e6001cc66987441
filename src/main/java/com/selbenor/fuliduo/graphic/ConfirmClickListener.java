/*
 * Handles the confirm button in PhotoActivity. It turns the selected photos into a JSON list of
 * maps and sets that as the activity result, which PhotoAlbumActivity then forwards. The result is
 * sent when the caller class is in sourceClasses or when at most one photo is picked. Otherwise a
 * dialog is shown and nothing is returned.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Intent;
import android.view.View;

import com.selbenor.fuliduo.social.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ConfirmClickListener implements View.OnClickListener{
	
	final PhotoActivity activity;

	ConfirmClickListener(PhotoActivity activity){
		this.activity = activity;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		if (activity.sourceClasses.contains(activity.className) || activity.selectedPhotos.size() <= 1) {

			final Intent intent = new Intent(activity, PhotoAlbumActivity.class);
			List<Map<String, String>> photoInfo = new ArrayList<Map<String, String>>();
			for(int i = 0; i < activity.selectedPhotos.size(); i ++){
				Map<String, String> info = new HashMap<String, String>();
				GraphicInfo gInfo = activity.selectedPhotos.get(i);
				// The id is stored as a string because every map value is a String.
				info.put("imageID", gInfo.getId() + "");
				// A missing name becomes "" so that every entry has all four keys.
				info.put("imageName", gInfo.getName() == null ? "" : gInfo.getName());
				info.put("imageInfo", gInfo.getSize());
				info.put("path", gInfo.getPath());
				photoInfo.add(info);
			}
			intent.putExtra("images", JsonUtils.toJson(photoInfo));
			activity.setResult(PhotoActivity.RESULT_OK, intent);
			activity.finish();
		} else {
			activity.showAlertDialog(activity,"提醒", "只能选择一张图片");
		}
	}
}
