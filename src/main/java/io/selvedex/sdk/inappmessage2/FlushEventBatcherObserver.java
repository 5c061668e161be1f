package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.EventBatcher;
import io.selvedex.sdk.component.IObserver;

/**
 * Stateless observer, shared as one instance; the update argument must be an EventBatcher or the
 * cast throws.
 */
public final class FlushEventBatcherObserver implements IObserver {

  public static final FlushEventBatcherObserver INSTANCE = new FlushEventBatcherObserver();

  private FlushEventBatcherObserver() {}

  @Override
  public void update(Object obj) {
    ((EventBatcher) obj).flush();
  }
}
