package com.selbenor.fuliduo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.user.SignInActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Shared steps of the tests: the app's requests run on AsyncTask threads and reach the UI once the
 * main looper runs.
 */
public final class TestSupport {
	public static final String PHONE = "13800138000";
	public static final String NICKNAME = "福利君";
	public static final String PASSWORD = "abc123";

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Signs the seed account in through the app's sign-in screen. */
	public static void signIn(Context context) {
		final SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) signIn.findViewById(R.id.et_user_name)).setText(PHONE);
		((EditText) signIn.findViewById(R.id.et_password)).setText(PASSWORD);
		signIn.submit(null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return signIn.isFinishing();
			}
		});
		assertTrue(UserSession.isSessionValid(context));
	}
}
