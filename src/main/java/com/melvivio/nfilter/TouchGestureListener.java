/*
 * Each gesture callback returns the matching flag of the owning GestureTouchListener, so a true
 * flag marks a tap, double tap, scroll or fling as consumed and a false one lets it pass.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Takes the gestures GestureTouchListener enables.
 */
public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final GestureTouchListener owner;

	public TouchGestureListener(GestureTouchListener owner, Object unused) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return owner.isTapEnabled();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return owner.isDoubleTapEnabled();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return owner.isScrollEnabled();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return owner.isFlingEnabled();
	}
}
