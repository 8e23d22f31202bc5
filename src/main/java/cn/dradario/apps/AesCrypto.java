/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 without line breaks. There are two key sets. encrypt and decrypt use a key derived once
 * from AppConfig values, together with AppConfig.keyIv. decryptAll and decryptSafe use
 * CommonUtils.fixedKey with AppConfig.fixedKeyIv. The public methods never throw on crypto
 * failure; they return a fallback instead: "" for encrypt and decrypt, and null for decryptSafe
 * and for each failed entry of decryptAll.
 */
package cn.dradario.apps;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	/**
	 * Cached derived key, null until the first buildKey call; after that the AppConfig values are
	 * not read again.
	 */
	private static String cipherKey = null;
	
	// The key is the base config value with its first and last two characters replaced
	private static String buildKey() {
		if(cipherKey == null) {
			StringBuffer buff = new StringBuffer(AppConfig.keyBase);
			// The whole of keyEnds replaces two characters, so the length stays the same only when
			// keyEnds has two characters; for example "abcdefgh" with "XY" gives "XYcdefgh" and
			// then "XYcdefXY".
			buff.replace(0, 2, AppConfig.keyEnds);
			buff.replace(buff.length() - 2, buff.length(), AppConfig.keyEnds);
			cipherKey = buff.toString();
		}
		return cipherKey;
	}
	
	public static String encrypt(String text) {
		// Null input yields "", which is also what any encryption failure yields.
		if(text == null)
			return "";
		
		String encrypted = "";
		try {
			encrypted = encryptString(text, buildKey(), AppConfig.keyIv);
		} catch(Exception ex) {}
		return encrypted;
	}
	
	private static String encryptString(String text, String key, String iv) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Key and IV are used as their UTF-8 bytes, so the key must encode to 16, 24 or 32 bytes
		// and the IV to 16; otherwise init throws, and encrypt or decrypt returns "".
		byte[] encrypted = encryptBytes(text.getBytes("UTF-8"), key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
	
	private static byte[] encryptBytes(byte[] data, byte[] key, byte[] iv)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A new Cipher is built on every call, so no cipher state is carried between calls or
		// shared across threads.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
		return cipher.doFinal(data);
	}
	
	public static String[] decryptAll(String[] urls) {
		// Results stay index-aligned with the input, and a failing entry becomes null without
		// stopping the rest; a null array throws on urls.length.
		String[] results = new String[urls.length];
		for(int i = 0; i < urls.length; ++i) {
			try {
				results[i] = decryptString(urls[i], CommonUtils.fixedKey, AppConfig.fixedKeyIv);
			} catch(Exception ex) {
				results[i] = null;
			} 
		}
		return results;
	}
	
	public static String decrypt(String text) {
		if(text == null)
			return "";
		
		String decrypted = "";
		try {
			decrypted = decryptString(text, buildKey(), AppConfig.keyIv);
		} catch(Exception ex) {}
		return decrypted;
	}
	
	private static String decryptString(String ciphertextBase64, String key, String iv) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// A malformed Base64 string or a wrong key or IV makes this throw, through the Base64
		// decoder or through doFinal's padding check, and each public caller turns that into its
		// fallback.
		byte[] plaintext = decryptBytes(Base64.decode(ciphertextBase64, Base64.NO_WRAP), key.getBytes("UTF-8"), iv.getBytes("UTF-8"));
		return new String(plaintext, "UTF-8");
	}
	
	private static byte[] decryptBytes(byte[] data, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
		return cipher.doFinal(data);
	}
	
	public static String decryptSafe(String text){
		// There is no null check here, so null text fails inside decryptString and, like any other
		// failure, returns null rather than "".
		String decrypted=null;
		try {
			decrypted = decryptString(text, CommonUtils.fixedKey, AppConfig.fixedKeyIv);
		} catch(Exception ex) {}
		return decrypted;
	}
}
