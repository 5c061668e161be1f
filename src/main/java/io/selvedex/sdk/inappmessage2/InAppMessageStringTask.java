package io.selvedex.sdk.inappmessage2;

/**
 * Captures the manager and a string so the manager's static handler can run later.
 */
public final class InAppMessageStringTask implements Runnable {

  public final InAppMessageManager manager;
  public final String value;

  public InAppMessageStringTask(
      InAppMessageManager manager, String value) {
    this.manager = manager;
    this.value = value;
  }

  @Override
  public void run() {
    InAppMessageManager.runInAppMessageStringTask(
        manager, value);
  }
}
