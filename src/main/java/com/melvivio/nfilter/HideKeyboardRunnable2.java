package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardRunnable2 implements Runnable {
	public final TouchView owner;

	public HideKeyboardRunnable2(TouchView host) {
	this.owner = host;
	}

	@Override
	public void run() {
	    InputMethodManager inputManager = (InputMethodManager) TouchView.getActivity(owner).getSystemService(ProcessGuard.decode(""));
	    inputManager.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0x2);
	}
}
