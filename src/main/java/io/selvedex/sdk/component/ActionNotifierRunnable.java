package io.selvedex.sdk.component;

import java.util.HashMap;

/**
 * Runnable that hands a captured data map to an ActionNotifier lambda, for running on another
 * thread or later.
 */
public final class ActionNotifierRunnable implements Runnable {

  public final ActionNotifier actionNotifier;
  public final HashMap data;

  public ActionNotifierRunnable(ActionNotifier actionNotifier, HashMap data) {
    super();
    this.actionNotifier = actionNotifier;
    this.data = data;
  }

  @Override
  public final void run() {
    ActionNotifier._lambda$TujdRcwynxkYW66TMDMTdNXS41w(this.actionNotifier, this.data);
  }
}
