/*
 * Grid adapter for photos, with two modes chosen by the selectedPhotos argument. Null shows every
 * photo of the album with its checked state; a list shows only that list. getCount, getPhoto and
 * getView all branch on the same null test, so they always agree on the mode. Each cell is a
 * CheckableImageView created once and then recycled, with its inner image loaded asynchronously
 * from the file path.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selbenor.fuliduo.R;

import java.util.ArrayList;

/**
 * 图片适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

	private Context context;

	private Album album;

	private DisplayImageOptions displayOptions;
	
	private ArrayList<GraphicInfo> selectedPhotos;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public PhotoGridAdapter(Context context, Album album, ArrayList<GraphicInfo> selectedPhotos) {
		this.context = context;
		this.album = album;
		this.selectedPhotos = selectedPhotos;
		// Same display options as AlbumAdapter: the default drawable for the stub, an empty URI
		// and failure, memory and disc caching, and corners rounded by 5.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.photo_album_default)
				.showImageForEmptyUri(R.drawable.photo_album_default)
				.showImageOnFail(R.drawable.photo_album_default)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	@Override
	public int getCount() {
		return selectedPhotos == null ? album.getPhotos().size() : selectedPhotos.size();
	}

	public GraphicInfo getPhoto(int position) {
		return selectedPhotos == null ? album.getPhotos().get(position) : selectedPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableImageView imageView;
		if (convertView == null) {
			imageView = new CheckableImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		} 
		else {
			imageView = (CheckableImageView)convertView;
		}
		ImageView imageItem = imageView.getImageView();
		if (selectedPhotos == null) {
			imageLoader.displayImage("file://" + album.getPhotos().get(position).getPath(), imageItem, displayOptions);
			// Album mode sets the check state on every bind, so a recycled cell never shows a
			// previous photo's mark.
			imageView.setChecked(album.getPhotos().get(position).isChecked());
		} else {
			imageLoader.displayImage("file://" + selectedPhotos.get(position).getPath(), imageItem, displayOptions);
		}
		return imageView;
	}

}
