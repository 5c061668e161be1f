package com.melvivio.nfilter.util;

import android.util.Log;

/**
 * The keypad library's log: writes only while debug is on.
 */
public class NFilterLOG {

	/**
	 * Public and static, so any class can switch logging on; it is off by default.
	 */
	public static boolean debug = false;

	public static void i(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}
}
