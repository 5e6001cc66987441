package com.selbenor.fuliduo.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.selbenor.fuliduo.d.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helpers in social/ that no screen calls work as written. */
@RunWith(RobolectricTestRunner.class)
public class SocialHelpersTest {

	@Test
	public void md5HelpersGiveTheSameHex() throws Exception {
		String abc = "900150983cd24fb0d6963f7d28e17f72";
		assertEquals(abc, Md5HexUtils.md5Hex("abc".getBytes("UTF-8")));
		assertEquals(abc, Md5Utils.md5Encode("abc", "utf-8"));
	}

	@Test
	public void phoneNumbersAndBase64OfTheDesText() throws Exception {
		assertTrue(CommonUtils.isMobileNumber("13800138000"));
		assertFalse(CommonUtils.isMobileNumber("12800138000"));
		assertTrue(CommonUtils.isLocalPhone("61234567"));
		assertFalse(CommonUtils.isLocalPhone("71234567"));
		String wrapped = CommonUtils.encryptToBase64("{\"a\":\"福利\"}");
		String desText = new String(Base64.decode(wrapped, Base64.DEFAULT));
		assertEquals("{\"a\":\"福利\"}", CryptoUtil.decrypt(desText));
	}

	@Test
	public void jsonMapAndBitmaps() {
		assertArrayEquals(new String[] { "1", "2" },
				JsonUtils.fromJsonToMap("{\"k\":{\"v\":[\"1\",\"2\"]}}").get("k").get("v"));
		assertNull(JsonUtils.fromJsonToMap(" "));
		Bitmap tile = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		assertEquals(7, BitmapUtils.repeatToWidth(7, tile).getWidth());
		assertEquals(5, BitmapUtils.repeatToHeight(5, tile).getHeight());
		assertEquals(tile, BitmapUtils.repeatToWidth(2, tile));
		assertEquals(3, BitmapUtils.toRoundedCorners(tile, 1).getWidth());
	}
}
