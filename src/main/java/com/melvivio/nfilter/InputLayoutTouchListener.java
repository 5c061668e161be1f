/*
 * On every touch, posts a HideKeyboardDelayedRunnable for the touched view at the front of the
 * SecureInputLayout's handler queue, so it runs ahead of other pending messages. Returning false
 * lets the view still handle the touch.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class InputLayoutTouchListener implements View.OnTouchListener {
	public final SecureInputLayout owner;

	public InputLayoutTouchListener(SecureInputLayout host) {
		this.owner = host;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		SecureInputLayout.getHandler(owner).postAtFrontOfQueue(new HideKeyboardDelayedRunnable(InputLayoutTouchListener.this, view));
		return false;
	}
}
