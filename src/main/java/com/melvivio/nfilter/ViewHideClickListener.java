/*
 * Hides the NFilterKeyPad's keypad view with GONE, which also frees its layout space, then
 * dispatches NFilter.CLOSEFOCUS.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ViewHideClickListener implements View.OnClickListener {
    public final NFilterKeyPad owner;

    public ViewHideClickListener(NFilterKeyPad host) {
        this.owner = host;
    }

    @Override
    public void onClick(View view) {
        NFilterKeyPad.getKeypadView(owner).setVisibility(View.GONE);
        NFilterKeyPad.dispatchInputFor(owner, NFilter.CLOSEFOCUS);
    }
}
