/*
 * Long-click handler that dismisses the KeypadView's key popups, then replaces any queued message
 * 0 on its handler with a new one.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadViewDeleteLongClickListener implements View.OnLongClickListener {

	public final KeypadView owner;

	public KeypadViewDeleteLongClickListener(KeypadView view) {
		owner = view;
	}

	@Override
	public boolean onLongClick(View v) {

		KeypadView.dismissPopups(owner);

		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);
		return true;
	}
}
