/*
 * Touch handler that posts a PostedRunnable for the touched view at the front of the TouchView's
 * UI handler queue, ahead of pending messages. It returns false so normal touch handling
 * continues.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 터치 시 작업을 큐의 맨 앞에 넣는다.
 * 
 */
public class PostTouchListener implements View.OnTouchListener {
	public final TouchView owner;

	public PostTouchListener(TouchView view) {
		owner = view;
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		owner.uiHandler.postAtFrontOfQueue(new PostedRunnable(this, v));

		return false;
	}
}
