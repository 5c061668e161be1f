/*
 * Removes pending message 0 from the keypad handler when a touch lifts, ending what a long press
 * queued. It returns false, so the view still handles the event.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchHandlerListener implements View.OnTouchListener {

	public final KeypadBase keypadView;

	public TouchHandlerListener(KeypadBase view) {
		this.keypadView = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			keypadView.handler.removeMessages(0);
		}
		return false;
	}
}
