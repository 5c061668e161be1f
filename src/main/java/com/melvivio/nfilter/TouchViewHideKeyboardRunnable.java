/*
 * Hides the soft keyboard for the window of the TouchView's inputField, using the
 * InputMethodManager of the view's activity. HIDE_NOT_ALWAYS keeps a keyboard that was shown with
 * SHOW_FORCED open.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class TouchViewHideKeyboardRunnable implements Runnable {
	public final TouchView owner;

	public TouchViewHideKeyboardRunnable(TouchView host) {
	this.owner = host;
	}

	@Override
	public void run() {
	    InputMethodManager inputManager = (InputMethodManager) TouchView.getActivity(owner).getSystemService(ProcessGuard.decode(""));
	    inputManager.hideSoftInputFromWindow(owner.inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
