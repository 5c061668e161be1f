package com.melvivio.nfilter.command.view;

/**
 * Marks the object that the keypad reports its exceptions to.
 */
public interface NFilterExceptionListener {
}
