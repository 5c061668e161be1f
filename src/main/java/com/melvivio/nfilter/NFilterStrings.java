/*
 * decode returns its argument unchanged and changes nothing about it.
 */
package com.melvivio.nfilter;

public class NFilterStrings {

	public static String decode(String s) {
		return s;
	}
}
