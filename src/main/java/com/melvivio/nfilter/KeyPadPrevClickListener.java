/*
 * Forwards any tap to its keypad screen as the PREFOCUS event; the tapped view is ignored.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyPadPrevClickListener implements View.OnClickListener {
    public final NFilterKeyPad screen;

    public KeyPadPrevClickListener(NFilterKeyPad mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    public void onClick(View view) {
        NFilterKeyPad.dispatchInputFor(this.screen, NFilter.PREFOCUS);
    }
}
