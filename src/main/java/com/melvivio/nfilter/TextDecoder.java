/*
 * Both decodeText and decode return their argument unchanged.
 */
package com.melvivio.nfilter;

public class TextDecoder {

	public static String decodeText(String s) {
		return s;
	}

	public static String decode(String s) {
		return s;
	}
}
