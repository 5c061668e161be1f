/*
 * Handles touches on keypad keys. On press it highlights a randomly chosen key other than the one
 * touched; on release it clears that highlight and dispatches the real key press. The chosen index
 * is stored on the keypad between down and up, so ACTION_UP relies on an earlier ACTION_DOWN.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeypadKeyTouchListener implements View.OnTouchListener {
    public final int[] keyIndexes;
    public final NFilterKeypadView keypad;

    public KeypadKeyTouchListener(NFilterKeypadView keypadView, int[] keyIndexes) {
        this.keypad = keypadView;
        this.keyIndexes = keyIndexes;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The touched key's tag is passed in as the index to exclude, so it must be a non-null
            // Integer or the cast and unboxing throw.
            NFilterKeypadView.setSelectedIndex(this.keypad, this.keypad.nextRandomExcluding(10, ((Integer) view.getTag()).intValue()));
            this.keypad.buttons[NFilterKeypadView.getSelectedIndex(this.keypad)].setPressed(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // This clears the highlight on the decoy key picked at ACTION_DOWN, not on the touched
            // view.
            this.keypad.buttons[NFilterKeypadView.getSelectedIndex(this.keypad)].setPressed(false);
            NFilterKeypadView.dispatchKeyPress(this.keypad, view, this.keyIndexes);
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
