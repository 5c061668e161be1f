/*
 * Supplier that asks the wrapped ComponentProvider for its config loader each time get is called.
 */
package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.ObjectSupplier;

public final class ConfigLoaderSupplier implements ObjectSupplier {

    public final ComponentProvider provider;

    public ConfigLoaderSupplier(final ComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() throws ComponentProvider.ComponentException {
        // Any ComponentException from the provider is not caught here and reaches the caller.
        return provider.getConfigLoader();
    }
}
