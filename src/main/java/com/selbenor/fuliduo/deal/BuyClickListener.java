/*
 * Click handler for the claim button: a signed-in user triggers requestBuy, and anyone else gets a
 * sign-in prompt first.
 */
package com.selbenor.fuliduo.deal;

import android.app.AlertDialog;
import android.view.View;

import com.selbenor.fuliduo.social.UserSession;

class BuyClickListener implements View.OnClickListener {
	
	final DealDetailActivity activity;

	BuyClickListener(DealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The claim is not queued behind the prompt; after signing in, the user must tap again.
		if (!UserSession.isSessionValid(activity)) {
			
			new AlertDialog.Builder(activity)
					.setTitle("提示").setMessage("你还未登录,现在去登录吗?")
					.setPositiveButton("好的", new BuySignInListener(this))
					.setNegativeButton("取消", new BuyCancelListener(this))
					.show();
		} else {
			activity.requestBuy();
		}
	}
}
