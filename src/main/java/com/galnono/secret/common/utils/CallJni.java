/*
 * Loads a native library when the class initialises and exposes a native method that returns a key
 * string.
 */
package com.galnono.secret.common.utils;

public class CallJni {
	static {
		System.gc();
		try {
			System.loadLibrary("SoftDogCompat");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public native String getKeyString();
}
