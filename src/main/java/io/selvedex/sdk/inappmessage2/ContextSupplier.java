package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.ObjectSupplier;

/**
 * Defers the context lookup to call time; any provider failure is thrown from get.
 */
public final class ContextSupplier implements ObjectSupplier {
  public final ComponentProvider provider;

  public ContextSupplier(ComponentProvider p) {
    this.provider = p;
  }

  @Override
  public Object get() throws ComponentProvider.ComponentException {
    return provider.getContext();
  }
}
