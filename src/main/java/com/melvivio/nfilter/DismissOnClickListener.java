package com.melvivio.nfilter;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    public final MainScreen screen;

    public DismissOnClickListener(MainScreen mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    public void onClick(View view) {
        MainScreen.getKeypadView(this.screen).setVisibility(8);
        MainScreen.dispatchInputFor(this.screen, 203009789166367937L);
    }
}
