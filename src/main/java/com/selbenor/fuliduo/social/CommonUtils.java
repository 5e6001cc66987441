/*
 * Holds phone number format checks, an alert dialog that shows only one at a time, a toast helper,
 * and DES encryption followed by Base64. The isAlertShowing flag is shared with DialogOkListener
 * and DialogCancelListener, which clear it when the dialog is confirmed or cancelled so that the
 * next alert can appear.
 */
package com.selbenor.fuliduo.social;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.selbenor.fuliduo.d.DesCipher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Set when an alert is shown and cleared by the dialog listeners; package access lets them
	 * reach it.
	 */
	static boolean isAlertShowing;

	public static boolean isMobileNumber(String number) {
		// Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits; for example
		// 15000000000 matches.
		Pattern pattern = Pattern.compile("^[1][34578][0-9]{9}$");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}

	public static boolean isLocalPhone(String number) {
		// Eight digits that start with 5, 6 or 9.
		Pattern pattern = Pattern.compile("^(5|6|9)\\d{7}$");
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}

	public static void showAlertOnce(Context context, String msg) {
		try {
			// A call while an alert is showing, or with a null or empty message, does nothing.
			if (!isAlertShowing) {
				if (msg != null && !"".equals(msg)) {
					isAlertShowing = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示").setOnCancelListener(new DialogCancelListener()).setMessage(msg)
							.setPositiveButton("确认", new DialogOkListener()).show();
				}
			}
		} catch (Exception e) {
			// no alert is up, so a later one may show
			isAlertShowing = false;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Encrypts with DesCipher, then Base64-encodes the bytes of the result in the default charset;
	 * the DEFAULT flag wraps the output with line breaks.
	 */
	public static String encryptToBase64(String text) {
		DesCipher desCipher = new DesCipher();
		text = desCipher.encryptText(text);
		text = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
		return text;
	}
}
