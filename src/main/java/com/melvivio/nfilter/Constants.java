/*
 * Holds library-wide constants: a debug switch, a version number, and a key name, preferences file
 * name and log tag decoded once when the class loads.
 */
package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

/**
 * 상수 정의.
 *
 */
public final class Constants {
	/**
	 * Compile-time false, so code guarded by it is left out.
	 */
	public static final boolean DEBUG = false;

	public static final int VERSION = 1;

	public static final String KEY_NAME = SecurityHelper.decodeString("");

	public static final String PREF_FILE = FlagStorage
			.xorDecode("");

	public static final String LOG_TAG = SecurityHelper.decodeString("");
}
