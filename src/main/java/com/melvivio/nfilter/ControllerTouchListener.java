/*
 * On finger lift (ACTION_UP), removes pending messages with what 0 from the owner's handler.
 * Returning false lets the view go on handling the event.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class ControllerTouchListener implements View.OnTouchListener {
	public final NFilterKeyPad owner;

	public ControllerTouchListener(NFilterKeyPad host) {
		this.owner = host;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.handler.removeMessages(0);
		}
		return false;

	}
}
