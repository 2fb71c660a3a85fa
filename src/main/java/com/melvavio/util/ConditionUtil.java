package com.melvavio.util;

/**
 * Tests on the values of a search condition.
 */
public class ConditionUtil {

	public static boolean notNullAndEmpty(String s) {
		// Delegates, so its rule for null and empty input is that of ObjectUtils.
		return ObjectUtils.notNullAndEmpty(s);
	}
}
