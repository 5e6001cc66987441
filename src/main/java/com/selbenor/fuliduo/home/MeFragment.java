/*
 * Shows the signed-in user's info in the "me" tab, or sends the user to sign in first.
 * onCreateView inflates the layout, then either places a UserInfoFragment in the child container
 * or starts SignInActivity with request code 101. onActivityResult handles code 101 by showing the
 * user info on success or by telling the host activity through SignInCallback on cancel. It
 * handles code 103, which SettingsClickListener sends, by asking for sign-in again when the
 * session is no longer valid. The host activity must implement SignInCallback, because onAttach
 * casts it.
 */
package com.selbenor.fuliduo.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.LazyLoadFragment;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.user.SignInActivity;
import com.selbenor.fuliduo.user.UserInfoFragment;

/**
 * “我” 界面的用户信息界面
 */
public class MeFragment extends LazyLoadFragment {

	private View rootView;
	Activity activity;
	/**
	 * Set in onAttach from the host activity, and used when the sign-in started with code 101 is
	 * cancelled.
	 */
	private SignInCallback callback;
	private FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The child manager keeps the user info fragment inside this fragment's own view.
		fragmentManager = getChildFragmentManager();
		rootView = inflater.inflate(R.layout.fragment_me, null);
		setupUserInfo();
		bindSettingsButton();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (activity != null) {
			// A host that does not implement SignInCallback fails here with ClassCastException.
			callback = (SignInCallback) activity;
		}
	}

	private View.OnClickListener settingsClickListener = new SettingsClickListener(this);

	private void bindSettingsButton() {
		Button settingsButton = (Button) rootView.findViewById(R.id.btn_set);
		settingsButton.setOnClickListener(settingsClickListener);
	}

	private void setupUserInfo() {
		if (UserSession.isSessionValid(getActivity())) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// replace: a view made anew keeps only one user info child, even one restored with it
			transaction.replace(R.id.userInfoContainer, new UserInfoFragment());
			transaction.commitAllowingStateLoss();
		} else {
			Intent intent = new Intent(activity, SignInActivity.class);
			intent.putExtra("class", MainActivity.class);
			startActivityForResult(intent, 101);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the sign-in request started in this class; 103 is the settings request started by
		// SettingsClickListener.
		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onSignInCancelled();
			} else if (resultCode == Activity.RESULT_OK) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.userInfoContainer, new UserInfoFragment());
				transaction.commitAllowingStateLoss();
			}
		} else if (requestCode == 103) {
			if (resultCode == Activity.RESULT_OK) {
				// Coming back OK from settings without a valid session starts sign-in again with
				// code 101, so its result returns through the first branch.
				if (!UserSession.isSessionValid(getActivity())) {
					Intent intent = new Intent(activity, SignInActivity.class);
					intent.putExtra("class", MainActivity.class);
					startActivityForResult(intent, 101);
				}
			}
		}
	}

}
