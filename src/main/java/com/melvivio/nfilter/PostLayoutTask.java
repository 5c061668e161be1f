/*
 * Sets the top margin of one view to a fixed value when run. The three public constructors take
 * that view from a SecureInputLayout, a TouchView or an NFilterTouchHandler and pass it to the
 * private one. The view's layout params must be MarginLayoutParams, or the cast fails.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.ViewGroup;

/**
 * After layout: the input area starts at the height the keypad's caller measured.
 */
public class PostLayoutTask implements Runnable {
	public final View layout;
	public final int top;

	public PostLayoutTask(SecureInputLayout host, int top) {
		this(SecureInputLayout.getHostLayout(host), top);
	}

	public PostLayoutTask(TouchView host, int top) {
		this(TouchView.getTopLayout(host), top);
	}

	public PostLayoutTask(NFilterTouchHandler host, int top) {
		this(NFilterTouchHandler.getRootLl(host), top);
	}

	private PostLayoutTask(View layout, int top) {
		this.layout = layout;
		this.top = top;
	}

	@Override
	public void run() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
		params.topMargin = top;
		layout.setLayoutParams(params);
	}
}
