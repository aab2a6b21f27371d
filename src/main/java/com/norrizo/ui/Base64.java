package com.norrizo.ui;

/**
 * Decodes the provisioning server's answer, which is plain Base64.
 */
public class Base64 {
	public static byte[] decode(String s) {
		// DEFAULT accepts line breaks; malformed input throws IllegalArgumentException.
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
