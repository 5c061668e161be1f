/*
 * Touch handler that queues a PostedRunnable for the touched view at the front of the
 * SecureInputLayout's handler. It returns false so the view still processes the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class SecondInputTouchListener implements View.OnTouchListener {
	public final SecureInputLayout owner;

	public SecondInputTouchListener(SecureInputLayout view) {
		owner = view;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		SecureInputLayout.getHandler(owner).postAtFrontOfQueue(new PostedRunnable(this, v));
		return false;
	}
}
