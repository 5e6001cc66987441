package com.selbenor.fuliduo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selbenor.fuliduo.d.ApiClient;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.RequestCallback;
import com.selbenor.fuliduo.social.AppUtils;
import com.selbenor.fuliduo.social.JsonUtils;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.user.SignInActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiStubServer;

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

	/** A fresh stub API server for each test: {@code @Rule public final TestSupport.Stub server}. */
	public static class Stub extends ExternalResource {
		private ApiStubServer server;
		private String port;

		@Override
		protected void before() {
			server = ApiStubServer.start();
		}

		@Override
		protected void after() {
			// requests still on their way, and what their answers start, end in this test, not in
			// the next one: the pool and the main looper idle at two looks in a row
			final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			final int[] calm = { 0 };
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
							&& shadowOf(Looper.getMainLooper()).isIdle();
					calm[0] = idle ? calm[0] + 1 : 0;
					return calm[0] == 2;
				}
			});
			server.stop();
		}

		public String lastCode(String mobilephone) {
			return server.lastCode(mobilephone);
		}

		/** Points the app at a closed loopback port instead of the server: each request fails at once. */
		public void unreachable() {
			port = System.getProperty("http.proxyPort");
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "1");
		}

		/** Points the app at the server again after unreachable(). */
		public void reachable() {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** A content provider of the host's that answers every query with the cursor given. */
	public static class CursorProvider extends ContentProvider {
		public static Cursor cursor;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The threads of the java.util.Timer objects still alive. */
	public static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-")) {
				timers.add(thread);
			}
		}
		return timers;
	}

	/** Waits until the Timer threads started since that snapshot have ended. */
	public static void waitTimersEnded(final Set<Thread> before) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Set<Thread> started = timerThreads();
				started.removeAll(before);
				return started.isEmpty();
			}
		}, 40000);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) {
		waitFor(condition, 10000);
	}

	/** Runs the main looper until the condition holds (that many milliseconds at most). */
	public static void waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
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

	/** Runs the main looper until the latest toast says that text. */
	public static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps the clickable view showing that text, as a user would. */
	public static void click(Activity activity, String text) {
		assertTrue(text, clickIn(activity.getWindow().getDecorView(), text));
	}

	private static boolean clickIn(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickIn(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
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

	/** Calls the API through the app's client as the signed-in user; the server's whole answer. */
	public static JSONObject api(final Context context, String method, String... pairs) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hwsession", UserSession.getSession(context));
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		final String[] answer = new String[1];
		ApiClient client = new ApiClient(context);
		client.setListener(new RequestCallback() {
			public void onSuccess(RequestCallback c, String result) {
				answer[0] = result;
			}

			public void onFailure(RequestCallback c, String error) {
				answer[0] = "{}";
			}
		});
		String param = CryptoUtil.encrypt(JsonUtils.toJson(map));
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String> request = new HashMap<String, String>();
		request.put("method", method);
		request.put("param", param);
		request.put("timestamp", timestamp);
		request.put("sign", AppUtils.signRequest(method, param, timestamp));
		client.requestWithType(request, ApiClient.TYPE_POST);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return new JSONObject(answer[0]);
	}
}
