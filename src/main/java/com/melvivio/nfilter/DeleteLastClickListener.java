/*
 * Forwards every click on its view to the owning keypad's deleteLast.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DeleteLastClickListener implements View.OnClickListener {
  public final KeypadBase owner;

  public DeleteLastClickListener(KeypadBase owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.deleteLast();
  }
}
