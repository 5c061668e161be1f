/*
 * On a tap, switches its keypad panel into one fixed mode. The tap does nothing when the settings
 * state is 2 or the panel is already in a second particular mode.
 */
package com.melvivio.nfilter;

import android.view.View;

public class StateToggleListener implements View.OnClickListener {
    public final KeypadView keypad;

    public StateToggleListener(KeypadView keypadView) {
        this.keypad = keypadView;
    }

    @Override
    public void onClick(View view) {
        // This mode check runs before the state test, so from this mode the switch happens even
        // when the state is 2.
        if (KeypadView.getCurrentMode(this.keypad) == -7938207085153043026L) {
            KeypadView.changeModeFor(this.keypad, -8357371130264045198L);
        } else if (this.keypad.settings.getState() == 2 || KeypadView.getCurrentMode(this.keypad) == -4249568308525616876L) {
        } else {
            KeypadView.changeModeFor(this.keypad, -8357371130264045198L);
        }
    }
}
