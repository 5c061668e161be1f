package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask implements Runnable {
    public final TouchHost host;

    public HideKeyboardTask(TouchHost touchHost) {
        this.host = touchHost;
    }

    @Override
    public void run() {
        ((InputMethodManager) TouchHost.getContext(this.host).getSystemService(ResourceStrings.decode(""))).hideSoftInputFromWindow(this.host.inputView.getWindowToken(), 2);
    }
}
