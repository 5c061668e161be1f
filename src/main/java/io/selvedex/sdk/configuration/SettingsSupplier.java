/*
 * Supplier that returns the settings object from the wrapped ComponentProvider on each get call.
 */
package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.ComponentProvider;
import io.selvedex.sdk.component.ObjectSupplier;

public final class SettingsSupplier implements ObjectSupplier {

    public final ComponentProvider provider;

    public SettingsSupplier(final ComponentProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() throws ComponentProvider.ComponentException {
        // A ComponentException from the provider is not caught here and reaches the caller.
        return provider.getSettings();
    }
}
