package com.melvivio.nfilter;

/**
 * Keypad types a configuration names; h sends the position of the tapped key instead of its value.
 */
public enum KeypadType {
	/**
	 * The only constant, so its ordinal is 0.
	 */
	h
}
