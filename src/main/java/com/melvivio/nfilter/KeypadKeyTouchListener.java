package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeypadKeyTouchListener implements View.OnTouchListener {
    public final int[] keyIndices;
    public final NFilterKeypadView keypad;

    public KeypadKeyTouchListener(NFilterKeypadView keypadView, int[] keyIndices) {
        this.keypad = keypadView;
        this.keyIndices = keyIndices;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            NFilterKeypadView nFilterKeypadView = this.keypad;
            NFilterKeypadView.setSelectedIndex(nFilterKeypadView, nFilterKeypadView.nextRandomExcluding(10, ((Integer) view.getTag()).intValue()));
            this.keypad.buttons[NFilterKeypadView.getSelectedIndex(this.keypad)].setPressed(true);
        } else if (motionEvent.getAction() == 1) {
            this.keypad.buttons[NFilterKeypadView.getSelectedIndex(this.keypad)].setPressed(false);
            NFilterKeypadView.dispatchKeyPress(this.keypad, view, this.keyIndices);
        }
        return false;
    }
}
