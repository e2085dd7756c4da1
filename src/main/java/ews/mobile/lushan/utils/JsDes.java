/*
 * Encrypts text to lowercase hex and decrypts it back using DES in CBC mode with PKCS5 padding.
 * The cipher helper derives both the key and the IV from the same fixed string. A failure in
 * either direction returns an empty string.
 */
package ews.mobile.lushan.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与服务器交换数据的DES加解密（密文为十六进制文本）
 */
public class JsDes {

	private static final String KEY = "ews52des";

	/**
	 * 加密，失败返回空字符串
	 */
	public static String s52e(String text) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : data) {
				// Masking with 0xff keeps negative bytes as two digits, e.g. byte -1 becomes "ff".
				// Padding rounds up to 8-byte blocks, so 3 bytes of text give 8 bytes, or 16 hex
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 解密，不是密文时返回空字符串
	 */
	public static String s52d(String hex) {
		try {
			// Integer division drops a trailing odd hex digit. A non-hex pair, or a length that is
			// not a whole number of blocks, makes parsing or doFinal throw, and an empty string is
			// returned.
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = KEY.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				new IvParameterSpec(key));
		return cipher;
	}
}
