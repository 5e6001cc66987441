package com.selbenor.fuliduo.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Back has to be pressed twice to finish. The first press only shows a hint.
 */
public class ExitConfirmActivity extends BaseFragmentActivity{
	/**
	 * These flags are static, so their state is shared by all instances and outlives a single
	 * activity.
	 */
	static Boolean backPressedOnce = false;
	static Boolean exitWindowExpired = false;
	Timer timer;
	TimerTask resetTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.timer = new Timer();
		this.resetTask = new ExitResetTask(ExitConfirmActivity.this);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!backPressedOnce){
				ExitConfirmActivity.backPressedOnce = true;
				Toast.makeText(ExitConfirmActivity.this, "再按一次后退键退出程序!", Toast.LENGTH_SHORT).show();
				if(!exitWindowExpired){
					// The task repeats every 2200 ms and is scheduled only while exitWindowExpired
					// is still false.
					timer.schedule(resetTask, 2200, 2200);
				}
				
			}else{
				finish();
			}
			
			
		}
        // Returning true consumes every key, Back included, so the default key handling never
        // runs.
        return true;
    }
	@Override
	protected void onStop() {
		
		super.onStop();
	}
}
