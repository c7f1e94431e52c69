/*
 * Encrypts and decrypts byte arrays either with Java's DESede cipher or through native methods in
 * the AnySign library, which is loaded when the class is set up. Every key a caller passes is
 * first run through the native makeKey with a target length: 24 for the DESede and datagram calls
 * and 32 for the external ones, so these pairs are not interchangeable. Failures come back as null
 * rather than as exceptions.
 */
package com.fenvavia.xinshoushu.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class EncryptEngine {

	// Load the library
	static {
		try {
			System.loadLibrary("AnySign");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the key from the native getKey, so data encrypted by this overload is decrypted by the
	 * one-argument bjcaDecrypt.
	 */
	public static byte[] bjcaEncrypt(byte[] mToEncode) {
		byte[] key = getKey();
		return bjcaEncrypt(mToEncode, key);
	}

	public static byte[] bjcaDecrypt(byte[] mToDecrypt) {
		byte[] key = getKey();
		return bjcaDecrypt(mToDecrypt, key);
	}

	public static byte[] bjcaEncrypt(byte[] mToEncrypt, byte[] key) {
		byte[] result = null;
		try {
			byte[] mkey= makeKey(key,24);
			SecretKeyFactory keyfactory = SecretKeyFactory
					.getInstance("DESede");
			DESedeKeySpec keyspec = new DESedeKeySpec(mkey);
			SecretKey deskey = keyfactory.generateSecret(keyspec);

			// ECB with PKCS5 padding rounds the output up to the next multiple of 8 bytes: 10
			// bytes become 16, and 16 become 24.
			Cipher cpher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cpher.init(Cipher.ENCRYPT_MODE, deskey);
			result = cpher.doFinal(mToEncrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] bjcaDecrypt(byte[] mToDecrypt, byte[] key) {
		byte[] result = null;
		try {
			byte[] mkey= makeKey(key,24);
			SecretKeyFactory keyfactory = SecretKeyFactory
					.getInstance("DESede");
			DESedeKeySpec keyspec = new DESedeKeySpec(mkey);
			SecretKey deskey = keyfactory.generateSecret(keyspec);

			Cipher cpher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cpher.init(Cipher.DECRYPT_MODE, deskey);
			result = cpher.doFinal(mToDecrypt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Passes straight to the native call with no null check, unlike the wrappers below.
	 */
	public static byte[] crm_Encrypt(byte[] rand, byte[] message) {
		return crmEncrypt(rand, message);
	}

	public static byte[] encryptData(byte[] message, byte[] key) {
		if (message == null || key == null)
			return null;
		return encryptDataGram(message, makeKey(key, 24));
	}

	public static byte[] decryptData(byte[] enced, byte[] key) {
		if (enced == null || key == null)
			return null;
		return decryptDataGram(enced, makeKey(key, 24));
	}

	public static byte[] encryptExternal(byte[] message, byte[] key) {
		if (message == null || key == null)
			return null;
		return nEncryptExternal(message, makeKey(key, 32));
	}

	public static byte[] decryptExternal(byte[] message, byte[] key) {
		if (message == null || key == null)
			return null;
		return nDecryptExternal(message, makeKey(key, 32));
	}

	private static native byte[] encryptDataGram(byte[] message, byte[] key);

	private static native byte[] decryptDataGram(byte[] enced, byte[] key);

	private static native byte[] nEncryptExternal(byte[] message, byte[] keye);

	private static native byte[] nDecryptExternal(byte[] message, byte[] key);

	private static native byte[] crmEncrypt(byte[] rand, byte[] message);

	private static native byte[] makeKey(byte[] refKey, int len);

	public static native byte[] getKey();

	public static native byte[][] genRSAKeyPair(int keyLen);

	public static native byte[] zipCompress(byte[] message);

}
