/*
 * Shows the splash layout, then after SPLASH_DELAY_MS starts MainActivity and finishes itself, so
 * Back does not return here.
 */
package com.selbenor.fuliduo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动页：短暂显示后进入主界面
 */
public class SplashActivity extends Activity {
	/**
	 * Package-visible: StartTest advances the main looper by exactly this delay.
	 */
	static final long SPLASH_DELAY_MS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, SPLASH_DELAY_MS);
	}
}
