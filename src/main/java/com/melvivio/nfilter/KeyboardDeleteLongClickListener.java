/*
 * Long-click handler that replaces any queued message 0 on the NFilterKeyboardView's handler with
 * a new one and consumes the press.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyboardDeleteLongClickListener implements View.OnLongClickListener {
	public KeyboardDeleteLongClickListener(NFilterKeyboardView view) {
		owner = view;
	}

	public final NFilterKeyboardView owner;

	@Override
	public boolean onLongClick(View v) {

		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);

		return true;
	}
}
