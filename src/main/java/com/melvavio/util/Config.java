package com.melvavio.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of Config.properties on the classpath, read afresh on each call so that a rewritten
 * file takes effect at once.
 */
public class Config {

	public static String getProperty(String key) {
		Properties properties = new Properties();
		InputStream in = Config.class.getResourceAsStream("/Config.properties");
		try {
			// A missing file leaves the properties empty, so every key then reads null rather than
			// failing.
			if (in != null) {
				properties.load(in);
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Config.properties cannot be read", e);
		}
		return properties.getProperty(key);
	}
}
