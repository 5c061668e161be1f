package com.melvivio.nfilter;

public class TagUtil {

	// The String tag of the tooltip container; no tag gives "".
	public static String decode(String tag) {
		// A tag that is set comes back unchanged.
		return StringUtil.normalize(tag);
	}
}
