/*
 * Lowercase hex MD5 of a string's UTF-8 bytes; masking each byte with 0xff stops negative bytes
 * from sign-extending, so each byte gives exactly two digits.
 */
package com.lornelin.menuelib.rev0.Common;

import java.security.MessageDigest;

// MD5ハッシュ
public class MD5 {

	// PHPのmd5()と同じく、32文字の小文字16進数で返す
	public static String getPHPMd5(String src) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
