/*
 * Passes NEXTFOCUS to its keypad panel's notifyListeners on every tap; the tapped view is not
 * used.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadViewNextClickListener implements View.OnClickListener {
    public final KeypadView keypad;

    public KeypadViewNextClickListener(KeypadView keypadPanel) {
        this.keypad = keypadPanel;
    }

    @Override
    public void onClick(View view) {
        KeypadView.notifyListeners(this.keypad, NFilter.NEXTFOCUS);
    }
}
