package com.melvivio.nfilter;

public class StringUtil {

	// A null extra becomes "".
	public static String normalize(String value) {
		// Any non-null value, empty included, comes back as it is.
		return value == null ? "" : value;
	}
}
