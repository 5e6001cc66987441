/*
 * Opens the detail screen for a tapped deal row. It passes the deal's id as the "deal_id" extra
 * and starts the activity through the owning fragment.
 */
package com.selbenor.fuliduo.deal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selbenor.fuliduo.bean.Deal;

class DealItemClickListener implements AdapterView.OnItemClickListener{
	final DealListFragment fragment;
	
	DealItemClickListener(DealListFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When the list is empty the adapter returns null for its single tip row, so tapping that
		// row opens nothing.
		Deal deal=(Deal)parent.getAdapter().getItem(position);
		if(deal!=null){
			// A deal with no id still opens the detail screen, with an empty string as the extra.
			String dealId=deal.getDeal_id()==null?"":deal.getDeal_id();
			Intent intent=new Intent(fragment.getActivity(),DealDetailActivity.class);
			intent.putExtra("deal_id", dealId);
			fragment.startActivity(intent);
		}
	}

}
