package io.selvedex.sdk.inappmessage2;

/**
 * Captures a callback and string so the static handler can run them later.
 */
public final class ApiCallbackStringTask implements Runnable {

  public final ApiCallback callback;
  public final String value;

  public ApiCallbackStringTask(ApiCallback callback, String value) {
    this.callback = callback;
    this.value = value;
  }

  @Override
  public void run() {
    ApiCallback.runApiCallbackStringTask(callback, value);
  }
}
