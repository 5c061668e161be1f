package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.ObjectSupplier;

/**
 * Defers the batcher lookup to call time, so a provider failure surfaces as ComponentException
 * from get.
 */
public final class EventBatcherSupplier implements ObjectSupplier {
  public final ComponentProvider provider;

  public EventBatcherSupplier(ComponentProvider p) {
    this.provider = p;
  }

  @Override
  public Object get() throws ComponentProvider.ComponentException {
    return provider.getEventBatcher();
  }
}
