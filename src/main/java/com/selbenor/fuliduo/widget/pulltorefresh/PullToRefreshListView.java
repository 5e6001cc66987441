/*
 * A pull-to-refresh wrapper around a ListView created in code. Pull readiness uses the list's own
 * canScrollList, so a pull can start only when the list cannot scroll further up.
 */
package com.selbenor.fuliduo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新列表
 */
public class PullToRefreshListView extends PullToRefreshView<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
	}

	@Override
	protected boolean isReadyForPull() {
		return !getRefreshableView().canScrollList(-1);
	}

}
