package com.melvivio.nfilter;

public class TagConverter {

	// The String tag of the overlay group; no tag gives "".
	public static String convert(String tag) {
		// A tag that is set comes back unchanged.
		return StringUtil.normalize(tag);
	}
}
