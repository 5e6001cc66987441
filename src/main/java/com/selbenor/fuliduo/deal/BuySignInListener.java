/*
 * Positive-button handler of the buy sign-in prompt: it opens SignInActivity and passes
 * DealDetailActivity's class as the "class" extra.
 */
package com.selbenor.fuliduo.deal;

import android.content.DialogInterface;
import android.content.Intent;

import com.selbenor.fuliduo.user.SignInActivity;

class BuySignInListener implements DialogInterface.OnClickListener {
	final BuyClickListener owner;
	
	BuySignInListener(BuyClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.activity, SignInActivity.class);
		// A Class is Serializable, so it can travel as an extra; no deal id is sent along.
		intent.putExtra("class", DealDetailActivity.class);
		owner.activity.startActivity(intent);
	}
}
