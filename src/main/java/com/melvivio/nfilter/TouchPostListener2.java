package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener2 implements View.OnTouchListener {
	public final TouchHost owner;

	public TouchPostListener2(TouchHost view) {
		owner = view;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		TouchHost.getView(owner).postAtFrontOfQueue(new PostedRunnable(this, v));
		return false;
	}
}
