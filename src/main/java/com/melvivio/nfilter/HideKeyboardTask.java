/*
 * Hides the soft keyboard for a secure input layout's input field, using the layout's Activity to
 * reach the input method service.
 */
package com.melvivio.nfilter;

import android.view.inputmethod.InputMethodManager;

public class HideKeyboardTask implements Runnable {
    public final SecureInputLayout host;

    public HideKeyboardTask(SecureInputLayout touchHost) {
        this.host = touchHost;
    }

    /**
     * Only the layout's first input field supplies the window token, and HIDE_NOT_ALWAYS keeps a
     * force-shown keyboard open.
     */
    @Override
    public void run() {
        ((InputMethodManager) SecureInputLayout.getActivity(this.host).getSystemService(ResourceStrings.decode(""))).hideSoftInputFromWindow(this.host.input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
