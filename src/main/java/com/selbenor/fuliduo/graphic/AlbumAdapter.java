/*
 * Feeds a grid with one cell per Album, showing its cover image, name and photo count. getView
 * inflates the cell layout only when no recycled view is passed in. It keeps the three child views
 * in a ViewHolder stored as the view's tag, then binds the album at that position. Cover images
 * load asynchronously through the shared ImageLoader singleton, using options built once in the
 * constructor.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selbenor.fuliduo.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	List<Album> albums;

	private Context context;

	/**
	 * Holds whichever ViewHolder getView used last; it is reassigned on every call and carries
	 * nothing between calls.
	 */
	private ViewHolder holder;

	private DisplayImageOptions  displayOptions;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public AlbumAdapter(List<Album> albums, Context context) {
		this.albums = albums;
		this.context = context;
		// The default album drawable shows while loading, for an empty URI and on failure; bitmaps
		// are cached in memory and on disc and drawn with corners rounded by 5.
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
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photoalbum_item, null);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			holder.countView = (TextView) convertView.findViewById(R.id.photoalbum_item_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage("file://" + albums.get(position).getCoverPath(), holder.cover, displayOptions);
		holder.nameView.setText(albums.get(position).getName());
		holder.countView.setText(albums.get(position).getCount());
		return convertView;
	}

	static class ViewHolder {
		ImageView cover;
		TextView nameView, countView;
	}

}
