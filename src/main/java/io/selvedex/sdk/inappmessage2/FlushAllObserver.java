package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.EventBatcher;
import io.selvedex.sdk.component.IObserver;

/**
 * Stateless, shared observer that calls flushAll on the EventBatcher it receives.
 */
public final class FlushAllObserver implements IObserver {

  public static final FlushAllObserver INSTANCE = new FlushAllObserver();

  private FlushAllObserver() {}

  @Override
  public void update(Object obj) {
    ((EventBatcher) obj).flushAll();
  }
}
