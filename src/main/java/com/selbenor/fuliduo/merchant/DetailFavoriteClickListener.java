/*
 * Handles the follow button on the merchant detail screen. Without a valid session it offers
 * sign-in; otherwise it follows at once, or asks before unfollowing.
 */
package com.selbenor.fuliduo.merchant;

import android.app.AlertDialog;
import android.view.View;

import com.selbenor.fuliduo.social.UserSession;

class DetailFavoriteClickListener implements View.OnClickListener {

	/**
	 * Activity that created this listener.
	 */
	final MerchantDetailActivity activity;

	DetailFavoriteClickListener(MerchantDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UserSession.isSessionValid(activity)) {
			new AlertDialog.Builder(activity).setTitle("登录提示")
					.setMessage("您还没登录,现在登录吗?")
					.setPositiveButton("是的", new LoginConfirmListener(this))
					.setNegativeButton("取消", new LoginCancelListener(this)).show();
		} else {
			// The button's selected state stands for the current follow state, so a selected
			// button means followed and a tap asks to confirm removal.
			if (v.isSelected()) {
				new AlertDialog.Builder(activity).setTitle("提示")
						.setMessage("确定取消关注" + activity.merchant.getMerchant_name() + "吗?")
						.setPositiveButton("是的", new UnfollowConfirmListener(this))
						.setNegativeButton("取消", new UnfollowCancelListener(this)).show();
			} else {
				// Following needs no confirmation; only unfollowing does.
				activity.favorite("create");
			}
		}
	}

}
