package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.core.network.HttpClient;
import io.selvedex.sdk.core.network.RequestFactory;

/**
 * Captures the client and request factory so the request runs on whichever thread runs this task.
 */
public final class HttpRequestTask implements Runnable {
  public final HttpClient client;
  public final RequestFactory factory;

  public HttpRequestTask(HttpClient client, RequestFactory factory) {
    this.client = client;
    this.factory = factory;
  }

  @Override
  public void run() {
    InAppMessageManager.runHttpRequestTask(client, factory);
  }
}
