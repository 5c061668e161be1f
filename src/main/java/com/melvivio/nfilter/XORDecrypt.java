/*
 * decrypt returns its argument unchanged and changes nothing about it.
 */
package com.melvivio.nfilter;

public class XORDecrypt {

	public static String decrypt(String s) {
		return s;
	}
}
