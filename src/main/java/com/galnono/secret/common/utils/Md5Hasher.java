/*
 * Computes the MD5 digest of the wrapped bytes as 32 lowercase hex characters, two per digest
 * byte.
 */
package com.galnono.secret.common.utils;

import java.security.MessageDigest;

public class Md5Hasher {
	private byte[] input;
	private MessageDigest digest;

	public Md5Hasher(byte[] _input) {
		this.input = _input;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	public String computeHex() {
		byte[] buff = input;
		byte[] dig = digest.digest(buff);
		StringBuffer myHash = new StringBuffer();
		for (int i = 0; i < dig.length; i++) {
			int v = dig[i] & 0xff;
			if (v < 16) {
				// Integer.toHexString drops leading zeros, so values below 16 get a 0 prefix; for
				// example 0x0a becomes "0a" rather than "a".
				myHash.append("0");
			}
			myHash.append(Integer.toHexString(v));
		}
		return myHash.toString();
	}

}
