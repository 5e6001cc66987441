/*
 * Hashes a string with MD5 after encoding it in the given charset, or in the default one when the
 * charset is null or empty, and renders the digest as lowercase hex with two characters per byte.
 */
package com.selbenor.fuliduo.social;

import java.security.MessageDigest;

/***
 * MD5加密工具类
 * 
 */
public class Md5Utils {
	
	private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	private static String toHex(byte buffer[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			sb.append(byteToHex(buffer[i]));
		}
		return sb.toString();
	}

	private static String byteToHex(byte b) {
		int n = b;
		// Negative bytes are moved into 0..255, so -1 becomes 255, which splits into 15 and 15 and
		// gives ff.
		if (n < 0) {
			n += 256;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	/**
	 * md5加密
	 * 
	 * @param s
	 * @param encode
	 *            编码类型如"utf-8"
	 * @return
	 */
	public static String md5Encode(String s, String encode) {
		// If the charset is unknown or hashing throws, the exception is swallowed and the copy of
		// the input set here is returned instead of a hash; a null input gives null.
		String resultString = null;
		try {
			resultString = new String(s);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if (encode != null && !"".equals(encode)) {
				resultString = toHex(md.digest(resultString.getBytes(encode)));
			} else {
				resultString = toHex(md.digest(resultString.getBytes()));
			}
		} catch (Exception exception) {
		}
		return resultString;
	}
}
