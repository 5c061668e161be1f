/*
 * On a tap, disables both the done and next buttons of a keyboard view, then dispatches the
 * DONEFOCUS event for it.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DisableOnClickListener implements View.OnClickListener {
    public final NFilterKeyboardView view;

    public DisableOnClickListener(NFilterKeyboardView nFilterKeyboardView) {
        this.view = nFilterKeyboardView;
    }

    @Override
    public void onClick(View view) {
        // Disabling both buttons first stops further taps on them from firing while DONEFOCUS is
        // dispatched.
        NFilterKeyboardView.getDoneButton(this.view).setEnabled(false);
        NFilterKeyboardView.getNextButton(this.view).setEnabled(false);
        NFilterKeyboardView.dispatchInputFor(this.view, NFilter.DONEFOCUS);
    }
}
