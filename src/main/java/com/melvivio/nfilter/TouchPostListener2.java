package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener2 implements View.OnTouchListener {
	public final SecureInputLayout owner;

	public TouchPostListener2(SecureInputLayout view) {
		owner = view;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		SecureInputLayout.getHandler(owner).postAtFrontOfQueue(new PostedRunnable(this, v));
		return false;
	}
}
