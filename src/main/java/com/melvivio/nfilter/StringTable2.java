package com.melvivio.nfilter;

public class StringTable2 {

	public static String decode(String s) {
		return s;
	}
}
