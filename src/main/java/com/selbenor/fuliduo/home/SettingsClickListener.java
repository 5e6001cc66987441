/*
 * Opens the app settings screen from the "me" tab with request code 103. On return,
 * MeFragment.onActivityResult checks the session and asks for sign-in again if it has ended.
 */
package com.selbenor.fuliduo.home;

import android.content.Intent;
import android.view.View;

import com.selbenor.fuliduo.user.AppSetActivity;

/**
 * 跳转应用设置按钮
 * 
 * 
 */
class SettingsClickListener implements View.OnClickListener {

	final MeFragment fragment;

	SettingsClickListener(MeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.activity, AppSetActivity.class);
		fragment.startActivityForResult(intent, 103);
	}
}
