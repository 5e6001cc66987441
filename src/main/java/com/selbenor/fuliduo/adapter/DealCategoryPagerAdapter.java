/*
 * Supplies a view pager with one DealListFragment per deal category, all created up front in the
 * constructor. Each fragment gets a Bundle whose "category_id" is that category's id. The pager
 * reads fragments, the page count and the page titles by the same position, so fragments stays
 * index-aligned with categories.
 */
package com.selbenor.fuliduo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selbenor.fuliduo.bean.DealCategory;
import com.selbenor.fuliduo.deal.DealListFragment;

import java.util.ArrayList;
import java.util.List;

public class DealCategoryPagerAdapter extends FragmentStatePagerAdapter {

	private List<DealCategory> categories;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public DealCategoryPagerAdapter(FragmentManager fm,
			List<DealCategory> categories) {
		super(fm);
		this.categories = categories;
		for (DealCategory category : categories) {
			// A null id becomes an empty string, so every bundle carries a category_id.
			String category_id = category.getDeal_category_id() == null
					? ""
					: category.getDeal_category_id();
			Bundle bundle = new Bundle();
			bundle.putString("category_id", category_id);
			fragments.add(DealListFragment.newInstance(bundle));
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getDeal_category_name();
	}

	
}
