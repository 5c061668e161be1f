/*
 * Touch listener that passes each event to a GestureDetector built around a TouchGestureListener
 * and returns the detector's result as the consumed flag. Every is...Enabled method returns false,
 * and none of them is read in this class.
 */
package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    /**
     * One detector per listener. The constructor without a Handler binds it to the Looper of the
     * thread that creates the listener.
     */
    private final GestureDetector gestureDetector =
            new GestureDetector(new TouchGestureListener(this, null));

    public boolean isLongPressEnabled() { return false; }

    public boolean isScrollEnabled() { return false; }

    public boolean isSwipeEnabled() { return false; }

    public boolean isFlingEnabled() { return false; }

    public boolean isTapEnabled() { return false; }

    public boolean isPinchEnabled() { return false; }

    public boolean isRotateEnabled() { return false; }

    public boolean isDoubleTapEnabled() { return false; }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
