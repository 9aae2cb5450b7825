/*
 * Has one static helper; its result is always 32 characters, two per digest byte.
 */
package com.bridevan.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

	// UTF-8 字符串的 MD5，十六进制小写
	public static String md5(String str) throws UnsupportedEncodingException {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0 to 255 before formatting. Byte -1 becomes 255 and prints "ff",
				// and byte 10 prints "0a" thanks to the zero padding.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
