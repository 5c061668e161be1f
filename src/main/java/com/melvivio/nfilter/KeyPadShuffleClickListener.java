/*
 * On each click, generates a new key order for the owning keypad and applies it through
 * NFilterKeyPad's static helpers.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyPadShuffleClickListener implements View.OnClickListener {
  public final NFilterKeyPad owner;

  public KeyPadShuffleClickListener(NFilterKeyPad owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    NFilterKeyPad.applyKeyOrderFor(this.owner, NFilterKeyPad.generateKeyOrderFor(this.owner), true);
  }
}
