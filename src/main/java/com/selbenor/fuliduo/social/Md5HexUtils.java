/*
 * Computes the MD5 digest of a byte array and returns it as 32 lowercase hex characters, or null
 * if hashing throws.
 */
package com.selbenor.fuliduo.social;

import java.security.MessageDigest;

public class Md5HexUtils {
	
	private Md5HexUtils() {
	}
	
	public static final String md5Hex(byte[] bytes) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			byte[] digest = md.digest();
			char hexChars[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = digest[i];
				// The byte is widened to int before the shift, and masking with 0xf keeps one
				// nibble, so the byte 0xA3 gives a and then 3.
				hexChars[k++] = hexDigits[b >>> 4 & 0xf];
				hexChars[k++] = hexDigits[b & 0xf];
			}
			return new String(hexChars);
		} catch (Exception exception) {
		}
		return null;
	}
}
