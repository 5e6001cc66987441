/*
 * Confirm-button handler for BaseFragment's alert dialogs; clicking only dismisses the dialog it
 * belongs to.
 */
package com.selbenor.fuliduo.base;

import android.content.DialogInterface;

class FragmentDismissListener implements DialogInterface.OnClickListener {
	final BaseFragment fragment;

	FragmentDismissListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
