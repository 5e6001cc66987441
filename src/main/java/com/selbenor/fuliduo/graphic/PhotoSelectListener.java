/*
 * Toggles a photo's selection when a grid cell in PhotoActivity is tapped, keeping the activity's
 * lists, count and strip in step. For caller classes in sourceClasses it acts as single selection:
 * every photo is unchecked and the lists are emptied before the tapped photo is added. Otherwise a
 * tap flips the photo, removing it from all three lists or adding it to each. Finally the main
 * grid is told to redraw its check marks.
 */
package com.selbenor.fuliduo.graphic;

import android.view.View;
import android.widget.AdapterView;

class PhotoSelectListener implements AdapterView.OnItemClickListener{

	final PhotoActivity activity;
	
	PhotoSelectListener(PhotoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		if (activity.sourceClasses.contains(activity.className)) {
			for(int i = 0; i< activity.album.getPhotos().size(); i++){
				activity.album.getPhotos().get(i).setChecked(false);

				// The clearing and refreshing run once per album photo; after the loop the lists
				// are empty and the strip has zero columns.
				activity.selectedPaths.clear();
				activity.selectedIds.clear();
				activity.selectedPhotos.clear();
				activity.selectedCount = 0;
				activity.refreshSelection(activity.album.getPhotos().get(i), activity.album.getPhotos().get(i).isChecked());
			}

			activity.album.getPhotos().get(position).setChecked(true);
			activity.selectedIds.add(activity.album.getPhotos().get(position).getId()+"");
			activity.selectedPaths.add(activity.album.getPhotos().get(position).getPath());
			activity.selectedPhotos.add(activity.album.getPhotos().get(position));
			activity.selectedCount ++;
			activity.refreshSelection(activity.album.getPhotos().get(position), activity.album.getPhotos().get(position).isChecked());
		} else {

			if (activity.album.getPhotos().get(position).isChecked()) {
				activity.album.getPhotos().get(position).setChecked(false);

				// Removal works by equality: the path and the id string match the values that were
				// added, and selectedPhotos holds the same GraphicInfo instance.
				activity.selectedPaths.remove(activity.album.getPhotos().get(position).getPath());
				activity.selectedIds.remove(activity.album.getPhotos().get(position).getId()+"");
				activity.selectedPhotos.remove(activity.album.getPhotos().get(position));
				activity.selectedCount --;

				activity.refreshSelection(activity.album.getPhotos().get(position), activity.album.getPhotos().get(position).isChecked());
			} 
			else {
				activity.album.getPhotos().get(position).setChecked(true);
				activity.selectedIds.add(activity.album.getPhotos().get(position).getId()+"");
				activity.selectedPaths.add(activity.album.getPhotos().get(position).getPath());
				activity.selectedPhotos.add(activity.album.getPhotos().get(position));
				activity.selectedCount ++;

				activity.refreshSelection(activity.album.getPhotos().get(position), activity.album.getPhotos().get(position).isChecked());
			}
		}
		activity.photoAdapter.notifyDataSetChanged();
	}

}
