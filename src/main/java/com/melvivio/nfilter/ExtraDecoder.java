package com.melvivio.nfilter;

/**
 * Reads a String extra of the keypad's Intent: an extra the caller did not put becomes "".
 */
public class ExtraDecoder {

	/**
	 * decode and decodeExtra give the same result.
	 */
	public static String decode(String extra) {
		return StringUtil.normalize(extra);
	}

	public static String decodeExtra(String extra) {
		return decode(extra);
	}
}
