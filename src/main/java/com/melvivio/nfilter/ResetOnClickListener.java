package com.melvivio.nfilter;

import android.view.View;

public class ResetOnClickListener implements View.OnClickListener {
    public final KeypadController controller;

    public ResetOnClickListener(KeypadController keypadController) {
        this.controller = keypadController;
    }

    @Override
    public void onClick(View view) {
        KeypadController.apply(this.controller, KeypadController.getCurrentValue(this.controller));
    }
}
