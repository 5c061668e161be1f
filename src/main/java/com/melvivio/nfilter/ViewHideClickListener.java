package com.melvivio.nfilter;

import android.view.View;

public class ViewHideClickListener implements View.OnClickListener {
    public final KeypadController owner;

    public ViewHideClickListener(KeypadController host) {
        this.owner = host;
    }

    @Override
    public void onClick(View view) {
        KeypadController.getOverlay(owner).setVisibility(View.GONE);
        KeypadController.dispatchAction(owner, 203009789166367937L);
    }
}
