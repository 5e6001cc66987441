/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding, using a key and vector fixed in
 * the class, and carries ciphertext as Base64 text. encryptText and decryptText convert strings
 * with the platform default charset, call the byte-level methods, and pass through encodeBase64 or
 * decodeBase64.
 */
package com.selbenor.fuliduo.d;

import android.util.Base64;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	// DES算法密钥
	private static final String secretKey = "fLd9x2Qm";
	// DES 算法向量
	private static byte[] initVector = { 3, 14, 15, 92, 65, 35, 89, 79 };

	public DesCipher() {
	}

	// 加密字节数组
	public byte[] encryptBytes(byte[] bytesSource) throws Exception {
		try {
			IvParameterSpec iv = new IvParameterSpec(initVector);
			byte[] bytes = secretKey.getBytes();
			// DESKeySpec uses the first 8 key bytes and throws if there are fewer. The 8-byte
			// vector matches the DES block size, and a round trip needs the same key and vector on
			// both sides.
			DESKeySpec desKeySpec = new DESKeySpec(bytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secret_key = keyFactory.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secret_key, iv);
			// PKCS5 padding always adds 1 to 8 bytes, so a 5-byte input yields 8 bytes and an
			// 8-byte input yields 16.
			return cipher.doFinal(bytesSource);
		} catch (Exception e) {
			throw e;
		}
	}

	// 解密字节数组
	public byte[] decryptBytes(byte[] content) throws Exception {
		try {
			byte[] bytes = secretKey.getBytes();
			DESKeySpec desKeySpec = new DESKeySpec(bytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secret_key = keyFactory.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secret_key, new IvParameterSpec(
					initVector));
			// Throws when the length is not a multiple of 8 or the padding fails to check, for
			// example under a different key.
			return cipher.doFinal(content);
		} catch (Exception e) {
			throw e;
		}
	}

	// 加密文本,返回经BASE64编码后的文本
	public String encryptText(String strText) {
		String strRet = "input";
		try {
			strRet = encodeBase64(encryptBytes(strText.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}

	// 解密经BASE64编码后的文本,返回解码后的文本
	public String decryptText(String base64Text) throws Exception {

		byte[] data = null;
		data = decodeBase64(base64Text);

		String strRet = null;

		data = decryptBytes(data);

		strRet = new String(data);

		return strRet;
	}

	// 输入字节数组,输出经BASE64编码后的文本
	public String encodeBase64(byte[] bytes) {
		String strRet = null;

		if (bytes != null) {
			// Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline.
			strRet = Base64.encodeToString(bytes, Base64.DEFAULT);
		}

		return strRet;
	}

	// 输入文本(JAVA默认编码),输出解码后的字节数组
	public byte[] decodeBase64(String text) throws IOException {
		byte[] bRet = null;

		if (text != null) {
			bRet = Base64.decode(text, Base64.DEFAULT);
		}

		return bRet;
	}

}
