package com.melvavio.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 digests, as the 32 hex digits that passwords and keys are stored as.
 */
public class Md5Token {

	private static final Md5Token INSTANCE = new Md5Token();

	public static Md5Token getInstance() {
		return INSTANCE;
	}

	public String getLongToken(String s) {
		// Null is hashed as the empty string, so null and "" give the same digest.
		return DigestUtils.md5Hex(s == null ? "" : s);
	}
}
