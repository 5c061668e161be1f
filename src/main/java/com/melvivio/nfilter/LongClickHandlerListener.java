/*
 * On long press, queues a single message 0 on the keypad handler, dropping any pending one first
 * so at most one is queued.
 */
package com.melvivio.nfilter;

import android.view.View;

public class LongClickHandlerListener implements View.OnLongClickListener {

	public final NFilterKeyPad controller;

	public LongClickHandlerListener(NFilterKeyPad keypadController) {
		this.controller = keypadController;
	}

	@Override
	public boolean onLongClick(View v) {
		controller.handler.removeMessages(0);
		controller.handler.sendEmptyMessage(0);
		return true;
	}
}
