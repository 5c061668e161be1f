/*
 * Handles a click on the keypad by first dismissing its popups and then switching it to one fixed
 * state code, unless the settings state or the current state rules that out.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NFilterClickListener implements View.OnClickListener {
    public final KeypadView keypadView;

    public NFilterClickListener(KeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public void onClick(View view) {
        KeypadView.dismissPopups(this.keypadView);
        // When the current state equals this code, the switch happens at once and the settings
        // check below is skipped.
        if (KeypadView.getState(this.keypadView) == -7938207085153043026L) {
            KeypadView.switchState(this.keypadView, -8357371130264045198L);
            return;
        }
        if (this.keypadView.settings.getState() != 2 && KeypadView.getState(this.keypadView) != -4249568308525616876L) {
            KeypadView.switchState(this.keypadView, -8357371130264045198L);
        }
    }
}
