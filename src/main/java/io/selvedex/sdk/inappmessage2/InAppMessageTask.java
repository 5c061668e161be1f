package io.selvedex.sdk.inappmessage2;

/**
 * Defers a call to the manager's static handler.
 */
public final class InAppMessageTask implements Runnable {

  public final InAppMessageManager manager;

  public InAppMessageTask(InAppMessageManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    InAppMessageManager.runInAppMessageTask(manager);
  }
}
