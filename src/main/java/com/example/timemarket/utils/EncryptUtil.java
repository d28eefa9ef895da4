/*
 * Turns text into its SHA-1 digest written as hex.
 */
package com.example.timemarket.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

	/** SHA-1 of the UTF-8 text, as 40 lower-case hex digits. */
	public static String encrypt(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
				// %02x keeps the leading zero, and a negative byte prints in byte width (-1 gives
				// "ff"), so each byte adds exactly two characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide both SHA-1 and UTF-8, so these exceptions are only
			// wrapped as unchecked.
			throw new IllegalStateException(e);
		}
	}
}
