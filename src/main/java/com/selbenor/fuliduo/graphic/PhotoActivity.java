/*
 * Shows one album's photos in a grid and keeps the chosen ones in a bottom strip. On each tap,
 * PhotoSelectListener updates selectedPhotos, selectedPaths, selectedIds and selectedCount, then
 * calls refreshSelection to redraw the count and resize the strip. PreviewClickListener opens a
 * strip item at full size, and ConfirmClickListener returns the selection.
 */
package com.selbenor.fuliduo.graphic;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity {

	Album album;

	Class<?> className;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum_gridview);
		prepare();
		initViews();
	}

	private void prepare() {

	}

	int selectedCount = 0;

	private void initViews() {

		countView = (TextView)findViewById(R.id.tv_count);
		// Both extras are read without null checks, so the starting intent must carry them, as
		// AlbumItemClickListener's does.
		album = (Album) getIntent().getExtras().get("aibum");
		className = (Class<?>) getIntent().getExtras().getSerializable("className");
		// Photos already marked checked count toward selectedCount; for example, two checked
		// photos start it at 2.
		for(int i = 0; i < album.getPhotos().size(); i ++){
			if(album.getPhotos().get(i).isChecked()){
				selectedCount ++;
			}
		}
		photoGridView = (GridView) findViewById(R.id.photo_gridview);
		bottomGridView = (GridView) findViewById(R.id.gl_bottom);
		photoAdapter = new PhotoGridAdapter(this, album, null);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(photoClickListener);
		confirmButton = (Button) findViewById(R.id.btn_sure);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		bottomGridView.setOnItemClickListener(new PreviewClickListener(this));
	}

	PhotoGridAdapter photoAdapter;

	ArrayList<GraphicInfo> selectedPhotos = new ArrayList<GraphicInfo>();

	/**
	 * A non-null list puts this adapter in list mode, where it reads only selectedPhotos and never
	 * album, so the strip follows that list.
	 */
	PhotoGridAdapter selectedAdapter = new PhotoGridAdapter(this, album, selectedPhotos);

	ArrayList<Class<?>> sourceClasses = new ArrayList<Class<?>>();

	void refreshSelection(GraphicInfo photoInfo, boolean selected) {
		// Both branches set the same text and visibility, so the outcome depends only on
		// selectedPhotos.size(): the count is hidden at zero and shows the number otherwise.
		if (selected) {
			confirmButton.setText("确定");
			if (selectedPhotos.size() == 0) {
				countView.setVisibility(View.GONE);
			} else {
				countView.setVisibility(View.VISIBLE);
				countView.setText(selectedPhotos.size() + "");
			}
		} 
		else {
			confirmButton.setText("确定");
			if (selectedPhotos.size() == 0) {
				countView.setVisibility(View.GONE);
			} else {
				countView.setVisibility(View.VISIBLE);
				countView.setText(selectedPhotos.size() + "");
			}
		}
		inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		bottomGridView.setAdapter(selectedAdapter);
		int size  = selectedPhotos.size();
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		float density = dm.density;  
		// The strip is sized to its content at 110 dp per photo, converted to pixels; for example,
		// 3 photos at density 2.0 give 660 px.
		int gridviewWidth = (int) (size * (110) * density);  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.FILL_PARENT);  
		bottomGridView.setLayoutParams(params);
		bottomGridView.setColumnWidth((int) (75 * density));
		bottomGridView.setHorizontalSpacing(10); // 间距  
		bottomGridView.setStretchMode(GridView.NO_STRETCH);  
		// One column per photo keeps the strip a single horizontal row.
		bottomGridView.setNumColumns(size);
	}

	ArrayList<String> selectedPaths = new ArrayList<String>();
	ArrayList<String> selectedIds = new ArrayList<String>();
	private LayoutInflater inflater;

	private GridView photoGridView;

	private GridView bottomGridView;

	private TextView countView;

	private Button confirmButton;

	private AdapterView.OnItemClickListener photoClickListener = new PhotoSelectListener(this);

	@Override
	public void back(View v) {
		finish();
	}

}
