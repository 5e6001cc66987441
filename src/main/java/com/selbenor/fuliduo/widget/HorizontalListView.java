/*
 * Lays out all adapter items in one horizontal row inside a scroll view and rebuilds the row
 * whenever the adapter reports a change. A view is created for each item at once, and none are
 * recycled.
 */
package com.selbenor.fuliduo.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：一行显示适配器的全部条目，可横向滚动
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout row;

	private ListAdapter adapter;

	/**
	 * Both a change and an invalidation rebuild the whole row.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the old adapter keeps its later changes from rebuilding this row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRow();
	}

	// Every item view is rebuilt from the adapter; the row holds one view per item, in order.
	private void fillRow() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter receives no view to reuse.
			row.addView(adapter.getView(i, null, row));
		}
	}

}
