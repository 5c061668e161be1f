/*
 * Forwards each tap on the view it is attached to into the keypad as a DONEFOCUS input, through
 * the keypad's static dispatch method.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClickHandlerListener implements View.OnClickListener {
    public final NFilterKeyPad controller;
    public ClickHandlerListener(NFilterKeyPad controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        NFilterKeyPad.dispatchInputFor(this.controller, NFilter.DONEFOCUS);
    }
}
