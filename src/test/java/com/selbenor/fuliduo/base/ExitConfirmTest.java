package com.selbenor.fuliduo.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.selbenor.fuliduo.MainActivity;
import com.selbenor.fuliduo.TestSupport;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The way out of the app: Back pressed twice within one window leaves MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ExitConfirmTest {
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	@Test
	public void backTwiceWithinItsOwnWindowLeaves() throws Exception {
		Set<Thread> timers = TestSupport.timerThreads();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final ExitConfirmActivity main = controller.get();
		// other keys, such as volume, go on to the platform
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		back(main);
		assertFalse(main.isFinishing());
		TestSupport.waitFor(() -> !main.backPressedOnce);
		// a press a while after that window closed opens a whole window of its own
		Thread.sleep(1000);
		long pressed = System.currentTimeMillis();
		back(main);
		TestSupport.waitFor(() -> !main.backPressedOnce);
		assertTrue(System.currentTimeMillis() - pressed >= 2200);
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		// the screen's Timer ends with it
		controller.pause().stop().destroy();
		TestSupport.waitTimersEnded(timers);
	}

	private static void back(ExitConfirmActivity main) {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
