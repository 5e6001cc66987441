/*
 * Hosts three tab fragments in one container and swaps between them as the radio group's checked
 * button changes. onCreate wires the group to onCheckedChanged and checks the deals button, which
 * adds the first fragment. Each later change adds the chosen fragment under its tag on first use
 * and otherwise shows it, hiding the others, so fragments keep their state across tab switches. A
 * cancelled sign-in removes the me fragment and returns to the deals tab.
 */
package com.selbenor.fuliduo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.selbenor.fuliduo.base.ExitConfirmActivity;
import com.selbenor.fuliduo.home.DealCategoryFragment;
import com.selbenor.fuliduo.home.MeFragment;
import com.selbenor.fuliduo.home.SignInCallback;
import com.selbenor.fuliduo.home.TopMerchantFragment;

/**
 * 主界面：福利、商家、我 三个标签共用一个容器
 */
public class MainActivity extends ExitConfirmActivity implements SignInCallback,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Tags are indexed by tab position 0 to 2, and onCheckedChanged builds the fragment for each
	 * index, so the order here must match the order there.
	 */
	private static final String[] TAGS = { "deals", "merchants", "me" };
	private FragmentManager fragmentManager;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragmentManager = getSupportFragmentManager();
		tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
		tabGroup.setOnCheckedChangeListener(this);
		tabGroup.check(R.id.rb_deals);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than merchants or me, including -1 from a cleared group, falls to the deals
		// tab at index 0.
		int index = checkedId == R.id.rb_merchants ? 1 : checkedId == R.id.rb_me ? 2 : 0;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(TAGS[i]);
			if (i == index && fragment == null) {
				fragment = i == 0 ? new DealCategoryFragment() : i == 1 ? new TopMerchantFragment()
						: new MeFragment();
				transaction.add(R.id.fl_container, fragment, TAGS[i]);
			} else if (i == index) {
				transaction.show(fragment);
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// The commit skips the saved-state check, so a switch after onSaveInstanceState does not
		// throw, but such a change can be lost on restore.
		transaction.commitAllowingStateLoss();
		// RadioGroup.check reports a change twice: the second call must find what the first added
		fragmentManager.executePendingTransactions();
	}

	@Override
	public void onSignInCancelled() {
		// MeFragment is made anew when its tab is chosen again, and asks for sign-in then
		Fragment me = fragmentManager.findFragmentByTag(TAGS[2]);
		if (me != null) {
			fragmentManager.beginTransaction().remove(me).commitAllowingStateLoss();
		}
		// Checking deals fires onCheckedChanged, which shows the deals fragment.
		tabGroup.check(R.id.rb_deals);
	}
}
