/*
 * decode returns its argument unchanged, including null.
 */
package com.melvivio.nfilter;

public class LabelDecoder {

	public static String decode(String s) {
		return s;
	}
}
