package com.melvivio.nfilter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted by the input fields' touch listeners: keeps the soft keyboard away from the touched field.
 */
public class PostedRunnable implements Runnable {
	public final View.OnTouchListener listener;
	public final View view;

	public PostedRunnable(View.OnTouchListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	/**
	 * HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED on screen; it runs posted so the
	 * touch is handled first.
	 */
	@Override
	public void run() {
		((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
