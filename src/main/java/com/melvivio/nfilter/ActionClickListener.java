package com.melvivio.nfilter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
  public final NFilterKeyPad owner;

  public ActionClickListener(NFilterKeyPad owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    this.owner.deleteLast();
  }
}
