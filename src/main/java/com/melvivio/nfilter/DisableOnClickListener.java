package com.melvivio.nfilter;

import android.view.View;

public class DisableOnClickListener implements View.OnClickListener {
    public final NFilterKeyboardView view;

    public DisableOnClickListener(NFilterKeyboardView nFilterKeyboardView) {
        this.view = nFilterKeyboardView;
    }

    @Override
    public void onClick(View view) {
        NFilterKeyboardView.getPrimaryButton(this.view).setEnabled(false);
        NFilterKeyboardView.getSecondaryButton(this.view).setEnabled(false);
        NFilterKeyboardView.dispatchInputFor(this.view, NFilter.DONEFOCUS);
    }
}
