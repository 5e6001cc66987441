/*
 * Exercises the standalone helpers under Robolectric: MD5 digests, phone-number checks, Base64
 * over CryptoUtil text, JSON-to-map parsing, bitmap tiling, and lookups through content providers
 * and the connectivity service. Each assertion pairs a helper with an input whose expected answer
 * is fixed in the test. The provider lookups share TestSupport.CursorProvider.cursor, a static
 * field the registered provider hands back. So each test sets it before registering the authority,
 * then checks that the helper closed it.
 */
package com.selbenor.fuliduo.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.d.CryptoUtil;
import com.selbenor.fuliduo.d.ProxyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The helpers in social/ that no screen calls work as written. */
@RunWith(RobolectricTestRunner.class)
public class SocialHelpersTest {

	@Test
	public void md5HelpersGiveTheSameHex() throws Exception {
		// Both MD5 helpers, one taking bytes and one taking a string plus its charset, must yield
		// this same lowercase hex for "abc".
		String abc = "900150983cd24fb0d6963f7d28e17f72";
		assertEquals(abc, Md5HexUtils.md5Hex("abc".getBytes("UTF-8")));
		assertEquals(abc, Md5Utils.md5Encode("abc", "utf-8"));
	}

	@Test
	public void phoneNumbersAndBase64OfTheDesText() throws Exception {
		// An 11-digit number starting 13 passes, the same digits starting 12 fail, and a comma
		// among the digits fails.
		assertTrue(CommonUtils.isMobileNumber("13800138000"));
		assertFalse(CommonUtils.isMobileNumber("12800138000"));
		assertFalse(CommonUtils.isMobileNumber("1,123456789"));
		// Eight-digit local numbers: one starting with 6 passes, one starting with 7 fails.
		assertTrue(CommonUtils.isLocalPhone("61234567"));
		assertFalse(CommonUtils.isLocalPhone("71234567"));
		String wrapped = CommonUtils.encryptToBase64("{\"a\":\"福利\"}");
		// Decoding the Base64 gives text that CryptoUtil.decrypt turns back into the input, so
		// encryptToBase64 is CryptoUtil's text wrapped in Base64; new String here uses the
		// platform charset.
		String desText = new String(Base64.decode(wrapped, Base64.DEFAULT));
		assertEquals("{\"a\":\"福利\"}", CryptoUtil.decrypt(desText));
	}

	@Test
	public void jsonMapAndBitmaps() {
		// A nested object of string arrays becomes a map of maps, so k then v yields the array;
		// blank input yields null rather than an empty map.
		assertArrayEquals(new String[] { "1", "2" },
				JsonUtils.fromJsonToMap("{\"k\":{\"v\":[\"1\",\"2\"]}}").get("k").get("v"));
		assertNull(JsonUtils.fromJsonToMap(" "));
		// A 3 by 2 tile: repeating to width 7 or height 5 gives exactly that size, a target of 2
		// (narrower than the tile) is expected to give back the tile itself, and rounding the
		// corners keeps the width of 3.
		Bitmap tile = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		assertEquals(7, BitmapUtils.repeatToWidth(7, tile).getWidth());
		assertEquals(5, BitmapUtils.repeatToHeight(5, tile).getHeight());
		assertEquals(tile, BitmapUtils.repeatToWidth(2, tile));
		assertEquals(3, BitmapUtils.toRoundedCorners(tile, 1).getWidth());
	}

	@Test
	public void systemLookupsCloseTheirCursorsAndAnswerWithoutATask() {
		Context context = RuntimeEnvironment.getApplication();
		// no task of the app's is running: no top activity, not in the foreground
		assertNull(AppUtils.getTopActivityClassName(context));
		assertFalse(AppUtils.isAppInForeground(context));

		// The provider registered next returns this cursor: only the title and iconResource
		// columns and no rows, so the shortcut lookup finds nothing, and the cursor must be closed
		// afterwards all the same.
		TestSupport.CursorProvider.cursor = new MatrixCursor(new String[] { "title", "iconResource" });
		ShadowContentResolver.registerProviderInternal("com.android.launcher.settings", Robolectric.setupContentProvider(TestSupport.CursorProvider.class));
		assertFalse(AppUtils.hasLauncherShortcut(context));
		assertTrue(TestSupport.CursorProvider.cursor.isClosed());

		// on a mobile network the proxy comes from the preferred APN
		MatrixCursor apn = new MatrixCursor(new String[] { "proxy", "port" });
		apn.addRow(new Object[] { "proxy.example", 8080 });
		TestSupport.CursorProvider.cursor = apn;
		// Registering under telephony makes the APN query reach the same provider class, now
		// handing out the one-row cursor.
		ShadowContentResolver.registerProviderInternal("telephony", Robolectric.setupContentProvider(TestSupport.CursorProvider.class));
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// newInstance takes no type name, so it is set by reflection below; the network is then
		// made the active one for getProxy to read.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE"); // the name a device gives
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		ProxyUtil.ProxyInfo proxy = ProxyUtil.getProxy(context);
		// Host and port come from the APN row, and the helper must close that cursor too.
		assertEquals("proxy.example", proxy.getHost());
		assertEquals(8080, proxy.getPort());
		assertTrue(apn.isClosed());
	}

}
