/*
 * On each touch, posts a PostedRunnable for the view at the front of the owner's handler queue,
 * returning false so the event is not consumed.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class TouchPostListener implements View.OnTouchListener {
  public final NFilterTouchHandler owner;

  public TouchPostListener(NFilterTouchHandler owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    NFilterTouchHandler.getHandler(this.owner).postAtFrontOfQueue(new PostedRunnable(this, v));
    return false;
  }
}
