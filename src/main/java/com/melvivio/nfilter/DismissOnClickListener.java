/*
 * On a tap, hides the keypad screen's keypad view with GONE, freeing its layout space, then
 * dispatches CLOSEFOCUS.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final NFilterKeyPad screen;

    public DismissOnClickListener(NFilterKeyPad mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    public void onClick(View view) {
        // The keypad is hidden before the dispatch, so CLOSEFOCUS handlers already see it as GONE.
        NFilterKeyPad.getKeypadView(this.screen).setVisibility(View.GONE);
        NFilterKeyPad.dispatchInputFor(this.screen, NFilter.CLOSEFOCUS);
    }
}
