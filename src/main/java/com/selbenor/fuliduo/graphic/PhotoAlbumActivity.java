/*
 * Builds albums from the device's image store and shows them in a grid. loadAlbums queries
 * external images and groups the rows by bucket id into Album objects. A tap opens PhotoActivity
 * through AlbumItemClickListener. When request 100 returns RESULT_OK, the result intent is
 * retargeted to the caller class and passed back as this activity's own result.
 */
package com.selbenor.fuliduo.graphic;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoAlbumActivity extends BaseActivity {

	List<Album> albums;

	Class<?> className;
	private GridView albumGridView;
	/**
	 * Column order matters because loadAlbums reads values by index: 0 is the display name, 1 the
	 * file path, 3 the id, 4 the bucket id, 5 the bucket name and 6 the size. Index 2 is not read.
	 */
	private static final String[] IMAGE_PROJECTION = new String[] {
		MediaStore.Images.Media.DISPLAY_NAME, 
		MediaStore.Images.Media.DATA,
		MediaStore.Images.Media.LONGITUDE, 
		MediaStore.Images.Media._ID,//图片id
		MediaStore.Images.Media.BUCKET_ID, 
		MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
		MediaStore.Images.Media.SIZE
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			className = (Class<?>) data.getSerializable("className");
		}
		albumGridView = (GridView)findViewById(R.id.album_gridview);
		albums = loadAlbums();
		AlbumAdapter albumAdapter = new AlbumAdapter(albums, this);
		albumGridView.setAdapter(albumAdapter);
		albumGridView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener(this);

	private List<Album> loadAlbums() {
		List<Album> albumsList = new ArrayList<Album>();
		Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION);
		Map<String, Album> dir = new HashMap<String, Album>();

		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String path = cursor.getString(1);
			String photoId = cursor.getString(3);
			String dirID = cursor.getString(4);
			String dirName = cursor.getString(5);
			String size = cursor.getString(6);

			// The first row seen for a bucket creates its album and sets the cover and first id.
			// Later rows only add a photo and raise the count; for example, "2" becomes "3".
			if(!dir.containsKey(dirID)){
				Album albumItem = new Album();
				albumItem.setName(dirName);
				albumItem.setFirstId(Integer.parseInt(photoId));
				albumItem.setCount("1");
				albumItem.setCoverPath(path);
				GraphicInfo photo = new GraphicInfo(Integer.valueOf(photoId), path, name, size);
				albumItem.getPhotos().add(photo);
				dir.put(dirID, albumItem);
			}
			else {
				Album albumItem = dir.get(dirID);
				albumItem.setCount(String.valueOf(Integer.parseInt(albumItem.getCount()) + 1));
				GraphicInfo photo = new GraphicInfo(Integer.valueOf(photoId), path, name, size);
				albumItem.getPhotos().add(photo);
			}
		}
		cursor.close();
		// Album order follows HashMap key order, not the order of the cursor.
		Iterator<String> itr = dir.keySet().iterator();
		while(itr.hasNext()){
			String dirID = itr.next();
			Album albumItem = dir.get(dirID);
			albumsList.add(albumItem);
		}
		return albumsList;
	}

	public void returnBack(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// The returned intent keeps PhotoActivity's images extra; only its target class
				// changes to the caller.
				data.setClass(this, className);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
