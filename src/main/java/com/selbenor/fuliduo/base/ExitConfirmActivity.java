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
	 * Each screen has its own flag; the reset task clears it on the Timer's thread.
	 */
	volatile Boolean backPressedOnce = false;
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
				backPressedOnce = true;
				Toast.makeText(ExitConfirmActivity.this, "再按一次后退键退出程序!", Toast.LENGTH_SHORT).show();
				// Each first press opens its own window: the task runs once, 2200 ms after this
				// press, and a task can be scheduled only once, so the next press gets a new one.
				timer.schedule(resetTask, 2200);
				resetTask = new ExitResetTask(ExitConfirmActivity.this);
				
			}else{
				finish();
			}
			
			// Back is consumed here, so the default Back handling never runs.
			return true;
		}
        // Other keys, such as volume, go on to the default handling.
        return super.onKeyDown(keyCode, event);
    }
	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Ends the Timer's thread, and with it any reset still waiting.
		timer.cancel();
		super.onDestroy();
	}
}
