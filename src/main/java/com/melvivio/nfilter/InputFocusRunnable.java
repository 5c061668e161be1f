/*
 * A Runnable that hides the soft keyboard from the second input field's window, using the input
 * method service of the touch handler's activity.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps the soft keyboard away from the second input field.
 */
public class InputFocusRunnable implements Runnable {
	public final NFilterTouchHandler owner;

	public InputFocusRunnable(NFilterTouchHandler host) {
		this.owner = host;
	}

	/**
	 * With HIDE_NOT_ALWAYS, the keyboard is hidden unless the user forced it open explicitly.
	 */
	@Override
	public void run() {
		((InputMethodManager) NFilterTouchHandler.getActivity(owner).getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(owner.secondInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
