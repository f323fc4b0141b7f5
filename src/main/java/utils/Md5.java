/*
 * Hashes the text's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lower-case hex
 * characters.
 */
package utils;

import java.security.MessageDigest;

/**
 * MD5 of a text as lower-case hexadecimal (the login sends the password so).
 */
public class Md5 {

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, so byte -16 prints as "f0".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// On any failure the result is "", which callers cannot tell apart from the hash of
			// anything.
			return "";
		}
	}
}
