/*
 * Positive-button handler of requireLogin's prompt: it opens SignInActivity with
 * DealDetailActivity's class as the "class" extra; the deferred action is not kept.
 */
package com.selbenor.fuliduo.deal;

import android.content.DialogInterface;
import android.content.Intent;

import com.selbenor.fuliduo.user.SignInActivity;

class SignInClickListener implements DialogInterface.OnClickListener {
	final DealDetailActivity activity;

	SignInClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, SignInActivity.class);
		intent.putExtra("class", DealDetailActivity.class);
		activity.startActivity(intent);
	}
}
