package io.selvedex.sdk.configuration;

import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.inappmessage2.DataRegistry;

/**
 * Captures two strings up front and passes them, in order, to RegistryConfigurator with the
 * delivered registry.
 */
public final class DataRegistryValuesObserver implements IObserver {

    public final String first;
    public final String second;

    public DataRegistryValuesObserver(final String first, final String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void update(final Object data) {
        // Argument order is first, second, then the registry; data must be a DataRegistry.
        RegistryConfigurator.configureDataRegistryValues(first, second, (DataRegistry) data);
    }
}
