package com.melvivio.nfilter;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener implements View.OnTouchListener {
  public final NFilterTouchHandler owner;

  public TouchPostListener(NFilterTouchHandler owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    Handler handler = NFilterTouchHandler.getHandler(this.owner);
    Runnable r = new PostedRunnable(this, v);
    handler.postAtFrontOfQueue(r);
    return false;
  }
}
