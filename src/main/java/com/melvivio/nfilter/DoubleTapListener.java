/*
 * Gesture callback for a KeypadView. A double tap and a confirmed single tap both call
 * changeModeFor with the same constant. They differ only in the flag passed to setInputReady: true
 * after a double tap, false after a single tap.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
	public final KeypadView owner;

	public DoubleTapListener(KeypadView view) {
		owner = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		
		KeypadView.changeModeFor(owner, 854218771530054135L);
		KeypadView.setInputReady(owner, true);
		
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Returning false leaves the events inside a double tap unhandled.
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		KeypadView.changeModeFor(owner, 854218771530054135L);
		KeypadView.setInputReady(owner, false);
		
		return false;
	}
}
