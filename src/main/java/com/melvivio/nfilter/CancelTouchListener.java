package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

/**
 * With gestures on, the key's taps go to KeypadView's gesture detector (single and double tap).
 */
public class CancelTouchListener implements View.OnTouchListener {
	public final KeypadView owner;

	public CancelTouchListener(KeypadView host) {
		this.owner = host;
	}

	/**
	 * Returns what the detector returns, so a consumed touch never reaches the key's own click
	 * listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return KeypadView.getGestureDetector(owner).onTouchEvent(event);
	}
}
