/*
 * Settings screen whose public View-taking methods fit layout onClick handlers: sign out through a
 * confirmation dialog, clear the image cache, or open the about, password and profile screens. The
 * sign-out row is shown or hidden once, in onCreate, from the stored session.
 */
package com.selbenor.fuliduo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.home.MeFragment;
import com.selbenor.fuliduo.social.UserSession;

public class AppSetActivity extends BaseActivity implements RequestCallback {
	LinearLayout signOutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		
		initSignOutButton();
	}

	@Override
	public void onSuccess(RequestCallback request, String response) {

	}

	@Override
	public void onFailure(RequestCallback request, String response) {

	}

	// The sign-out entry is only shown while a session is valid
	private void initSignOutButton(){
		signOutLayout=(LinearLayout)findViewById(R.id.ll_signout);
		// Checked only at creation, so a session that ends or starts while this screen is open
		// leaves the row as it was.
		if(UserSession.isSessionValid(this)){
			signOutLayout.setVisibility(View.VISIBLE);
		}else{
			signOutLayout.setVisibility(View.GONE);
		}
	}
	
	
	public void signOut(View view){
		// The positive button gets a ClearDataClickListener and the negative one a
		// DismissClickListener, each given this activity.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定取消登录吗?")
		.setPositiveButton("好的", new ClearDataClickListener(this))
		.setNegativeButton("暂时不", new DismissClickListener(this)).show();
		
	}
	
	public void clearCache(View view) {
		showToast("正在清除缓存");
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		// Both toasts are queued in the same call, one right after the other, once both clear
		// calls have returned.
		showToast("清除完成");
	}

	public void about(View view) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	public void modifyPassword(View view) {
		startActivity(new Intent(this, ResetPasswordActivity.class));
	}

	public void updateUserProfile(View view) {
		startActivity(new Intent(this, UserInfoSetActivity.class));
	}
	
	@Override
	public void back(View view) {
		// Returns RESULT_OK with an Intent naming MeFragment to whoever started this screen for a
		// result.
		setResult(Activity.RESULT_OK, new Intent(this, MeFragment.class));
		finish();
	}
}
