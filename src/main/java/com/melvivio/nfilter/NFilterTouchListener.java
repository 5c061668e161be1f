package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class NFilterTouchListener implements View.OnTouchListener {
    public final NFilterTouchHandler touchHandler;

    public NFilterTouchListener(NFilterTouchHandler nFilterTouchHandler) {
        this.touchHandler = nFilterTouchHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NFilterTouchHandler.getHandler(this.touchHandler).postAtFrontOfQueue(new HideKeyboardRunnable(this, v));
        // Returning false lets the touch go on to the view's normal handling.
        return false;
    }
}
