package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
  public final KeypadBase owner;

  public ActionClickListener(KeypadBase owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.deleteLast();
  }
}
