/*
 * Keeps the pager on whichever tab the indicator reports as selected; the scroll callbacks do
 * nothing.
 */
package com.selbenor.fuliduo.home;

import android.support.v4.view.ViewPager;

class CategoryPageChangeListener implements ViewPager.OnPageChangeListener{
	final DealCategoryFragment fragment;
	
	CategoryPageChangeListener(DealCategoryFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		fragment.viewPager.setCurrentItem(position);
	}

	
}
