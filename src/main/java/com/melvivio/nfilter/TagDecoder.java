package com.melvivio.nfilter;

public class TagDecoder {

	// The String tag of a layout; a layout without a tag gives "".
	public static String decode(String tag) {
		// A tag that is set comes back unchanged.
		return StringUtil.normalize(tag);
	}
}
