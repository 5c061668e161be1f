/*
 * On a tap, has its keypad screen generate a fresh key order and applies it at once, passing true
 * as the apply call's flag.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ResetOnClickListener implements View.OnClickListener {
    public final NFilterKeyPad controller;

    public ResetOnClickListener(NFilterKeyPad keypadController) {
        this.controller = keypadController;
    }

    @Override
    public void onClick(View view) {
        // The order is generated and applied in one step, so every tap reorders the keys again.
        NFilterKeyPad.applyKeyOrderFor(this.controller, NFilterKeyPad.generateKeyOrderFor(this.controller), true);
    }
}
