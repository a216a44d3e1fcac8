/*
 * Converts byte arrays to hex text and back. toHex writes two uppercase digits per byte, and
 * fromHex reads pairs of digits in either case.
 */
package com.galnono.secret.common.utils;

public class HexUtils {

	private static final byte[] hexDigits = "0123456789ABCDEF".getBytes();

	private static int hexValue(char c) {
		if (c >= 'a')
			return ((c - 'a' + 10) & 0x0f);
		else if (c >= 'A')
			return ((c - 'A' + 10) & 0x0f);
		else
			return ((c - '0') & 0x0f);
	}

	// Utility method to convert bytes to hex
	public static String toHex(byte[] ary) {
		byte[] buf = new byte[ary.length * 2];
		int i;
		for (i = 0; i < ary.length; i++) {
			// Masking after the shift removes sign extension, so byte 0xA7 (-89) gives A and then
			// 7.
			buf[i * 2] = hexDigits[(ary[i] >> 4) & 0x0f];
			buf[i * 2 + 1] = hexDigits[ary[i] & 0x0f];
		}
		return new String(buf);
	}

	// Utility method to convert hex to bytes
	public static byte[] fromHex(String s) {
		// The length is halved, so a trailing odd character is ignored; "ABC" decodes to one byte.
		byte[] buf = new byte[s.length() / 2];
		for (int i = 0, j = 0; i < buf.length; i++) {
			buf[i] = (byte) (hexValue(s.charAt(j++)) << 4 | hexValue(s
					.charAt(j++)));
		}
		return buf;
	}
}
