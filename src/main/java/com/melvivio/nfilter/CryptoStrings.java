/*
 * decodeString returns its argument unchanged, including null.
 */
package com.melvivio.nfilter;

public class CryptoStrings {

	public static String decodeString(String s) {
		return s;
	}
}
