package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * KeypadView's gesture detector: takes every touch so that its NFilterTapListener sees the taps.
 */
public class KeypadGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final KeypadView owner;

	public KeypadGestureListener(KeypadView host) {
		this.owner = host;
	}

	/**
	 * Returning true for the down event lets the detector go on to see taps and double taps; it
	 * also means the key's own click listener gets nothing.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
}
