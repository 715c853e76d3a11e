/*
 * Bundles unrelated static checks and conversions: blank text, the password hash, the mobile
 * number format and date formatting.
 */
package com.melvafen.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens.
 */
public class Util {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** True for null or text that is empty after trimming. */
	public static boolean IsNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The password hash sent to the server: lowercase hex MD5 of the UTF-8 bytes. */
	public static String encryption(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(str.getBytes("UTF-8"))) {
				// b & 0xff turns the signed byte into 0 to 255, so a byte of -1 prints as ff; the
				// 16 digest bytes give 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A mainland mobile number: eleven digits starting with 13 to 19. */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** The current time in milliseconds. */
	public static Long getTime() {
		return System.currentTimeMillis();
	}

	/** Formats a time in seconds as yyyy-MM-dd. */
	public static String PaserTime(Long seconds) {
		// Multiplies by 1000 to get the milliseconds that Date expects and formats in the device's
		// default time zone; a null argument throws when unboxed.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
	}
}
