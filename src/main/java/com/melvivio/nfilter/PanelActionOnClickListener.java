package com.melvivio.nfilter;

import android.view.View;

public class PanelActionOnClickListener implements View.OnClickListener {
    public final KeypadPanel keypad;

    public PanelActionOnClickListener(KeypadPanel keypadPanel) {
        this.keypad = keypadPanel;
    }

    @Override
    public void onClick(View view) {
        KeypadPanel.notifyListeners(this.keypad, 660169175562888022L);
    }
}
