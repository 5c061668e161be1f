/*
 * Hides the system soft keyboard for one view's window. It reaches the input method service
 * through the Activity held by the touch listener's handler.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardRunnable implements Runnable {
    public final NFilterTouchListener host;
    public final View view;

    public HideKeyboardRunnable(NFilterTouchListener nFilterTouchListener, View view) {
        this.host = nFilterTouchListener;
        this.view = view;
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED. A view that is not
     * attached has no window token to hide from.
     */
    @Override
    public void run() {
        ((InputMethodManager) NFilterTouchHandler.getActivity(this.host.touchHandler).getSystemService(CryptoSession.decodeString("")))
                .hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
