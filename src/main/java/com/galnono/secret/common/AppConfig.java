/*
 * Mutable static settings. ImageUtils reads themeColor to choose an icon variant.
 */
package com.galnono.secret.common;

public class AppConfig {
	public static String themeColor = "red";
	public static String primaryKey = "123456788765432112345";
	public static String secondaryKey = "123456789876543212345";
}
