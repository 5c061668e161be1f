package io.selvedex.sdk.inappmessage2;

import android.app.Activity;

/**
 * Captures the manager and an activity for deferred execution through the manager's static
 * handler.
 */
public final class ActivityTask implements Runnable {

  public final InAppMessageManager manager;
  public final Activity activity;

  public ActivityTask(InAppMessageManager manager, Activity activity) {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void run() {
    InAppMessageManager.runActivityTask(
        manager, activity);
  }
}
