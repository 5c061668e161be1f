package io.selvedex.sdk.inappmessage2;

import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.ObjectSupplier;

/**
 * Defers the registry lookup to call time; provider failures are thrown from get.
 */
public final class RegistrySupplier implements ObjectSupplier {
  public final ComponentProvider provider;

  public RegistrySupplier(ComponentProvider p) {
    this.provider = p;
  }

  @Override
  public Object get() throws ComponentProvider.ComponentException {
    return provider.getRegistry();
  }
}
