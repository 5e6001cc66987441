/*
 * Static string checks and transforms, plus a colour-span helper and an HTTP string body builder.
 * The empty checks treat only null and "" as empty, while the blank checks also treat
 * whitespace-only text as blank; for example, "  " is not empty but is blank.
 */
package com.selbenor.fuliduo.social;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

public class StringUtils {
	public static final String EMPTY = "";

	public static boolean isNotEmpty(String s) {
		if (s != null && !s.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotBlank(String str) {
		if (str != null && str.trim() != null && !str.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isBlank(String str) {
		if (str == null || str.trim() == null || str.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static String capitalize(final String str) {
		int strLen;
		// Null and empty input are returned unchanged; otherwise only the first character changes
		// case, so "hello" gives "Hello".
		if (isEmpty(str) || (strLen = str.length()) == 0) {
			return str;
		}
		return new StringBuilder(strLen).append(
				str.substring(0, 1).toUpperCase()).append(str.substring(1))
				.toString();
	}

	public static String uncapitalize(final String str) {
		int strLen;
		if (isEmpty(str) || (strLen = str.length()) == 0) {
			return str;
		}
		return new StringBuilder(strLen).append(
				str.substring(0, 1).toLowerCase()).append(str.substring(1))
				.toString();
	}

	public static SpannableStringBuilder colorize(String text, int color,
			int begin, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// begin and end must lie within text, or setSpan throws. The inclusive flag makes text
		// inserted at either edge take the colour as well.
		builder.setSpan(new ForegroundColorSpan(color), begin, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		return builder;
	}

	public StringBody toStringBody(String params) {
		StringBody entity = null;

		try {
			// Returns null if the UTF-8 body cannot be built.
			entity = new StringBody(params, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return entity;
	}


}
