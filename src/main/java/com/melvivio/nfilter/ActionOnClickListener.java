package com.melvivio.nfilter;

import android.view.View;

public class ActionOnClickListener implements View.OnClickListener {
    public final NFilterKeyPad screen;

    public ActionOnClickListener(NFilterKeyPad mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    public void onClick(View view) {
        NFilterKeyPad.dispatchInputFor(this.screen, NFilter.PREFOCUS);
    }
}
