/*
 * Key and hash helpers built on DesCipher, Md5Hasher, HexUtils and the native key string from
 * CallJni. Derived keys and hashes mix that native string with the input, then apply MD5. The
 * encrypt and decrypt helpers convert between UTF-8 strings, Triple DES bytes and uppercase hex.
 * encryptBytes and decryptBytes print cipher failures and return null instead of throwing.
 */
package com.galnono.secret.common.utils;

import com.galnono.secret.common.ImageUtils;

import java.io.UnsupportedEncodingException;

public class CryptoUtils {

	/**
	 * 生成一个随机密钥.
	 * 
	 */
	public static String generateRandomKey() {
		DesCipher cipher = new DesCipher();
		String keyStr = null;
		try {
			// A 168-bit DESede key encodes to 24 bytes, which is 48 hex characters. Keeping 24
			// characters gives a key whose UTF-8 form is exactly 24 bytes, the size DesCipher
			// uses.
			byte[] keyBytes = cipher.generateKey();
			// 取前24个16进制字符作为密钥.
			keyStr = HexUtils.toHex(keyBytes).substring(0, 24);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyStr;
	}

	/**
	 * 计算最终密钥.
	 * 
	 */
	public static String deriveKey(String key) {
		// Removes every r from the native string, changes every / in key to 0, joins the two, pads
		// with a's when shorter than 24 and cuts to 24. For example, a 10-character join grows to
		// 34 and is cut back to 24. MD5 of that gives 32 hex characters, and the first 24 are
		// returned.
		String h = new CallJni().getKeyString();
		h = h.replace("r", "");
		key = key.replace("/", "0");
		String finalKey = h + key;

		if (finalKey.length() < 24) {
			finalKey = finalKey + "aaaaaaaaaaaaaaaaaaaaaaaa";
		}
		finalKey = finalKey.substring(0, 24);

		String md5FinalKey = md5Hex(finalKey);
		if (md5FinalKey.length() < 24) {
			md5FinalKey = md5FinalKey + "aaaaaaaaaaaaaaaaaaaaaaaa";
		}
		md5FinalKey = md5FinalKey.substring(0, 24);
		return md5FinalKey;
	}

	/**
	 * 生成一个密钥种子.
	 * 
	 */
	public static String buildKeySeed(String key) {
		// Replaces every e in the native string with ab, joins the key, then pads with a's or cuts
		// to exactly 24 characters, with no hashing.
		String h = new CallJni().getKeyString();
		h = h.replace("e", "ab");
		String finalKey = h + key;

		if (finalKey.length() < 24) {
			finalKey = finalKey + "aaaaaaaaaaaaaaaaaaaaaaaa";
		}
		finalKey = finalKey.substring(0, 24);
		return finalKey;
	}

	/**
	 * 计算MD5值.
	 * 
	 */
	private static String md5Hex(String s) {

		Md5Hasher hasher = null;
		try {
			byte[] bytes = s.getBytes("UTF-8");
			hasher = new Md5Hasher(bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hasher.computeHex();
	}

	/**
	 * 基于密钥的计算安全hash.
	 * 
	 */
	public static String secureHashWithKey(String input) {
		// Appends the native string, and if the result is under 34 characters adds six more. Every
		// a then becomes se before the MD5, which returns 32 lowercase hex characters.
		String h = new CallJni().getKeyString();
		input = input + h;

		if (input.length() < 34) {
			input = input + "adslkj";
		}

		return md5Hex(input.replace("a", "se"));
	}

	/**
	 * 基于输入字符串计算安全hash.
	 * 
	 */
	public static String secureHash(String input) {
		// After the first MD5 the input is 32 characters, so the six-character padding applies
		// only when the native string is shorter than 2 characters.
		input = md5Hex(input);
		String h = new CallJni().getKeyString();
		input = input + h;

		if (input.length() < 34) {
			input = input + "adslkj";
		}
		input = input.replace("a", "se");
		return md5Hex(input);
	}

	/**
	 * 使用传入的密钥加密字符串，返回16进制编码后的结果.
	 * 
	 */
	public static String encryptToHex(String input, String key) {
		String encrypted = null;
		try {
			// Both input and key are UTF-8 encoded; DesCipher pads or cuts the key bytes to 24.
			encrypted = HexUtils.toHex(encryptBytes(input.getBytes("UTF-8"), key.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	/**
	 * 加密数据.
	 * 
	 */
	public static byte[] encryptBytes(byte[] input, byte[] key) {
		byte[] enc = null;

		DesCipher cipher = new DesCipher();
		try {
			enc = cipher.encrypt(input, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enc;
	}

	/**
	 * 使用传入的密钥解密16进制编码的内容，返回字符串.
	 * 
	 */
	public static String decryptFromHex(String input, String key) {
		try {
			// Null or whitespace-only input returns null without trying to decrypt.
			if (ImageUtils.isBlank(input)) {
				return null;
			}

			byte[] enc = HexUtils.fromHex(input);

			byte[] plainText = decryptBytes(enc, key.getBytes("UTF-8"));
			// Null here means decryptBytes caught a failure, such as a wrong key or bad padding.
			if (plainText == null) {
				return null;
			}

			return new String(plainText, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据密钥解密数据.
	 * 
	 */
	public static byte[] decryptBytes(byte[] input, byte[] key) {
		byte[] plainText = null;

		DesCipher cipher = new DesCipher();
		try {
			plainText = cipher.decrypt(input, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return plainText;
	}
}
