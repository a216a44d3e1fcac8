/*
 * Triple DES (DESede) in ECB mode with PKCS5 padding. encrypt and decrypt each turn the raw key
 * bytes into a 24-byte DESede key, zero-padding shorter keys and cutting longer ones. Each then
 * runs a new Cipher over the whole input in one doFinal call. Only the first 24 bytes of a key
 * affect the result.
 */
package com.galnono.secret.common.utils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {

	private final String algorithm = "DESede";
	private final String transformation = "DESede/ECB/PKCS5Padding";

	private Key buildSecretKey(byte[] key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {

		if (key == null)
			return null;

		key = padKeyTo24(key);
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
		return skf.generateSecret(dks);
	}

	private byte[] padKeyTo24(byte[] key) {
		byte[] newKey = new byte[24];
		// A 10-byte key leaves bytes 10 to 23 as zero; a 30-byte key loses its last 6 bytes.
		if (newKey.length > key.length) {
			System.arraycopy(key, 0, newKey, 0, key.length);
		} else {
			System.arraycopy(key, 0, newKey, 0, newKey.length);
		}
		return newKey;
	}

	public byte[] generateKey() throws NoSuchAlgorithmException {
		KeyGenerator keygen = KeyGenerator.getInstance(algorithm);
		// Asks for a 168-bit key; its encoded form is 24 bytes because it includes parity bits.
		keygen.init(168);
		SecretKey deskey = keygen.generateKey();
		return deskey.getEncoded();
	}

	public byte[] encrypt(byte[] content, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		Key keySpec = buildSecretKey(key);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		// PKCS5 padding always adds 1 to 8 bytes to reach a multiple of 8, so 5 bytes encrypt to 8
		// and 8 bytes encrypt to 16.
		return cipher.doFinal(content);
	}

	public byte[] decrypt(byte[] code, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		Key keySpec = buildSecretKey(key);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		// Input whose length is not a multiple of 8 throws IllegalBlockSizeException; a wrong key
		// usually shows up as BadPaddingException.
		return cipher.doFinal(code);
	}

}
