package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeyTouchListener2 implements View.OnTouchListener {
    public final int[] keyIndices;
    public final NFilterKeypadView keypad;

    public KeyTouchListener2(NFilterKeypadView nFilterKeypadView, int[] iArr) {
        this.keypad = nFilterKeypadView;
        this.keyIndices = iArr;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            NFilterKeypadView nFilterKeypadView = this.keypad;
            NFilterKeypadView.setSelectedIndex(nFilterKeypadView, nFilterKeypadView.computeIndex(10, ((Integer) view.getTag()).intValue()));
            this.keypad.keyButtons[NFilterKeypadView.getSelectedIndex(this.keypad)].setPressed(true);
        } else if (motionEvent.getAction() == 1) {
            this.keypad.keyButtons[NFilterKeypadView.getSelectedIndex(this.keypad)].setPressed(false);
            NFilterKeypadView.onKeyPressed(this.keypad, view, this.keyIndices);
        }
        return false;
    }
}
