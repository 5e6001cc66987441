/*
 * Shows the static about screen from its layout and does nothing else.
 */
package com.selbenor.fuliduo.user;

import android.os.Bundle;

import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
