package com.melvivio.nfilter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class NFilterTapListener implements GestureDetector.OnDoubleTapListener {
    public final KeypadView keypadView;

    public NFilterTapListener(KeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        KeypadView.switchState(this.keypadView, 854218771530054135L);
        KeypadView.setBusy(this.keypadView, true);
        // Returning true marks the double tap as consumed.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Later events inside the double-tap gesture are not handled here.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        KeypadView.switchState(this.keypadView, 854218771530054135L);
        KeypadView.setBusy(this.keypadView, false);
        // Returning false leaves the confirmed single tap unconsumed.
        return false;
    }
}
