package io.selvedex.sdk.inappmessage2;

import android.app.Activity;

/**
 * Captures the manager and an activity so the manager's static handler can run later on any
 * executor.
 */
public final class InAppMessageActivityTask implements Runnable {

  public final InAppMessageManager manager;
  public final Activity activity;

  public InAppMessageActivityTask(InAppMessageManager manager, Activity activity) {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void run() {
    InAppMessageManager.runInAppMessageActivityTask(
        manager, activity);
  }
}
