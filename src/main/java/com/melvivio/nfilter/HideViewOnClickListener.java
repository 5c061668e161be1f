/*
 * Hides a keyboard view's keypad with GONE and then dispatches CLOSEFOCUS. DismissOnClickListener
 * takes the same steps for a keypad screen.
 */
package com.melvivio.nfilter;

import android.view.View;

public class HideViewOnClickListener implements View.OnClickListener {
    public final NFilterKeyboardView view;

    public HideViewOnClickListener(NFilterKeyboardView nFilterKeyboardView) {
        this.view = nFilterKeyboardView;
    }

    @Override
    public void onClick(View view) {
        // GONE rather than INVISIBLE also frees the keypad's layout space.
        NFilterKeyboardView.getKeypadView(this.view).setVisibility(View.GONE);
        NFilterKeyboardView.dispatchInputFor(this.view, NFilter.CLOSEFOCUS);
    }
}
