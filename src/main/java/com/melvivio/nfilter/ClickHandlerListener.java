package com.melvivio.nfilter;

import android.view.View;

public class ClickHandlerListener implements View.OnClickListener {
    public final KeypadController controller;
    public ClickHandlerListener(KeypadController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(final View view) {
        KeypadController.handleClick(this.controller, -5743565934200411539L);
    }
}
