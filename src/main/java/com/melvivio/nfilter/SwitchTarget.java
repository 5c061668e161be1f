/*
 * An enum of two constants, FIRST and SECOND, in that order.
 */
package com.melvivio.nfilter;

public enum SwitchTarget {
	FIRST, SECOND
}
