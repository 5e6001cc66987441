/*
 * Clears ExitConfirmActivity's backPressedOnce, closing the window in which a second Back press
 * finishes it.
 */
package com.selbenor.fuliduo.base;

import java.util.TimerTask;

class ExitResetTask extends TimerTask {
	final ExitConfirmActivity activity;

	ExitResetTask(ExitConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}
}
