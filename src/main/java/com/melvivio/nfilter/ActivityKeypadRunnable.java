/*
 * A Runnable that hides the soft keyboard belonging to the WebView's window, using the input
 * method service reached through the NFilter's context.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

/**
 * Hides the soft keyboard the WebView opened before the keypad takes over.
 */
public class ActivityKeypadRunnable implements Runnable {
	public final NFilter nFilter;
	public final WebView webView;

	public ActivityKeypadRunnable(NFilter nFilter, WebView webView) {
		this.nFilter = nFilter;
		this.webView = webView;
	}

	/**
	 * The WebView's window token picks which window's keyboard is hidden, and flag 0 puts no
	 * condition on hiding it.
	 */
	@Override
	public void run() {
		((InputMethodManager) NFilter.getContext(nFilter).getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(webView.getWindowToken(), 0);
	}
}
