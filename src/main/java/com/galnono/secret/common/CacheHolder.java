/*
 * Hands out one shared AppSettings, created when the class loads, through a synchronized getter.
 */
package com.galnono.secret.common;

public class CacheHolder {
	private static AppSettings settings = new AppSettings();

	public static synchronized AppSettings getSettings() {
		if (settings == null) {
			settings = new AppSettings();
		}
		return settings;
	}
}
