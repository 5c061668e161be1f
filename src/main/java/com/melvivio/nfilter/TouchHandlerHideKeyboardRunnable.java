/*
 * Hides the soft keyboard for the window of the NFilterTouchHandler's etInput field. The
 * InputMethodManager comes from the handler's activity, and HIDE_NOT_ALWAYS keeps a force-shown
 * keyboard open.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class TouchHandlerHideKeyboardRunnable implements Runnable {
	public final NFilterTouchHandler owner;

	public TouchHandlerHideKeyboardRunnable(NFilterTouchHandler host) {
	this.owner = host;
	}

	@Override
	public void run() {
    InputMethodManager inputManager = (InputMethodManager) NFilterTouchHandler.getActivity(owner).getSystemService( NFilterViewLoader.decodeString(""));
    inputManager.hideSoftInputFromWindow(owner.etInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
