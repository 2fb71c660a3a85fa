package com.melvavio.util;

/**
 * Tests on strings that may be null.
 */
public class ObjectUtils {

	public static boolean notNullAndEmpty(String s) {
		// Only null and zero length count as empty; " " does not.
		return s != null && s.length() > 0;
	}

	public static boolean isNullOrEmpty(String s) {
		return !notNullAndEmpty(s);
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}
}
