/*
 * Static entry points that build a new DesCipher for each call to encrypt or decrypt text; decrypt
 * passes on the cipher's exception.
 */
package com.selbenor.fuliduo.d;

/**
 * 接口参数与返回数据的DES加解密
 */
public class CryptoUtil {

	public static String encrypt(String text) {
		return new DesCipher().encryptText(text);
	}

	public static String decrypt(String text) throws Exception {
		return new DesCipher().decryptText(text);
	}
}
