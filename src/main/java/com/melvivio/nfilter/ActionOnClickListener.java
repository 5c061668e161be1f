package com.melvivio.nfilter;

import android.view.View;

public class ActionOnClickListener implements View.OnClickListener {
    public final MainScreen screen;

    public ActionOnClickListener(MainScreen mainScreen) {
        this.screen = mainScreen;
    }

    @Override
    public void onClick(View view) {
        MainScreen.dispatchInputFor(this.screen, 7265331176354107495L);
    }
}
