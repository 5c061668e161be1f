/*
 * Runnable that hides the soft keyboard shown for anchorView's window. It gets the
 * InputMethodManager through the activity of the SecureInputLayout held by its
 * InputLayoutTouchListener owner.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvivio.nfilter.command.view.NFilterTO;

public class HideKeyboardDelayedRunnable implements Runnable {
  public final InputLayoutTouchListener owner;
  public final View anchorView;

  public HideKeyboardDelayedRunnable(InputLayoutTouchListener host, View view) {
    this.owner = host;
    this.anchorView = view;
  }

  @Override
  public void run() {
    InputMethodManager inputManager = (InputMethodManager) SecureInputLayout
        .getActivity(owner.owner).getSystemService(NFilterTO.decodeString(""));
    // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
    inputManager.hideSoftInputFromWindow(anchorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }
}
